/*
 * Receives playback events from the audio service through the remote callback binder and relays
 * them to the controller's AudioListener, skipping the call when no listener is set. Some events
 * are passed on under another name: onPrepared calls onSeekComplete, onPause calls onStop,
 * onProgress calls onBufferUpdate, and onBufferingUpdate calls onProgress. onSeekComplete and
 * onRelease do nothing.
 */
package com.cyvotia.app351319.media.audio;

import com.cyvotia.remote.AudioCallbackBinder;

final class AudioCallback extends AudioCallbackBinder {
	private AudioController controller;
	
	AudioCallback(AudioController controller){
		this.controller = controller;
	}

	public final void onPlay() {
		if (controller.listener != null){
			controller.listener.onPlay();
		}
	}
	
	public final void onSeekComplete() {
	}

	public final void onResume() {
		if (controller.listener != null){
			controller.listener.onResume();
		}
	}

	public final void onRelease() {
	}

	public final void onProgress(float progress) {
		if (controller.listener != null){
			controller.listener.onBufferUpdate(progress);
		}
	}

	public final void onPrepared() {
		if (controller.listener != null){
			controller.listener.onSeekComplete();
		}		
	}

	public final void onPause() {
		if (controller.listener != null){
			controller.listener.onStop();
		}
	}

	public final void onError(String errorMessage) {
		if (controller.listener != null){
			controller.listener.onError(errorMessage);
		}
	}

	public final void onCompletion() {
		if (controller.listener != null){
			controller.listener.onCompletion();
		}
	}

	public final void onBufferingUpdate(float progress) {
		// This only ever raises the controller's stored buffer level, so a lower update that
		// arrives later never moves it back.
		if (progress > controller.bufferedPercent){
			controller.bufferedPercent = progress;
		}
		
		if (controller.listener != null){
			controller.listener.onProgress(progress);
		}
	}		
}
