/*
 * Loader status that also carries the Feed; FeedResponseLoader.createStatus creates it and its
 * parse fills it in.
 */
package com.cyvotia.app351319.feed.load;

import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.loader.BaseStatus;

public final class FeedLoadResult extends BaseStatus
{
    private Feed feed;

    public final Feed getFeed()
    {
        return feed;
    }

    public final void setFeed( Feed feed )
    {
        this.feed = feed;
    }
}
