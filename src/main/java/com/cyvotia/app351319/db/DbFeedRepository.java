/*
 * Feed repository backed by the local database through FeedLoader's lookups, plus an asynchronous
 * load that runs in a FeedLoadTask. The synchronous getters report any exception through AppLog
 * and return null, so callers cannot tell a missing feed from a failed query. Only one load task
 * is tracked: starting a new load cancels the previous one.
 */
package com.cyvotia.app351319.db;

import android.content.Context;

import com.cyvotia.app351319.feed.FeedLoader;
import com.cyvotia.app351319.feed.FeedRepository;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.callback.ResultCallback;

import java.sql.SQLException;

public final class DbFeedRepository implements FeedRepository {
	
	private Context context;
	private FeedLoadTask loadTask;
	
	public DbFeedRepository(Context context) {
		this.context = context;
	}
	
	/**
	 * With withoutEntries true the feed comes back without its entries; URLs and IDs use the same
	 * findFeed lookup.
	 */
	static Feed fetchFeed(String url, boolean withoutEntries) throws SQLException {
		// findFeed receives the argument unchanged, whether it holds a URL or an ID; a null feed
		// is returned as is.
		Feed feed = FeedLoader.findFeed(url);
		if (feed != null && !withoutEntries) {
			feed.setEntries(FeedLoader.queryEntries(feed));
		}
		return feed;
	}

	@Override
	public final Feed getFeedByUrl(String urlOrId) {
		Feed result = null;
    	try {
    		result = fetchFeed(urlOrId, false);
    	} catch (Exception e) {
    		AppLog.reportException(e);
    	}
    	return result;
	}

	@Override
	public final Feed getFeedById(String feedId) {
		Feed result = null;
    	try {
    		result = fetchFeed(feedId, true);
    	} catch (Exception e) {
    		AppLog.reportException(e);
    	}
    	return result;
	}
	
	@Override
	public final Entity getEntity(String feedUrl, String entryLink) {
		Entity result = null;
    	try {
    		// The feedUrl argument is not used; the entity is looked up by its link alone.
    		result = FeedLoader.findEntity(entryLink);
    	} catch (SQLException e) {
    		AppLog.reportException(e);
    	}
    	return result;
	}

	@Override
	public final void loadFeed(String url, ResultCallback listener) {
		if (this.loadTask != null) {
			cancel();
		}
		this.loadTask = new FeedLoadTask(this, this.context, listener);
		this.loadTask.execute(new String[]{url});
	}

	@Override
	public final void cancel() {
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
			this.loadTask = null;
		}
	}
}
