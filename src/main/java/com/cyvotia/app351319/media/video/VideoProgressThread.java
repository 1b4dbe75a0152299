/*
 * Daemon thread that polls a VideoView about every 500 ms. It reports each changed play position
 * as a fraction of the duration read at construction, and each changed buffer percentage. pause
 * makes the loop wait until resumePolling or stopPolling wakes it, and stopPolling ends the loop
 * at its next check. Exceptions from the view are not caught here.
 */
package com.cyvotia.app351319.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {
	
	// Set here, not in run, so a stopPolling before run begins is kept.
	private boolean running = true;
	private VideoView videoView;
	private long pollIntervalMs = 500;
	private int lastPosition = -1;
	private int duration;
	/**
	 * Starts at -1 so the first pass reports the buffer level, even when it is 0.
	 */
	private int lastBufferPercent = -1;
	private boolean paused = false;
	
	public VideoProgressThread(VideoView videoView){
		this.videoView = videoView;
		duration = videoView.getDuration();
		setDaemon(true);
	}
	
	public void run() {
		while(running){
			
			if (videoView.isPlaying()){
								
				int newPosition = videoView.getCurrentPosition();
				if (lastPosition != newPosition){
					onProgress((float) newPosition / (float) duration);
					lastPosition = newPosition;
				}
			}
			
			int bufferPercent = videoView.getBufferPercentage();
			if (lastBufferPercent != bufferPercent){
				onBufferUpdate(bufferPercent);
				lastBufferPercent = bufferPercent;
			}

			synchronized (this) {
				if (running){
					try {
						if (paused)
							wait();
						else
							wait(pollIntervalMs);						
					} catch (InterruptedException e) { }
				}
			}
		}
	}
	
	public final synchronized void pause(){
		paused = true;
	}
	
	public final synchronized void resumePolling(){
		paused = false;
		notifyAll();
	}
	
	public final synchronized void stopPolling(){
		running = false;
		notifyAll();
	}

	public abstract void onProgress(float progress);
	
	public abstract void onBufferUpdate(float bufferPercent);	
	
}
