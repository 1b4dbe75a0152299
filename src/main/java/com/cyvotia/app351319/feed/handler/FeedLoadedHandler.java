/*
 * Binds a finished feed load to its list. The message names the feed url, the list view and the
 * section layout, and the feed is fetched from the shared feed store by url. Its entries go into
 * the adapter given at construction, which is then attached to the list. A negative section index
 * leaves the visible view alone. Otherwise the section view is shown, or the error view when the
 * store has no feed for the url.
 */
package com.cyvotia.app351319.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.feed.FeedAdapter;
import com.cyvotia.app351319.feed.FeedScrollListener;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.handler.MessageHandler;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
    
    private int sectionIndex;
    private FeedAdapter adapter;
    private FeedScrollListener scrollListener;
    
    public FeedLoadedHandler(FeedAdapter adapter, int sectionIndex) {
        this.adapter = adapter;
        this.sectionIndex = sectionIndex;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final void handle(BaseActivity activity, Message msg) {
        Bundle data = msg.getData();
        String url = data.getString("url");
        int viewId = data.getInt("view");
        int sectionViewId = data.getInt("section_view");
        
        MetricsModule.getLogger().info("Feed [" + url +"] loaded");
        AbsListView listView = (AbsListView)activity.findViewById(viewId);
        View layout = activity.findViewById(sectionViewId);
        // Both controls are looked up inside the section layout, so only that section's own
        // controls change. Either may be absent, hence the null checks.
        View loaderRefresh = layout.findViewById(R.id.slider_refresh);
        if (loaderRefresh != null){
            loaderRefresh.setVisibility(View.VISIBLE);
        }
        View loaderProgress = layout.findViewById(R.id.slider_progress);
        if (loaderProgress != null) {
            loaderProgress.setVisibility(View.GONE);
        }
        Feed feed = ServiceManager.getInstance().getFeedService().getFeedStore().getFeedByUrl(url);
        // A new listener is made and set on every load, replacing the one from any earlier
        // message.
        scrollListener = new FeedScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        if (feed != null) {
            adapter.setFeed(feed);
            adapter.setFeedUrl(url);
            List entries = feed.getEntries();
            // A null or empty entry list is only logged and is still handed to the adapter.
            if(entries == null || entries.size() == 0) {
                MetricsModule.getLogger().warn("No entries for feed [" + url + "]");
            }
            adapter.setEntities(entries);
            // Pending image requests are cleared before the list redraws.
            adapter.clearImageRequests();
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            if (sectionIndex >= 0) {
                ServiceManager.getInstance().getViewService().showView(sectionIndex);
            }
        } else {
            MetricsModule.getLogger().error("No reference for feed [" + url + "]");
            if (sectionIndex >= 0) {
                ServiceManager.getInstance().getViewService().showView(R.id.errorview);
            }
        }
    }
}
