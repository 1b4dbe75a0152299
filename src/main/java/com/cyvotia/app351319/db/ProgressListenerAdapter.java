/*
 * Listener passed to the network fetch. It stores errors in the owning task and forwards text to
 * the task's listener; success and progress calls are dropped.
 */
package com.cyvotia.app351319.db;

import com.cyvotia.app351319.callback.ResultCallback;

final class ProgressListenerAdapter implements ResultCallback {
	private FeedLoadTask task;
	
	ProgressListenerAdapter(FeedLoadTask task) {
		this.task = task;
	}
	
	@Override
	public final void onSuccess(Object result, Integer code) {
	}

	@Override
	public final void onError(Exception e, Integer code) {
		task.error = e;
	}

	@Override
	public final void onText(String result) {
		task.listener.onText(result);
	}

	@Override
	public final void onProgress(Object result, Integer code) {
	    //Unused
	}	
}
