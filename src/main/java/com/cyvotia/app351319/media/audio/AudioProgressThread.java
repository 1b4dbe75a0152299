/*
 * Player poller that sends each progress fraction to the service's registered callback. If sending
 * fails, it routes the failure to the service's handleError.
 */
package com.cyvotia.app351319.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app351319.media.MediaProgressThread;

final class AudioProgressThread extends MediaProgressThread {
	private AudioServiceStub stub;
	AudioProgressThread(AudioServiceStub stub, MediaPlayer player){
		super(player);
		this.stub = stub;
	}
	
	public final void onProgress(float progress) {
		if (stub.service.callback != null){
			try {
				stub.service.callback.onProgress(progress);
			} catch (Exception e){
				stub.service.handleError(e);
			}
		}
	}	
}
