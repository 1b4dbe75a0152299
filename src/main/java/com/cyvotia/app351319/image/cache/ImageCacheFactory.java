/*
 * Builds a new image cache entry for a URL key on each lookup, giving it the thumbnail size from
 * app properties and the cache it belongs to.
 */
package com.cyvotia.app351319.image.cache;

import com.cyvotia.app351319.cache.Cacheable;
import com.cyvotia.app351319.cache.EntryLookup;
import com.cyvotia.app351319.config.AppProperties;

/**
 * Image caches are dynamically-populated as {@link ImageCacheRef} are created.
 */
public final class ImageCacheFactory implements EntryLookup {

	private ImageCache imageCache;

	public ImageCacheFactory(final ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	@Override
	public final Cacheable getEntry(final Comparable key) {
		// The key must be a String. Each call returns a fresh entry, with a thumbnail size of 100
		// by 100 by default.
		final String urlText = (String) key;
		ImageCacheRef cacheable;

		cacheable = new ImageCacheRef();
		cacheable.setUrl(urlText);

		cacheable
				.setThumbnailWidth(AppProperties.getInstance().getInt(
						"image.thumbnail.width", 100));
		cacheable
				.setThumbnailHeight(AppProperties.getInstance().getInt(
						"image.thumbnail.height", 100));
		cacheable.setImageCache(imageCache);
		return cacheable;
	}

}
