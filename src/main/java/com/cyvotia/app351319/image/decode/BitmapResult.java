/*
 * A status that also carries the decoded bitmap, null until BitmapDecoder sets it on success.
 */
package com.cyvotia.app351319.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app351319.loader.BaseStatus;

public final class BitmapResult extends BaseStatus {
	
	private Bitmap bitmap;

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
}
