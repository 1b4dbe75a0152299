/*
 * Downloads over HTTP with a pooled Apache client. start builds the connection settings and pool,
 * fetch issues a GET and maps the reply to a DownloadResult, and stop shuts the pool down. fetch
 * needs start to have run first, because it uses the params and the pool that start creates. On a
 * 200 reply with an acceptable declared size, the entity stream is handed back open for
 * AbstractDownloader.download to read, copy and close.
 */
package com.cyvotia.app351319.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.callback.StringCallback;
import com.cyvotia.app351319.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends AbstractDownloader {

	/**
	 * Connection manager shared by the clients created in fetch; shut down in
	 * stop.
	 */
	private static ThreadSafeClientConnManager connectionManager;
	/**
	 * Built by start and passed to every client that fetch creates; null until start runs.
	 */
	private HttpParams params;

	public HttpDownloader(final Context context) {
		super(context);

	}

	@Override
	public final void start(final Context context) {
		params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);

		// Both timeouts come from the config store in milliseconds and default to 10000 (10 s)
		// when the keys are absent.
		final int connectionTimeoutMillis = ServiceManager.getInstance()
				.getConfigService()
				.getConfigStore()
				.getInt("net.connection.timeout", 10000);
		final int dataTimeoutMillis = ServiceManager.getInstance()
				.getConfigService().getConfigStore()
				.getInt("net.data.timeout", 10000);

		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		// feed: URLs are fetched like plain http
		schemeRegistry.register(new Scheme("feed", PlainSocketFactory
				.getSocketFactory(), 80));

		schemeRegistry.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));

		// The pool is static, so every HttpDownloader shares it. A later start replaces it, and
		// any instance's stop shuts down the one currently stored.
		HttpDownloader.connectionManager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		HttpConnectionParams.setConnectionTimeout(params,
				connectionTimeoutMillis);
		HttpConnectionParams.setSoTimeout(params, dataTimeoutMillis);

	}

	@Override
	public final void stop(final Context context) {

		// Guards against stop being called before start, when no pool exists yet.
		if (HttpDownloader.connectionManager != null) {
			HttpDownloader.connectionManager.shutdown();

		}
	}

	@Override
	public final DownloadResult fetch(final String url,
			final StringCallback listener) {
		final DownloadResult result = new DownloadResult();
		try {

			// Make the connection.
			final HttpClient httpClient = new DefaultHttpClient(
					HttpDownloader.connectionManager, params);

			// The platform's default proxy is read on each fetch and set on this client only. A
			// blank host means a direct connection.
			if (!StringUtils.isBlank(Proxy.getDefaultHost())) {
				final HttpHost proxy = new HttpHost(Proxy.getDefaultHost(),
						Proxy.getDefaultPort());

				MetricsModule.getLogger().info(
						"Using http proxy [" + proxy.getHostName() + ":"
								+ proxy.getPort() + "]");
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);

			}

			final HttpGet httpget = new HttpGet(url);

			int status;

			// Open the http connection.
			// If an error here, then fail without trying to read the stream.
			if (listener != null) {
				listener.onText(context.getString(R.string.net_connecting));
			}
			MetricsModule.getLogger().debug(
					this.getClass().getSimpleName() + " Executing http get ["
							+ url + "]");
			httpget.addHeader("Accept",
					"application/rss+xml,application/rdf+xml,application/atom+xml");

			final HttpResponse response = httpClient.execute(httpget);

			status = response.getStatusLine().getStatusCode();

			MetricsModule.getLogger().debug(
					"Got http response [" + status + "]");
			if (status == HttpStatus.SC_OK) {

				// Make sure content-length is not too big.
				// According to the stupid http spec, content-length / entity.getContentLength()
				// could be populated with anything, including a large
				// number or -1 (unknown). For the -1 reason, we still
				// need to defend ourselves and read data until too big
				// even if up-front size passes.
				final long contentLength = response.getEntity()
						.getContentLength();

				// A declared length of -1 (unknown) passes this test, so download still stops
				// reading once maxBytes is exceeded. Example with the default of 5242880: a
				// declared 6000000 is refused here before anything is read.
				if (contentLength > getMaxBytes()) {
					// Aborting gives the unread connection back to the pool.
					httpget.abort();
					result.status = 268439568;
				} else {
					result.status = 16777217;
					result.contentLength = contentLength;
					// The stream is left open; the caller of fetch must close it, as
					// AbstractDownloader.download does in its finally block.
					result.stream = response.getEntity().getContent();
				}
			} else if (status == HttpStatus.SC_NOT_FOUND) {
				httpget.abort();
				result.status = 268435457;
			} else {
				httpget.abort();
				result.status = 268435712;
			}

		} catch (final OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an exception, so it needs its own catch. The
			// status it sets is one that FallbackDownloader does not retry.
			result.status = 268435472;
			AppLog.logWarning("Out of memory loading image from " + url, e);
		} catch (final MalformedURLException | IllegalArgumentException e) {
			AppLog.logWarning("Invalid URL " + url, e);
			result.status = 268439553;

		} catch (final ConnectTimeoutException e) {
			AppLog.logWarning("Connection timeout " + url, e);
			result.status = 268439552;

		} catch (final FileNotFoundException e) {
			AppLog.logWarning("Resource not found " + url, e);
			result.status = 268435457;
		} catch (final IOException e) {
			// Reached only by the remaining I/O failures, because the more specific IOException
			// subclasses are caught above.
			AppLog.logWarning("Connection failure " + url, e);
			result.status = 268435473;

		}
		return result;

	}
}
