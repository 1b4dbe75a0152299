/*
 * Saves a whole MemoryCache to one file and restores it. Each MapSerializable entry becomes one
 * line: the hex-encoded class name, a pipe, then comma-separated pairs of hex key, colon and hex
 * value, gzipped while compressed is set. load reads the lines back, creates each entry by
 * reflection from its class name, fills it through fromMap and puts it under its getKey. The
 * directory comes from the subclass's getDirectory, and save keeps the previous file as a
 * temporary copy until the new one is written.
 */
package com.cyvotia.app351319.cache.store;

import android.content.Context;

import com.cyvotia.app351319.cache.Cacheable;
import com.cyvotia.app351319.cache.MemoryCache;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.util.HexEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class CacheFileStore 
{
    /**
     * Every part between these separators goes through HexEncoder on save, so load splits on them
     * first and only then decodes each part.
     */
    private final String entrySeparator = "|";
    private final String keyValueSeparator = ":";
    private final String fieldSeparator = ",";
    /**
     * Nothing assigns compressed after this, so store files are gzipped on save and read through
     * GZIPInputStream on load.
     */
    private boolean compressed = true;
    private String fileName;

    public CacheFileStore(String fileName) 
    {
        this.fileName = fileName;
    }

    /**
     * Synchronized so two saves through the same store instance cannot interleave their rename and
     * write steps; load takes no lock.
     */
    public final synchronized void save(Context context,MemoryCache cache)
            throws IOException 
            {
        Set keys = cache.getKeys();
        String directory = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator");
        String filePath = directory + this.fileName;
        File file = null;
        File tmpFile = null;
        OutputStream out = null;
        try 
        {
            // a leftover temp file is replaced by the current store so it can be restored on error
            file = new File(filePath);
            if(file.exists()) 
            {
                tmpFile = new File(filePath + "_tmp");
                if(tmpFile.exists()) 
                {
                    if(! tmpFile.delete()) 
                    {
                        throw new IOException("Could not delete temp file [" + filePath + "_tmp" + "]");
                    }
                }
                // From here the previous store exists only as the _tmp file, which the catch block
                // moves back if writing fails.
                if(! file.renameTo(tmpFile)) 
                {
                    throw new IOException("Could not rename store file [" + filePath + "] to temp file [" + filePath + "_tmp" + "]");
                }
            }
            out = new FileOutputStream(file);
            if(compressed) 
            {
                // Only the outer stream is kept in out, so closing it in finally also finishes the
                // gzip data and closes the file stream underneath.
                out = new GZIPOutputStream(out);
            }
            StringBuilder sb = new StringBuilder();
            
            for (Iterator iter = keys.iterator();iter.hasNext();)
            {
                Comparable key = (Comparable) iter.next();
                Object object = cache.get(key);
                if(object != null && object instanceof MapSerializable) 
                {
                    MapSerializable entry = (MapSerializable) object;
                    Map tokens = entry.toMap();
                    Set keySet = tokens.keySet();

                    sb.append(HexEncoder.encode(entry.getClass().getName().getBytes()));
                    
                    sb.append(entrySeparator);
                    
                    int count  = 0;
                    for(Iterator keyIter = keySet.iterator();keyIter.hasNext();)  
                    {
                        String k = (String) keyIter.next();
                        if(count > 0) 
                        {
                            sb.append(fieldSeparator);
                        }
                        String v = (String) tokens.get(k);
                        
                        sb.append(HexEncoder.encode(k.getBytes()));
                        sb.append(keyValueSeparator);
                        // A null value is written as the encoded key and a colon with nothing
                        // after it.
                        if(v != null) 
                        {
                            sb.append(HexEncoder.encode(v.getBytes()));
                        }
                        count += 1;
                    }                  
                    out.write(sb.toString().getBytes());
                    out.write(System.getProperty("line.separator").getBytes());
                }
                //intentionally not adding null/not serializable objects
                sb.delete(0,sb.length());
            }
            out.flush();
        }
        catch(IOException x) 
        {     
            // if file already exists, and tempFile exist but no file, means we need to restore as error occured;
            // a partly written file gives way to the previous store
            if(tmpFile != null && file != null) 
            {
                if(out != null) 
                {
                    file.delete();
                }
                // The file-exists check keeps a store that was never moved from being overwritten,
                // as when the rename itself failed.
                if(tmpFile.exists() && ! file.exists()) 
                {
                    tmpFile.renameTo(file);
                }
            }
            throw x;
        }
        finally 
        {
            if(out != null) 
            {
                out.close();
            }
            // After a successful save this removes the previous store kept in the _tmp file.
            if(tmpFile != null && tmpFile.exists()) 
            {
                tmpFile.delete();
            }
        }
            }
    public abstract File getDirectory(Context context);

    public final void load(Context context,MemoryCache cache) 
    throws IOException, ClassNotFoundException,IllegalAccessException, InstantiationException 
    {
        boolean corrupt = false;
        // The cache is cleared first, so a missing or empty store file leaves it empty, and
        // entries read before a failure stay in it.
        cache.clear();
        File directory = getDirectory(context);
        String filePath = directory.getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
        File file = new File(filePath);
        if(file.exists() && file.length() > 0) 
        {
            InputStream in = null;
            try 
            {
                in = new FileInputStream(file);
                if(compressed) 
                {
                    in = new GZIPInputStream(in);
                }
                BufferedReader lineReader = new BufferedReader(new InputStreamReader(in));
                String line = lineReader.readLine();
                Map tokens= new HashMap();
                // Reading stops at end of file or at the first blank line, so lines after a blank
                // line are ignored.
                while(line != null && line.trim().length() > 0) 
                {
                    tokens.clear();
                    String[] entryParts = line.split("\\" + entrySeparator); //String.split is regex based method
                    String name = new String(HexEncoder.decode(entryParts[0]));
                    
                    // The saved class must be loadable and have a no-argument constructor that
                    // newInstance can call; any failure here is caught below.
                    MapSerializable entry  = (MapSerializable) Class.forName(name).newInstance();
                    String[] fields = entryParts[1].split("\\" + fieldSeparator);
                    
                    if(fields.length > 0) 
                    {
                        for(int i = 0;i < fields.length;i += 1) 
                        {
                            // Each field needs text after its colon; otherwise the split gives one
                            // element, pair[1] throws, and the file is treated as corrupt.
                            String[] pair = fields[i].split("\\" + keyValueSeparator);
                            tokens.put(new String(HexEncoder.decode(pair[0])),new String(HexEncoder.decode(pair[1])));
                        }
                        entry.fromMap(tokens);
                    }
                    // Each entry must also be Cacheable, and its own key, not its line order,
                    // decides where it goes in the cache.
                    Comparable key = ((Cacheable)entry).getKey();
                    cache.put(key, (Cacheable) entry);
                    line = lineReader.readLine();
                }
            }
            catch(Exception e) 
            {
                // Any failure, such as a bad class name or a malformed line, marks the file
                // corrupt, so finally deletes it before the exception reaches the caller and the
                // next load starts empty.
                corrupt = true;
                throw e;
            }
            finally 
            {
                if(in != null) 
                {
                    in.close();
                }
                if(corrupt) 
                {
                    MetricsModule.getLogger().warn("Possible cache file corruption, purging cache");
                    file.delete();        
                }
            }
        }
    }
}
