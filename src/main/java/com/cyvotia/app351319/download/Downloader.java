package com.cyvotia.app351319.download;

import android.content.Context;

import com.cyvotia.app351319.callback.StringCallback;

import java.io.OutputStream;

/**
 * An interface define a means of downloading information from the network.
 */
public interface Downloader {
	/**
	 * Initializes the instance to be ready to use
	 * 
	 * @param context
	 */
	void start(Context context);

	/**
	 * Release any resources tied to the network connection.
	 * 
	 * @param context
	 */
	void stop(Context context);

	/**
	 * Returns an open stream and a status without reading the body.
	 */
	DownloadResult fetch(final String url, StringCallback listener);

	/**
	 * Writes the body into out and returns a status. out is flushed but not closed.
	 */
	int download(final String url, final OutputStream out,
			StringCallback listener);

}
