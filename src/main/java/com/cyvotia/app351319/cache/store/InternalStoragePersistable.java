/*
 * Keeps a FilePersistable in a private file of the app's internal storage under a fixed name,
 * using the Context file methods to open it.
 */
package com.cyvotia.app351319.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable 
{
    private String fileName;
    
    public InternalStoragePersistable(String fileName) 
    {
       this.fileName = fileName;
    }    

    protected final OutputStream openOutput(Context context) throws FileNotFoundException 
    {
       // An existing file is overwritten.
       return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    /**
     * openFileInput throws FileNotFoundException when nothing has been saved yet, so read fails
     * with that exception rather than returning false.
     */
    protected final InputStream openInput(Context context) throws FileNotFoundException 
    {
       return context.openFileInput(fileName);
    }
    
    public final void deleteFile(Context context) 
    {
        // Builds the path under getFilesDir, the directory the Context file methods use, so this
        // deletes the same file that openOutput writes.
        File f = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
        if(f.exists()) 
        {
            f.delete();
        }
    }
}
