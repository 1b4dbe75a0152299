/*
 * Prefers the platform's per-app external cache directory. It falls back to CacheDirectory's own
 * lookup when storage is unmounted, when the platform returns null or when the directory cannot be
 * created. The chosen directory is stored in the inherited cacheDir field, so every later call
 * returns it without checking again.
 */
package com.cyvotia.app351319.cache.dir;

import android.content.Context;

import com.cyvotia.app351319.util.StorageUtils;
import com.cyvotia.app351319.controller.MetricsModule;

import java.io.File;

/**
 * Set up cache directory on external storage (external card)
 *
 */
public final class ExternalCacheDirectory extends CacheDirectory {
	
	public ExternalCacheDirectory() {
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app351319.cache.dir.CacheDirectory#getCacheDir(android.content.Context)
	 */
	@Override
	public final File getCacheDir(Context context) {
		if (this.cacheDir == null)  {
			if (StorageUtils.isExternalStorageMounted()) {
				this.cacheDir = context.getExternalCacheDir();
				if (this.cacheDir != null && !this.cacheDir.exists()) {
					if (!this.cacheDir.mkdirs()) {
						MetricsModule.getLogger().warn("Failed to create cache path [" + this.cacheDir + "]");
						// cleared, else the parent returns the same directory
						this.cacheDir = null;
						this.cacheDir = super.getCacheDir(context);
					}
				}
				else if (cacheDir == null) {
					this.cacheDir = super.getCacheDir(context);
				}
			}
			else {
				this.cacheDir = super.getCacheDir(context);
			}
		}
		
		return this.cacheDir;
	}
}
