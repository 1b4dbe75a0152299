/*
 * Tracks the list's scroll state for a FeedAdapter and applies deferred refreshes: any non-idle
 * state marks the adapter busy, and returning to idle marks it idle and, if it was marked dirty,
 * redraws the list once.
 */
package com.cyvotia.app351319.feed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Notifies the FeedAdapter of the scrolling state of the UI Widget
 */
public final class FeedScrollListener implements OnScrollListener 
{


    /**
     * Member objects
     */
    private FeedAdapter adapter;



    /**
     * Constructor
     * @param adapter
     */
    public FeedScrollListener (FeedAdapter adapter)
    {
        this.adapter = adapter;
    }




    @Override
    public final void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // do nothing
    }

    @Override
    public final void onScrollStateChanged (AbsListView view, int scrollState)
    {
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE)
        {
            this.adapter.setScrollIdle (false);
        }
        else
        {
            this.adapter.setScrollIdle (true);
            if (this.adapter.isDirty())
            {
                // The flag is cleared before notifying, so one idle transition gives one refresh.
                this.adapter.clearDirty();
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
