/*
 * Holds the cache directory provider for the app. The provider is picked once on load based on the
 * platform version and dropped on unload, so getProvider returns null before load and after
 * unload.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app351319.cache.dir.CacheDirProvider;
import com.cyvotia.app351319.cache.dir.CacheDirectory;
import com.cyvotia.app351319.cache.dir.ExternalCacheDirectory;

public final class CacheStorageModule extends BaseModule {

	private CacheDirProvider provider;

	@Override
	protected boolean onLoad(Context context) {
		// A provider that is already set is kept, so a second load does not replace it.
		if (this.provider == null) {
			// API levels above 7 get the external variant
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
				this.provider = new ExternalCacheDirectory();
			else
				this.provider = new CacheDirectory();
		}
		return true;
	}

	@Override
	protected void onUnload(Context context) {
		this.provider = null;
	}

	public CacheDirProvider getProvider() {
		return this.provider;
	}

}
