package com.cyvotia.app351319.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.feed.load.FeedLoadResult;

/**
 * Loads a remote feed on a background thread and reports the result on the UI thread.
 */
final class FeedLoadTask extends AsyncTask<String, String , Feed>
{
    private ResultCallback listener;
    private FeedLoadResult loadResult;
    private FeedLoader owner;
    private Context context;
    public FeedLoadTask (FeedLoader owner, Context context, ResultCallback listener)
    {
        super();
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected final Feed doInBackground (String... urls)
    {
        // Only the first url is used. The loadResult is kept so that onPostExecute can read its result
        // code.
        this.loadResult = this.owner.fetch (this.context, urls[0], this.listener);
        return this.loadResult.getFeed();
    }

    @Override
    protected final void onPostExecute (Feed result)
    {
        if (this.listener != null)
        {
            // The listener is always called through onSuccess. The outcome is carried by the
            // loadResult's result code.
            this.listener.onSuccess (result, Integer.valueOf (this.loadResult.getStatus()));
        }
    }

}
