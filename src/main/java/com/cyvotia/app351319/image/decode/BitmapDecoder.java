/*
 * Decodes a downloaded image stream into a bitmap and records it, with a status, in the
 * BitmapResult that createStatus supplies.
 */
package com.cyvotia.app351319.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app351319.download.Downloader;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.image.cache.ImageCacheRef;
import com.cyvotia.app351319.io.SkippingInputStream;
import com.cyvotia.app351319.loader.ResponseLoader;
import com.cyvotia.app351319.loader.Status;
import com.cyvotia.app351319.loader.TextSource;

import java.io.InputStream;

public final class BitmapDecoder extends ResponseLoader {
	public BitmapDecoder(Downloader downloader) {
		super(downloader);
	}

	@Override
	public final Status createStatus() {
		return new BitmapResult();
	}

	@Override
	public final void parse(final Status status, final TextSource command,
			final InputStream stream) {
		final BitmapResult response = (BitmapResult) status;
		// The command must be an ImageCacheRef. Its text is lowercased, so "photo.JPG" matches and
		// takes the wrapped path, while "photo.jpeg" does not end in "jpg" and is decoded
		// directly.
		final String url = ((ImageCacheRef) command).getText().toLowerCase();
		try {
			Bitmap bitmap;
			if (url.endsWith("jpg")) {
				bitmap = BitmapFactory.decodeStream(new SkippingInputStream(
						stream));
			} else {
				bitmap = BitmapFactory.decodeStream(stream);
			}
			if (bitmap != null) {
				response.setBitmap(bitmap);
				response.setStatus(16777217);
			} else {
				// decodeStream returns null for data it cannot decode, so this path sets a failure
				// code and stores no bitmap.
				response.setStatus(268435457);
			}

		} catch (final OutOfMemoryError e) {
			AppLog.reportException(e);
			response.setStatus(268435472);
		}

	}

}
