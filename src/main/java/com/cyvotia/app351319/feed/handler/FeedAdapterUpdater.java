/*
 * Refreshes the feed list after a data change, but only while the list is not scrolling. During a
 * scroll the adapter is marked dirty instead of redrawn.
 */
package com.cyvotia.app351319.feed.handler;

import android.os.Message;

import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.feed.FeedAdapter;
import com.cyvotia.app351319.handler.MessageHandler;

public final class FeedAdapterUpdater implements MessageHandler {
    
    private FeedAdapter adapter;
    
    public FeedAdapterUpdater(FeedAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void handle(BaseActivity activity, Message msg) {
        if (adapter.isScrollIdle()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.markDirty();
        }
    }

}
