/*
 * Daemon thread that polls a MediaPlayer about every 500 ms while it is playing. It hands each
 * changed position to the subclass as a fraction of the duration read at construction. The loop
 * ends when stopPolling clears the flag and wakes the waiting thread, or when the player throws
 * IllegalStateException. Any other exception is reported and polling goes on.
 */
package com.cyvotia.app351319.media;

import android.media.MediaPlayer;

import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;

public abstract class MediaProgressThread extends Thread {
	
	// Set here, not in run, so a stopPolling before run begins is kept.
	private boolean running = true;
	private MediaPlayer player;
	private long pollIntervalMs = 500;
	private int lastPosition = -1;
	private int duration;
	private boolean waitIndefinitely = false;
	
	public MediaProgressThread(MediaPlayer player){
		this.player = player;
		duration = player.getDuration();
		// As a daemon thread, it does not keep the JVM alive on its own.
		setDaemon(true);
	}
	
	public void run() {
		while(running){
			
			try {
				
				if (player.isPlaying()){
										
					int newPosition = player.getCurrentPosition();
					if (lastPosition != newPosition){
						
						MetricsModule.getLogger().debug("MediaPlayer current position is " + newPosition);
						// For example, position 15000 ms of a 60000 ms duration gives 0.25.
						onProgress((float) newPosition / (float) duration);
						lastPosition = newPosition;
					}
				}
	
			} catch (IllegalStateException e){
				AppLog.reportException(e);
				running = false;				
			} catch (Exception e) {
				AppLog.reportException(e);
			}

			synchronized (this) {
				if (running){
					try {
						if (waitIndefinitely )
							wait();
						else
							wait(pollIntervalMs);						
					} catch (InterruptedException e) { }
				}
			}
		}
	}
	
	public final synchronized void stopPolling(){
		running = false;
		notifyAll();
	}
	
	public final  boolean isRunning(){
		return running;
	}

	public abstract void onProgress(float progress);

}
