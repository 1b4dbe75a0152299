/*
 * Cache of image entries that sizes and tunes itself from app properties and holds the decoder its
 * entries use to fetch images. load attaches each entry to this cache before storing it, so the
 * entry can reach that decoder.
 */
package com.cyvotia.app351319.image.cache;

import android.content.Context;

import com.cyvotia.app351319.cache.Cacheable;
import com.cyvotia.app351319.cache.loader.QueuedCache;
import com.cyvotia.app351319.config.AppProperties;
import com.cyvotia.app351319.image.decode.BitmapDecoder;
import com.cyvotia.app351319.util.StorageUtils;

/**
 * A cache of {@link ImageCacheRef} entries.
 */
public final class ImageCache extends QueuedCache {
	public ImageCache(final Context context) {
		// Initial and maximum capacity default to 1 and 200 when the properties are unset.
		super(context, (AppProperties.getInstance().getInt(
				"image.cache.initialCapacity", 1)),
				(AppProperties.getInstance().getInt(
						"image.cache.maxCapacity", 200)));

	}

	@Override
	public final void onLoad(final Context context) {
		super.onLoad(context);

		// Defaults are a TTL of 1000*60*10 = 600000 ms (10 min), a byte limit of 5242880 with or
		// without external storage, and a reap cycle of 60000 ms.
		setDefaultTtl(AppProperties.getInstance().getLong(
				"image.cache.defaultTTL",
				(1000L * 60L * 10L)));

		// use the SD card limit when external storage is available
		if (StorageUtils.isExternalStorageMounted()) {
			setMaxCapacityBytes(AppProperties.getInstance().getLong(
					"image.cache.maxSDCapacityBytes",
					5242880L));
		} else {
			setMaxCapacityBytes(AppProperties.getInstance().getLong(
					"image.cache.maxCapacityBytes",
					5242880L));
		}
		setReapCycle(AppProperties.getInstance().getLong(
				"image.cache.reapCycle", (1000L * 60L)));
	}

	@Override
	public final boolean load( Comparable key, Cacheable entry) {
		final ImageCacheRef ref = (ImageCacheRef) entry;
		ref.setImageCache(this);
		// The key must be a String and the entry an ImageCacheRef, or a ClassCastException is
		// thrown.
		return super.load((String) key, ref);
	}

	private BitmapDecoder decoder;

	public final BitmapDecoder getDecoder() {
		return decoder;
	}

	public final void setDecoder(final BitmapDecoder decoder) {
		this.decoder = decoder;
	}

}
