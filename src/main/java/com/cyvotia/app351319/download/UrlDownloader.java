/*
 * Fetches a URL through the platform's URLConnection and needs no setup or teardown, so start and
 * stop do nothing. The stream is returned open for the caller to read and close. contentLength
 * stays -1, so AbstractDownloader.download shows progress in KB and enforces maxBytes only while
 * reading.
 */
package com.cyvotia.app351319.download;

import android.content.Context;

import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.callback.StringCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends AbstractDownloader {

	/**
	 * Both timeouts are in milliseconds, 20 s each, and have no setters.
	 */
	private int connectTimeout = 20000;
	private int readTimeout = 20000;


	public UrlDownloader(final Context context) {
		super(context);

	}

	@Override
	public final void start(final Context context) {

	}

	@Override
	public final void stop(final Context context) {

	}

	@Override
	public final DownloadResult fetch(final String url,
			final StringCallback listener) {

		final DownloadResult result = new DownloadResult();
		try {
			
			MetricsModule.getLogger().info("Opening URL [" + url + "]");
			final URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// getInputStream makes the connection; for an HTTP URL a 404 makes it throw
			// FileNotFoundException, which is mapped below. The success status is set only once a
			// stream exists.
			result.stream = connection.getInputStream();
			result.status = 16777217;

		} catch (final MalformedURLException e) {
			AppLog.logWarning("Invalid URL " + url, e);
			result.status = 268439553;

		} catch (final ConnectTimeoutException | SocketTimeoutException e) {
			AppLog.logWarning("Connection timeout " + url, e);
			result.status = 268439552;

		} catch (final FileNotFoundException e) {
			AppLog.logWarning("Resource not found " + url, e);
			result.status = 268435457;
		} catch (final IOException e) {
			AppLog.logWarning("Connection failure " + url, e);
			result.status = 268435473;
		}
		return result;

	}

}
