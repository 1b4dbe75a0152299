/*
 * A QueuedCache of CacheFeedRef entries keyed by feed URL, which answers the FeedRepository
 * lookups. load attaches the repository to each entry so the entry can reach the shared
 * DefaultFeedResponseLoader, and onLoad sets the cache's size and timing from app properties.
 */
package com.cyvotia.app351319.feed.cache;

import android.content.Context;

import com.cyvotia.app351319.cache.Cacheable;
import com.cyvotia.app351319.cache.loader.QueuedCache;
import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.config.AppProperties;
import com.cyvotia.app351319.feed.FeedRepository;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.feed.load.DefaultFeedResponseLoader;
import com.cyvotia.app351319.util.StorageUtils;

public final class CachedFeedRepository extends QueuedCache implements FeedRepository
{
    private DefaultFeedResponseLoader loader;

    protected CachedFeedRepository()
    {
        super( null , 0 , 0 );
        // Building the loader asks ServiceManager for the feed service's data provider, so that
        // service must exist before this repository is constructed.
        this.loader = new DefaultFeedResponseLoader();
    }

    @Override
    public final boolean load(Comparable key, Cacheable cacheable)
    {
        // Keys must be Strings and entries must be CacheFeedRefs, or the casts throw.
        String url = (String) key;
        CacheFeedRef feedRef = (CacheFeedRef) cacheable;
        feedRef.setCache(this);
        return  super.load(url, feedRef );
    }

    public final DefaultFeedResponseLoader getLoader()
    {
        return this.loader;
    }

    @Override
    public final Feed getFeedByUrl(String url)
    {
        CacheFeedRef feedRef = ( CacheFeedRef )super.get( url );
        return feedRef != null ? feedRef.getFeed() : null;
    }

    @Override
    public final Feed getFeedById(String id)
    {
        // Ids are looked up as URLs, so an id only matches a feed cached under that exact URL
        // string.
        return this.getFeedByUrl(id);
    }

    @Override
    public final Entity getEntity(String feedUrl, String entityUrl)
    {
        // null when the feed is not cached or not loaded yet
        Feed feed = this.getFeedByUrl(feedUrl);
        return feed != null ? feed.findByUrl(entityUrl) : null;
    }

    @Override
    public final void loadFeed(String url, ResultCallback callback)
    {
        // Wraps the callback so it receives the Feed rather than the CacheFeedRef.
        super.load( url , new CacheCallback( this , callback ) );
    }

    @Override
    public final void onLoad(Context context)
    {
        super.onLoad(context);
        this.setDefaultTtl(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1L));
        if( StorageUtils.isExternalStorageMounted() )
        {
            // Both branches fall back to 0x500000, that is 5242880 bytes; only the property key
            // depends on external storage.
            this.setMaxCapacityBytes( AppProperties.getInstance().getLong( "feed.cache.maxSDCapacityBytes" , 0x500000L) );
        }
        else
        {
            this.setMaxCapacityBytes( AppProperties.getInstance().getLong( "feed.cache.maxCapacityBytes" , 0x500000L) );
        }

        this.setReapCycle( AppProperties.getInstance().getLong( "feed.cache.reapCycle" , -1L) );
    }

    @Override
    protected final boolean isForceReload()
    {
        return true;
    }
}
