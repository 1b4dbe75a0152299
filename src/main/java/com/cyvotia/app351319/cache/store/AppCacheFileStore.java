/*
 * CacheFileStore that keeps its store file in the cache directory given by the cache storage
 * provider, looked up again on every call with the caller's context.
 */
package com.cyvotia.app351319.cache.store;

import android.content.Context;

import com.cyvotia.app351319.ServiceManager;

import java.io.File;

public final class AppCacheFileStore extends CacheFileStore 
{
    public AppCacheFileStore(String fileName) 
    {
        super(fileName);
    }

    public final File getDirectory(final Context context) 
    {
        return ServiceManager.getInstance().getCacheStorageService().getProvider().getCacheDir(context);
    }
}
