/*
 * Opens screens for links and keeps a navigation history of them. Forward opens push a history
 * entry and remember it as the last link; going back pops an entry and relaunches it without
 * pushing it again. The history exists only after onLoad.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.feed.FeedLoader;
import com.cyvotia.app351319.messagepostage.MessagePostageActivity;
import com.cyvotia.app351319.history.HistoryEntry;
import com.cyvotia.app351319.history.NavigationHistory;
import com.cyvotia.app351319.phonegap.PhoneGapTabActivity;

public final class LinkHandler extends BaseModule {

	private NavigationHistory history;

	private HistoryEntry lastLink;

	@Override
	protected boolean onLoad(Context context) {
		this.history = new NavigationHistory();
		return true;
	}

	public boolean openPrevious(BaseActivity source) {
		if (this.history != null) {
			// The popped entry is launched with addToHistory false, so going back does not put it
			// back on the stack.
			HistoryEntry entry = this.history.pop();
			if (entry != null) {
				this.lastLink = entry;
				launch(source, entry.url, entry.title, entry.position, false);
				return true;
			}
		}
		return false;
	}

	/**
	 * Like openPrevious, but only records the popped entry as lastLink without opening it.
	 */
	public boolean popLast() {
		if (this.history != null) {
			HistoryEntry entry = this.history.pop();
			if (entry != null) {
				this.lastLink = entry;
				return true;
			}
		}
		return false;
	}

	public void open(BaseActivity source, HistoryEntry link) {
		open(source, link.url, link.title, link.position);
	}

	/**
	 * The section picks the target screen: for example, R.id.feedview pushes the entry and loads
	 * the feed with addToHistory true.
	 */
	public void open(BaseActivity source, String url, String title, int section) {
		launch(source, url, title, section, true);
	}

	private void launch(BaseActivity source, String url, String title,
			int section, boolean addToHistory) {
		// the message postage and PhoneGap screens are not recorded in the history
		if (addToHistory && section != -101 && section != -100)
			this.lastLink = this.history.push(url, title, section);

		switch (section) {
		// The URL goes along as an intent extra; the title is not used for this screen.
		case -101:
			Intent messageIntent = new Intent(source, MessagePostageActivity.class);
			messageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			messageIntent.putExtra("com.cyvotia.app351319.UiExtra.URL", url);
			source.startActivity(messageIntent);
			break;
		case -100:
			// The title is passed as the "section" extra and the screen is started for a result
			// with request code 0.
			Intent phoneGapIntent = new Intent(source, PhoneGapTabActivity.class);
			phoneGapIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			Bundle bundle = new Bundle();
			bundle.putString("section", title);
			phoneGapIntent.putExtras(bundle);
			source.startActivityForResult(phoneGapIntent, 0);
			break;
		case R.id.feedview:
			// addToHistory is handed on so the loader knows whether this is a forward or back
			// navigation.
			FeedLoader.getInstance()
					.loadFeed(source, url, title, addToHistory);
			break;
		case R.id.albumview:
			FeedLoader.loadAlbum(source, url, title, addToHistory);
			break;
		default:
			// Any other section id is handed to the view service.
			ServiceManager.getInstance().getViewService().getView(section);
		}
	}

	public HistoryEntry getLastLink() {
		return this.lastLink;
	}

}
