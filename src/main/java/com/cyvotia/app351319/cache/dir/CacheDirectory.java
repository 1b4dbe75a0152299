/*
 * Resolves a cache directory once and keeps it in cacheDir. When external storage is mounted it
 * uses a fixed path under it; otherwise it uses the base class's directory. The first call settles
 * the answer, so later changes in storage state do not change what is returned.
 */
package com.cyvotia.app351319.cache.dir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app351319.util.StorageUtils;
import com.cyvotia.app351319.controller.MetricsModule;

import java.io.File;

/**
 * cache目录实现类，主要用于获取cache目录
 *
 */
public class CacheDirectory extends BaseCacheDirectory {

	protected File cacheDir = null;
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app351319.cache.BaseCacheDirectory#getCacheDir(android.content.Context)
	 * 
	 * Return ${external_storage_dir}/Android/data/${package_name}/cache
	 */
	@Override
	public File getCacheDir(Context context) {
		if (this.cacheDir == null) {
			if (StorageUtils.isExternalStorageMounted()) {
				this.cacheDir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/Android/data/"
						+ context.getPackageName() + "/cache/");

				// An existing directory is used as is; mkdirs runs only when it is missing, and a
				// failed mkdirs switches to the base class.
				if (!this.cacheDir.exists()) {
					
					//Ensure directory can be created
					if (!this.cacheDir.mkdirs()) {
						MetricsModule.getLogger().warn("Failed to create cache path [" + this.cacheDir + "]");
						
						this.cacheDir = super.getCacheDir(context);
					}
				}
			}
			else {
				this.cacheDir = super.getCacheDir(context);
			}
		}

		return this.cacheDir;
	}
}
