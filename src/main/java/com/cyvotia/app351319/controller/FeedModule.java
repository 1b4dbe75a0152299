package com.cyvotia.app351319.controller;

import android.content.Context;

import com.cyvotia.app351319.config.AppProperties;
import com.cyvotia.app351319.db.DbFeedRepository;
import com.cyvotia.app351319.download.Downloader;
import com.cyvotia.app351319.download.FallbackDownloader;
import com.cyvotia.app351319.download.HttpDownloader;
import com.cyvotia.app351319.download.UrlDownloader;
import com.cyvotia.app351319.feed.FeedRepository;
import com.cyvotia.app351319.feed.load.FeedCache;
import com.cyvotia.app351319.feed.parser.FeedParser;

import java.io.IOException;

/**
 * Builds the feed pipeline at load: a started FallbackDownloader over an HttpDownloader and a
 * UrlDownloader, a FeedCache pairing a FeedParser with that downloader, and a DbFeedRepository.
 * Getters expose the three pieces; unloading stops the downloader but leaves the cache and
 * repository in place.
 */
public final class FeedModule extends BaseModule {
    private Downloader dataProvider = null;
    private FeedCache feedCache = null;
    private FeedRepository feedStore = null;

    @Override
    protected final boolean onLoad(Context context) {
        HttpDownloader httpProvider = new HttpDownloader(context);
        UrlDownloader fallback = new UrlDownloader(context);

        // Default cap is 5 * 1024 * 1024 = 5,242,880 bytes; the fallback then copies whatever
        // limit the HTTP downloader ended up with, so both share one limit.
        httpProvider.setMaxBytes(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        fallback.setMaxBytes(httpProvider.getMaxBytes());

        this.dataProvider = new FallbackDownloader(httpProvider, fallback);
        // Started before the FeedCache receives it; onUnload stops it again.
        this.dataProvider.start(context);

        feedCache = new FeedCache(new FeedParser(), dataProvider);
        feedStore = new DbFeedRepository(context);

        return true;
    }

    public final FeedRepository getFeedStore() {
        return feedStore;
    }

    public final Downloader getDataProvider() {
        return dataProvider;
    }

    public final FeedCache getFeedCache() {
        return feedCache;
    }

    @Override
    protected final void onUnload(Context context) throws IOException {
        if (dataProvider != null) {
            dataProvider.stop(context);
        }

        super.onUnload(context);
    }
}
