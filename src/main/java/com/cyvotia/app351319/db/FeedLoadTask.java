/*
 * Background task that loads one feed: the stored database copy if there is one, else a network
 * fetch through FeedLoader when connectivity exists. The worker thread reports onProgress to the
 * listener. onPostExecute then reports onSuccess or onError on the main thread, based on the
 * returned code. Fields feed and error carry state between the two phases, and
 * ProgressListenerAdapter also writes error during the fetch.
 */
package com.cyvotia.app351319.db;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app351319.util.ConnectivityUtils;
import com.cyvotia.app351319.feed.FeedLoader;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.feed.load.FeedLoadResult;
import com.cyvotia.app351319.callback.ResultCallback;

final class FeedLoadTask extends AsyncTask {
	private Context context;
	private DbFeedRepository repository;
	private Feed feed;
	Exception error;
	ResultCallback listener;
	
	public FeedLoadTask(DbFeedRepository feedRepository, Context context, ResultCallback listener) {
		super();
		this.repository = feedRepository;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return loadFeedInBackground((String[]) params);
	}
	
    private Integer loadFeedInBackground(String... params) {
	    // Default result code, kept when the fetch returns no result.
	    Integer code = 268435457;
	    try {
	        FeedLoadResult loadResult = null;
	        this.feed = DbFeedRepository.fetchFeed(params[0], false);
	        if (feed == null) {
	            if (ConnectivityUtils.isNetworkAvailable(context)) {
	                // The adapter is only made when someone listens; it routes fetch errors into
	                // this task's error field and text to the listener.
	                ProgressListenerAdapter adapter = listener != null ? new ProgressListenerAdapter(this) : null;
	                loadResult = FeedLoader.getInstance().fetch(context, params[0], adapter);
					code = loadResult != null ? loadResult.getStatus() : code;
	            } else {
	                // no network available
                    code = 268439824;
	            }
	        } else {
	            // A stored feed is a success, as reported to onProgress below.
	            code = 16777216;
	        }
		    if (listener != null) {
		        if (feed != null) {
		            listener.onProgress(feed, 16777216);
		        } else if (loadResult != null) {
	                feed = loadResult.getFeed();
	                if (feed != null) {
	                    listener.onProgress(feed, 16777216);
	                } else if (error == null) {
		                listener.onProgress(null, loadResult.getStatus());
		            }
		        } else {
		            listener.onProgress(null, code);
		        }
		    }
	    } catch (Exception e) {
	        this.error = e;
	    }
	    return code;
	}

    @Override
    protected final void onPostExecute(Object result) {
        Integer code = (Integer) result;
		// Success means bit 0x01000000 is set and bit 0x10000000 is clear: 16777216 passes, while
		// the default 268435457 masks to 0x10000000 and fails.
		if ((code & 0x11000000) == 16777216) {
			if (listener != null) {
			    if (feed != null) {
			        listener.onSuccess(feed, 16777216);
			    } else { //output failed
			        listener.onSuccess(null, 268435457);
			    }
			}
		} else {
		    // A failing code with no stored exception reaches no callback.
		    if (error != null && listener != null) {
		        listener.onError(error, code);
		    }
		}
    }
	
}
