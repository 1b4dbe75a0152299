package com.cyvotia.app351319.feed;

import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.feed.components.Feed;

/**
 * Retrieves RSS Feed and Entity objects
 */
public interface FeedRepository
{

    public abstract void cancel();

    /**
     * Returns the feed identified by id
     */
    public abstract Feed getFeedById (String id);

    /**
     * Returns the feed for the given url
     */
    public abstract Feed getFeedByUrl (String url);

    /**
     * Loads the feed at url and reports the result to listener
     */
    public abstract void loadFeed (String url, ResultCallback listener);

    /**
     * Looks up a single entry by its feed id and entry id.
     */
    public abstract Entity getEntity(String feedId, String entryId);

}
