/*
 * Callbacks for playback events, invoked by AudioCallback and by AudioServiceConnection. The
 * connection calls onPrepared once the service is connected and initialized.
 */
package com.cyvotia.app351319.media.audio;

public interface AudioListener {
	public void onPrepared();
	public void onBufferUpdate(float progress);
	public void onSeekComplete();
	public void onPlay();
	public void onStop();
	public void onError(String msg);
	public void onCompletion();
	public void onResume();
	public void onProgress(float progress);
}
