/*
 * Turns image loading progress into an empty message for the hosting activity's handler and
 * reports errors. Text and success callbacks are ignored.
 */
package com.cyvotia.app351319.image.callback;

import android.content.Context;

import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.callback.ResultCallback;

/**
 * Forwards image loading callbacks to the handler of the hosting
 * {@link BaseActivity}, if there is one.
 */
public final class ImageLoadListener implements ResultCallback {
	private Context context;

	public ImageLoadListener(final Context context) {
		this.context = context;
	}

	@Override
	public final void onProgress(final Object progress, final Integer status) {
		// A context that is not a BaseActivity gets no progress signal. Each progress call sends
		// message 10004, whatever its arguments.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).getHandler().sendEmptyMessage(10004);
		}

	}

	@Override
	public final void onText(final String text) {

	}

	@Override
	public final void onSuccess(final Object result, final Integer status) {
	}

	@Override
	public final void onError(final Exception e, final Integer status) {
		AppLog.reportException(e);
	}

}
