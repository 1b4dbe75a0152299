/*
 * Persists a cacheable entry as a single file in the cache directory given by the cache storage
 * provider, named by the subclass's getFileName. It supplies the streams that FilePersistable's
 * read and write use. save and isAvailable log any exception and return false. onRemove deletes
 * the file only when a forced reload is requested.
 */
package com.cyvotia.app351319.cache.store;

import android.content.Context;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.cache.Cacheable;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements Cacheable 
{
	private File cacheFile;
	
	public final File getCacheFile(Context context) 
	{
		// The path is worked out on the first call and kept, so later changes to the file name or
		// cache directory do not move it.
		if(cacheFile == null) 
		{
			File cacheDir = new File(ServiceManager.getInstance().getCacheStorageService().getProvider().getCacheDir(context).getAbsolutePath());
			cacheFile = new File(cacheDir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		return cacheFile;		
	}
    public final long getSize(Context context) 
    {
    	long size = 0;
    	File f = getCacheFile(context);
    	if(f != null && f.exists()) 
    	{
    		size = f.length();
    	}
        return size;
    }
    public boolean onRemove(Context context,boolean forceReload) 
    {
    	// Without forceReload the file is kept and true is returned. With it, the result is
    	// whether the delete succeeded, and a file that does not exist also counts as true.
    	if(forceReload) 
    	{
            File f = getCacheFile(context);
            if(f != null && f.exists()) 
            {
            	MetricsModule.getLogger().debug("Deleting file " + f.getAbsolutePath() + " in onRemove()");
            	return f.delete();
            }    		
    	}
    	return true;
    }
    public final boolean save(Context context) 
    {
        boolean saved = false;
        try 
        {
            saved = write(context);
        }
        catch(Exception e) 
        {
            AppLog.reportException(e);
        }
        return saved;
    }
    public boolean isAvailable(Context context) 
    {
        boolean available = false;
        try 
        {
            available = read(context);
        }
        catch(Exception e) 
        {
        	AppLog.reportException(e);     
        }
        return available;
    }
    protected final OutputStream openOutput(Context context) throws FileNotFoundException 
    {
        // FileOutputStream truncates an existing cache file, so each write replaces the whole
        // entry.
        return new FileOutputStream(getCacheFile(context));
    }
    protected final InputStream openInput(Context context) throws FileNotFoundException 
    {
        return new FileInputStream(getCacheFile(context));
    }
    public abstract String getFileName();
}
