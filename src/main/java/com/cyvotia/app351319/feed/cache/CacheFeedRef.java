/*
 * Holds one cached feed and reports, through status codes, whether it was read from a local cache
 * file or fetched through the loader. checkLocalCache parses the file named by getCacheFile with
 * the repository's parser and judges it by its entries and age. fetchFromProvider asks the
 * repository's loader to download and parse the feed. Both read the CachedFeedRepository given to
 * setCache, so CachedFeedRepository.load must run before either. getFeed and isLoaded read the
 * parsed Feed, which onRemove clears.
 */
package com.cyvotia.app351319.feed.cache;

import android.content.Context;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.cache.remote.RemoteCachePersistable;
import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.feed.load.FeedLoadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable
{
    private Feed feed;
    private CachedFeedRepository cache;

    public CacheFeedRef()
    {
    }

    public final Feed getFeed()
    {
        return this.feed;
    }

    @Override
    public final boolean isLoaded()
    {
        // Counts a feed with no entries as loaded, since only null is checked.
        return this.feed != null;
    }

    @Override
    public final boolean isAvailable(Context context)
    {
        return true;
    }

    @Override
    public final boolean onRemove(Context context , boolean force)
    {
        // Clears the old feed so isLoaded stays false until a new load produces one.
        this.feed = null;
        return super.onRemove( context , force );
    }

    @Override
    protected final int checkLocalCache( Context context )
    {
        int status;
        File file = this.getCacheFile( context );
        MetricsModule.getLogger().info("Loading feed from [" + file.getAbsolutePath() + "]");
        if(file.exists())
        {
            InputStream stream = null;
            try
            {
                stream = new FileInputStream( file );
                // this.url is inherited; if parse throws, this.feed keeps whatever it held before.
                this.feed = this.cache.getLoader().getParser().parse( this.url , stream );
                // A missing or empty entry list gets the same code as an absent file.
                if( this.feed != null && this.feed.getEntries() != null && this.feed.getEntries().size() > 0 )
                {
                    long maxLife = ServiceManager.getInstance().getConfigService().getConfigStore().getLong( "feed.max.life" , -1L );
                    // a positive max life marks cache files older than it as stale
                    if( maxLife > 0L && System.currentTimeMillis() - file.lastModified() > maxLife )
                    {
                        // For example, with a max life of 3600000 ms and a file modified 7200000
                        // ms ago, 7200000 > 3600000 picks 256.
                        status = 256;
                    }
                    else
                    {
                        status = 16777233;
                    }
                }
                else
                {
                    status = 268435457;
                }
            }
            catch(FileNotFoundException e)
            {
                // FileNotFoundException is caught before IOException, its superclass, so it gets
                // the miss code rather than the I/O code.
                AppLog.reportException( e );
                status = 268435457;
            }
            catch(SAXException e)
            {
                AppLog.reportException( e );
                status = 268435729;
            }
            catch(DOMException e)
            {
                // DOMException is unchecked, so it must come before the catch-all Exception to
                // share the parse-error code with SAXException.
                AppLog.reportException( e );
                status = 268435729;
            }
            catch(ParserConfigurationException e)
            {
                AppLog.reportException( e );
                status = 268439569;
            }
            catch(IOException e)
            {
                AppLog.reportException( e );
                status = 268435473;
            }
            catch(Exception e)
            {
                AppLog.reportException( e );
                status = 268435712;
            }
            finally
            {
                if(stream != null)
                {
                    try
                    {
                        // A failure to close is only reported; the status chosen above is kept.
                        stream.close();
                    }
                    catch(IOException e)
                    {
                        AppLog.reportException( e );
                    }
                }
            }
        }
        else
        {
            MetricsModule.getLogger().info("File [" + file.getAbsolutePath() + "] does not exist");
            status = 268435457;
        }
        return status;
    }

    @Override
    protected final int fetchFromProvider(Context context, ResultCallback callback)
    {
        // Returned unchanged when the repository has no loader.
        int statusCode = 268435713;
        if (this.cache.getLoader() != null)
        {
            // The loader receives this entry and the caller's callback; its result must be a
            // FeedLoadResult.
            FeedLoadResult result = (FeedLoadResult) this.cache.getLoader().load(this, callback);
            int status = result.getStatus();

            if (result.getFeed() != null)
            {
                // A feed with no entries still replaces the stored one, so isLoaded becomes true
                // while the status is 268435729.
                this.feed = result.getFeed();
                if (this.feed == null || this.feed.getEntries() == null || 0 >= this.feed.getEntries().size())
                {
                    statusCode = 268435729;
                } else
                {
                    statusCode = 16777217;
                }
            } else
            {
                // Without a feed, the loader's own status is passed on.
                statusCode = status;
            }
        }
        return statusCode;
    }

    protected final void setCache(CachedFeedRepository cache)
    {
        // Called by CachedFeedRepository.load; checkLocalCache and fetchFromProvider dereference
        // this field.
        this.cache = cache;
    }
}
