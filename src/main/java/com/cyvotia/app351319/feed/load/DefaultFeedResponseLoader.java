package com.cyvotia.app351319.feed.load;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.feed.parser.FeedParser;

/**
 * The loader type that the cached feed repository holds and loads through.
 */
public final class DefaultFeedResponseLoader extends FeedResponseLoader
{
    public DefaultFeedResponseLoader()
    {
        // Parses as the feed module does and downloads through its downloader.
        super( new FeedParser() , ServiceManager.getInstance().getFeedService().getDataProvider() );
    }
}
