package com.cyvotia.app351319.cache.dir;

import android.content.Context;

import java.io.File;

/**
 * Base of the cache directory providers: the application's internal cache directory, which the
 * subclasses fall back to when external storage cannot be used.
 *
 */
public abstract class BaseCacheDirectory implements CacheDirProvider {

	/* (non-Javadoc)
	 * @see com.cyvotia.app351319.cache.dir.CacheDirProvider#getCacheDir(android.content.Context)
	 * 
	 * Return /data/data/${package_name}/cache
	 */
	@Override
	public File getCacheDir(Context context) {
		return context.getCacheDir();
	}
}
