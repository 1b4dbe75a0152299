package com.cyvotia.app351319.download;

import android.content.Context;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.callback.StringCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader implements Downloader {

	protected Context context;

	public AbstractDownloader(final Context context) {
		this.context = context;
	}

	/**
	 * 5 × 1024 × 1024 = 5242880 bytes. A value of zero or less turns off the size check in
	 * download.
	 */
	private long maxBytes = 5 * 1024 * 1024;
	private int bufferSize = 4096;

	private final NumberFormat percentFormat = new DecimalFormat("##0");
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

	@Override
	public final int download(final String url, final OutputStream out,
			final StringCallback listener) {
		InputStream is = null;
		try {
			int status;

			// Open the http connection.
			// If an error here, then fail without trying to read the stream.
			final DownloadResult result = fetch(url, listener);
			// Only a status whose bits under 0x11000000 equal 0x01000000 is read. Any other status
			// is returned unchanged.
			if ((result.status & 0x11000000) == 16777216) {

				is = result.stream;

				// Read into the stream.
				if (listener != null) {
					listener
							.onText(context.getString(R.string.net_downloading));
				}
				final BufferedInputStream bis = new BufferedInputStream(is,
						bufferSize);

				final byte buffer[] = new byte[bufferSize];

				int numRead = 0;
				long readTotal = 0L;
				final long contentLength = result.contentLength;
				do {
					// Read from the http stream till -1.
					numRead = bis.read(buffer, 0, buffer.length);

					// Write to the output if some data was read.
					if (numRead > 0) {
						MetricsModule.getLogger().debug("Read [" + numRead
								+ "] bytes");

						// Keep track of total bytes read so that the
						// callback can show progress: a percentage if the
						// content length is known, else the size read so far.
						readTotal = readTotal + numRead;
						if (listener != null) {

							// Update the callback with progress.
							if (contentLength > 0) {
								// Example: 1536 of 4096 bytes gives 37.5, shown as "38%".
								listener
										.onText(context
												.getString(R.string.net_downloading)
												+ percentFormat
														.format(((float) readTotal / contentLength) * 100f)
												+ "%");
							} else {
								// Example: 3000 bytes gives 2.93, shown as "3KB"; 1536000 bytes
								// gives "1,500KB".
								listener
										.onText(context
												.getString(R.string.net_downloading)
												+ sizeFormat.format(readTotal / 1024.0F));
							}
						}

						// Avoid reading / caching too large files,
						// as we're not waiting for content-length
						// up-front.
						if ((maxBytes > 0) && (readTotal > maxBytes)) {
							// The chunk that crosses the limit is not written, but earlier chunks
							// already are.
							status = 268439568;
							break;
						}

						MetricsModule.getLogger().debug(
								"Writing [" + numRead + "] bytes");

						out.write(buffer, 0, numRead);
					}

					// Set return status if success.
					if (numRead < 0) {
						status = 16777217;
						break;
					}
				} while (true);
				// Also reached after the size-limit break. out is flushed here, never closed.
				out.flush();

			} else {
				if (listener != null) {
					listener.onText(context.getString(R.string.net_error));
				}

				status = result.status;

			}

			return status;
		} catch (final IOException e) {
			AppLog.reportException(e);
			return 268435473;
		} finally {
			// The fetched stream is closed on every path, including read failures.
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e) {
					AppLog.reportException(e);
				}
			}
		}
	}

	public final long getMaxBytes() {
		return maxBytes;
	}

	public final void setMaxBytes(long maxBytes) {
		this.maxBytes = maxBytes;
	}

	@Override
	public abstract DownloadResult fetch(final String url,
			StringCallback listener);

}
