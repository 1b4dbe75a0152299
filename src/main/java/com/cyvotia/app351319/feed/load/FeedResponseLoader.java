/*
 * Specialises ResponseLoader for feeds: createStatus supplies a FeedLoadResult, and parse fills it
 * with the Feed that the FeedParser builds from the source text and the stream. The downloader
 * goes to the base class, and the parser is kept for callers such as CacheFeedRef.
 */
package com.cyvotia.app351319.feed.load;

import com.cyvotia.app351319.download.Downloader;
import com.cyvotia.app351319.feed.FeedParser;
import com.cyvotia.app351319.loader.ResponseLoader;
import com.cyvotia.app351319.loader.Status;
import com.cyvotia.app351319.loader.TextSource;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedResponseLoader extends ResponseLoader
{
    private FeedParser parser;

    public final FeedParser getParser()
    {
        return this.parser;
    }

    @Override
    public final Status createStatus()
    {
        return new FeedLoadResult();
    }

    @Override
    public final void parse( Status status , TextSource source , InputStream stream )
            throws SAXException, ParserConfigurationException
    {
        FeedLoadResult result = ( FeedLoadResult )status;
        result.setFeed( this.parser.parse( source.getText() , stream ) );
        // The status is set even when the parser returns null; CacheFeedRef.fetchFromProvider
        // checks the feed separately.
        result.setStatus( 16777217 );
    }

    public FeedResponseLoader(FeedParser parser , Downloader downloader)
    {
        super( downloader );
        this.parser = parser;
    }
}
