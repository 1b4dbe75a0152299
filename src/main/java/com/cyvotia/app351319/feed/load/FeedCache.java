/*
 * A FeedResponseLoader built from a parser and downloader the caller supplies, adding no behavior
 * of its own.
 */
package com.cyvotia.app351319.feed.load;

import com.cyvotia.app351319.download.Downloader;
import com.cyvotia.app351319.feed.FeedParser;

public final class FeedCache extends FeedResponseLoader
{
    public FeedCache(FeedParser parser , Downloader downloader)
    {
        super(parser , downloader );
    }
}
