package com.cyvotia.app351319.feed.load;

/**
 * The loader type that the cached feed repository holds and loads through.
 */
public final class DefaultFeedResponseLoader extends FeedResponseLoader
{
    protected DefaultFeedResponseLoader()
    {
        super( null , null );
    }
}
