/*
 * Opens WebViewActivity for a tapped list row, passing the feed URL as url and the row's entry URL
 * as entry_url. The list's adapter must be a FeedEntryAdapter, and the row index selects from its
 * entity list; a null entry sends only the feed URL.
 */
package com.cyvotia.app351319.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app351319.activity.WebViewActivity;
import com.cyvotia.app351319.feed.FeedEntryAdapter;
import com.cyvotia.app351319.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	
	public FeedItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int index, long id) {
		FeedEntryAdapter adapter = (FeedEntryAdapter) parent.getAdapter();
		Intent intent = new Intent(this.context, WebViewActivity.class);
		intent.putExtra("url", adapter.getFeedUrl());
		Entity entry = (Entity) adapter.getEntities().get(index);
		if (entry != null) {
			intent.putExtra("entry_url", entry.getUrl());
		}
		this.context.startActivity(intent);
	}
}
