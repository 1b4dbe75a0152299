/*
 * Builds the image pipeline at load: a started FallbackDownloader over HTTP and URL downloaders, a
 * BitmapDecoder reading through it, and an ImageCache given that decoder, an ImageCacheFactory and
 * a maxAttempts limit, into which saved state from the "image.cache" file store is then loaded.
 * Unloading stops the downloader, pauses the cache and saves it back.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;

import com.cyvotia.app351319.cache.store.AppCacheFileStore;
import com.cyvotia.app351319.config.AppProperties;
import com.cyvotia.app351319.download.Downloader;
import com.cyvotia.app351319.download.FallbackDownloader;
import com.cyvotia.app351319.download.HttpDownloader;
import com.cyvotia.app351319.download.UrlDownloader;
import com.cyvotia.app351319.image.cache.ImageCache;
import com.cyvotia.app351319.image.cache.ImageCacheFactory;
import com.cyvotia.app351319.image.decode.BitmapDecoder;

import java.io.IOException;

public final class ImageModule extends BaseModule {
    private Downloader dataProvider = null;
    private BitmapDecoder bitmapDecoder = null;
    private ImageCache imageCache = null;
    private AppCacheFileStore cacheStore = null;

    @Override
    protected final boolean onLoad(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        HttpDownloader httpProvider = new HttpDownloader(context);
        UrlDownloader fallback = new UrlDownloader(context);

        // Default cap is 5 * 1024 * 1024 = 5,242,880 bytes; the fallback copies the HTTP value so
        // both share one limit.
        httpProvider.setMaxBytes(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        fallback.setMaxBytes(httpProvider.getMaxBytes());

        this.dataProvider = new FallbackDownloader(httpProvider, fallback);
        this.dataProvider.start(context);

        this.bitmapDecoder = new BitmapDecoder(dataProvider);

        imageCache = new ImageCache(context);
        imageCache.setDecoder(bitmapDecoder);
        imageCache.setFactory(new ImageCacheFactory(imageCache));
        // Defaults to 5 when the store has no "image.cache.maxAttempts".
        imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
        // The cache is fully configured and started before saved state is loaded into it.
        imageCache.start(context);

        cacheStore = new AppCacheFileStore("image.cache");
        cacheStore.load(context, imageCache);

        return true;
    }

    @Override
    protected final void onUnload(Context context) throws IOException {
        dataProvider.stop(context);
        // The downloader stops first and the cache is paused before its state is written.
        imageCache.pause();
        cacheStore.save(context, imageCache);
    }

    @Override
    public final void onPause(Context context) {
        // These hooks can run before load or after a failed load, while the cache is still null.
        if(imageCache != null) {
            imageCache.pause();
        }
        super.onPause(context);
    }

    @Override
    public final void onResume(Context context) {
        if(imageCache != null) {
            imageCache.resume();
        }
        super.onResume(context);
    }

    public final ImageCache getImageCache() {
        return imageCache;
    }
}
