/*
 * Stores a MapSerializable object as one file of lines, each a hex-encoded key, a colon and a
 * hex-encoded value. Subclasses supply the streams. read rebuilds a map from the lines and hands
 * it to fromMap, while write walks toMap and skips null values; both close the stream whether they
 * succeed or throw.
 */
package com.cyvotia.app351319.cache.store;

import android.content.Context;

import com.cyvotia.app351319.util.HexEncoder;
import com.cyvotia.app351319.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class FilePersistable extends AbstractPersistable 
{
    public boolean read(Context context) throws IOException 
    {
        boolean ok = false;
        InputStream in = null;
        try
        {
            in = openInput(context);

            // A subclass may return null instead of throwing when there is nothing stored, and
            // read then returns false rather than failing.
            if(in == null)  
            {
                return false;
            }
            Map map = new HashMap();
            for(String line : StreamUtils.readLines(in)) 
            {            	
                // Each line must contain a colon; a line without one gives a single-element array,
                // and nameValue[1] throws out of read.
                String[] nameValue = line.split(":");
                map.put(HexEncoder.decodeString(nameValue[0]), HexEncoder.decodeString(nameValue[1]));
            }
            // fromMap runs only after every line has parsed, so a read that fails part-way never
            // calls fromMap.
            this.fromMap(map);
            ok = true;
        }
        finally 
        {
            if(in != null) 
            {               
                in.close();
            }
        }
        return ok;
    }
    public boolean write(Context context) throws IOException 
    {
        OutputStream out = null;
        try 
        {
            out = openOutput(context);
            Map tokens = this.toMap();
            
            for(Iterator iter = tokens.keySet().iterator();iter.hasNext();) 
            {
                String key = (String) iter.next();
                String value = (String)tokens.get(key);
                // Null values are skipped, so a later read hands fromMap a map without those keys.
                if(value != null) 
                {
                    out.write(HexEncoder.encodeBytes(key.getBytes()));
                    out.write(":".getBytes());
                    out.write(HexEncoder.encodeBytes(value.getBytes()));
                    out.write("\n".getBytes());  
                }
            }
            out.flush();
            return true;
        }
        finally 
        {
            if(out != null) 
            {
                out.close();
            }
        }
    }

    protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;
    protected abstract InputStream openInput(Context context) throws FileNotFoundException;
}
