/*
 * Routes Android messages to handlers by their what code. onLoad builds a new table of handlers
 * and the feed and thumbnail adapters they share. handleMessage finds the handler for a code and
 * runs it against the calling activity.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.album.ThumbnailAdapter;
import com.cyvotia.app351319.album.callback.ContextTaskCallback;
import com.cyvotia.app351319.feed.FeedEntryAdapter;
import com.cyvotia.app351319.feed.handler.ErrorHandler;
import com.cyvotia.app351319.feed.handler.FeedAdapterUpdater;
import com.cyvotia.app351319.feed.handler.FeedLoadedHandler;
import com.cyvotia.app351319.feed.handler.MessageToastHandler;
import com.cyvotia.app351319.feed.handler.NoInternetHandler;
import com.cyvotia.app351319.image.callback.ImageLoadListener;
import com.cyvotia.app351319.handler.MessageHandler;

import java.util.Map;
import java.util.TreeMap;

public final class MessageDispatcher extends BaseModule {

	private Map handlers;

	@Override
	protected boolean onLoad(Context context) {
		this.handlers = new TreeMap();

		ImageLoadListener listener = new ImageLoadListener(context);
		ContextTaskCallback callback = new ContextTaskCallback(context);

		// Each adapter instance is shared by its loaded handler and its updater, so both work on
		// the same list.
		FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context, listener);
		ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(context,
				callback);

		// Codes run from 10001 to 10008 with no entry for 10002.
		this.handlers.put(10001, new FeedLoadedHandler(feedAdapter,
				R.id.feedview));
		this.handlers.put(10003, new FeedLoadedHandler(thumbnailAdapter,
				R.id.albumview));

		this.handlers.put(10004, new FeedAdapterUpdater(feedAdapter));
		this.handlers.put(10005, new FeedAdapterUpdater(thumbnailAdapter));

		this.handlers.put(10006, new ErrorHandler());

		this.handlers.put(10007, new MessageToastHandler());

		this.handlers.put(10008, new NoInternetHandler());

		return true;
	}

	/**
	 * Returns false before onLoad or for an unmapped code such as 10002, so the caller can handle
	 * the message itself; msg.what is boxed to match the Integer keys.
	 */
	public boolean handleMessage(BaseActivity source, Message msg) {
		if (this.handlers != null) {
			MessageHandler handler = (MessageHandler) this.handlers
					.get(msg.what);
			if (handler != null) {
				handler.handle(source, msg);
				return true;
			}
		}
		return false;
	}

}
