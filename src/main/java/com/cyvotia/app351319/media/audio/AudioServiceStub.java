/*
 * Remote implementation of the audio service interface that works directly on the AudioService
 * fields. init records the track, and prepare builds a fresh MediaPlayer and starts asynchronous
 * preparation with the service as listener. play and resume start playback and post a notification
 * that opens the entry or the main screen, while pause and release undo this. Several getters
 * respond to an illegal player state by calling prepare, which rebuilds the player as a side
 * effect.
 */
package com.cyvotia.app351319.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.activity.FeedLaunchActivity;
import com.cyvotia.app351319.activity.MainActivity;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.util.StringUtils;
import com.cyvotia.remote.AudioServiceBinder;
import com.cyvotia.remote.IAudioCallback;

final class AudioServiceStub extends AudioServiceBinder {
	final AudioService service;
	
	AudioServiceStub(AudioService service){
		this.service = service;
	}

	public final void init(String feedUrl, String mediaUrl, String title, String entryUrl){
		try {
			MetricsModule.getLogger().info("MediaPlayerService init for " + entryUrl);

			// The previous non-blank URL is kept as lastMediaUrl, so getCurrentUrl keeps answering
			// with the old track until play succeeds for the new one.
			if (!StringUtils.isBlank(service.mediaUrl)) {
				service.lastMediaUrl = service.mediaUrl;
			}
			service.mediaUrl = mediaUrl;
			service.feedUrl = feedUrl;
			service.entryUrl = entryUrl;
			service.title = title;
		} catch (Exception e){
			service.handleError(e);
		}
	}
	
	/**
	 * Prefers lastMediaUrl, which play sets to the playing track and init sets to the previous
	 * one. mediaUrl is used only while lastMediaUrl is blank.
	 */
	public final String getCurrentUrl() {
		if (!StringUtils.isBlank(service.lastMediaUrl))
			return service.lastMediaUrl;
		else
			return service.mediaUrl;
	}

	public final void seekTo(int position) {
		try {
			if (service.mediaPlayer != null){
				service.mediaPlayer.seekTo(position);
			}
		} catch (Exception e){
			// A failed seek rebuilds the player before the error is reported, leaving a new,
			// unprepared instance.
			prepare();
			service.handleError(e);
		}
	}

	public final int getDuration() {
		int result = 0;
		if (service.mediaPlayer != null) {
			try {
				result = service.mediaPlayer.getDuration();
			} catch (IllegalStateException e){ prepare(); }
		}
		return result;
	}

	/**
	 * This value runs from 0 to 100, unlike the 0 to 1 fraction carried by the callbacks.
	 */
	public final float getBufferedPercent() {
		return service.bufferedPercent;
	}

	public final boolean isPlaying() {
		try {
			if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()){
				return true;
			} else {
				return false;
			}
		} catch (IllegalStateException e){
			prepare(); 
			return false;		
		}
	}

	public final void prepare() {
		try {
			// Releasing the existing player also stops the progress thread and clears the
			// notification.
			if (service.mediaPlayer != null) { release(); }

			service.bufferedPercent = 0;
			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);

			service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
			// prepareAsync returns at once, and readiness arrives later through the service's
			// onPrepared.
			service.mediaPlayer.prepareAsync();
		} catch (Exception e){ 
			service.handleError(e);
		}
	}

	public final void startProgressUpdates(){
		startProgressThread();
	}
	
	public final void stopProgressUpdates() {
		if (service.progressThread != null) {
			service.progressThread.stopPolling();
			service.progressThread = null;
		}		
	}	

	public final void play() {
		
		try {
			// With no player, nothing happens and no callback fires, so prepare must have run
			// first.
			if (service.mediaPlayer != null) {
				service.mediaPlayer.start();
				service.cancelNotification();
		
		        CharSequence text = service.getText(R.string.audio_service_started);
	
		        Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());

		        // The PendingIntent to launch our activity if the user selects this notification
		        Intent notificationIntent;
		        // A non-blank entryUrl opens FeedLaunchActivity with the feed and entry URLs as
		        // extras. Otherwise the notification opens MainActivity.
		        if (!StringUtils.isBlank(service.entryUrl)) {
		        	notificationIntent = new Intent(service, FeedLaunchActivity.class);
				    Bundle extras = new Bundle();
				    extras.putString("url",  service.feedUrl);
				    extras.putString("entry_url", service.entryUrl);
				    MetricsModule.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");
				    notificationIntent.putExtras(extras);
					
				} else {
					notificationIntent = new Intent(service, MainActivity.class);
				}
		        
		        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, 268500992);
	
		        // Set the info for the views that show in the notification panel.
		        notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);
	
		        // Send the notification.
		        service.notificationManager.notify(service.notificationId, notification);
		        if (service.callback != null) { service.callback.onPlay(); }
		        // Marks this track as the current one for getCurrentUrl.
		        service.lastMediaUrl = service.mediaUrl;
		        startProgressThread();	
		    }			
		} catch (Exception e){
			service.handleError(e);
			// After an error the player is rebuilt, so playing again has to wait for onPrepared.
			prepare();
		}		
	}
	
	private final void startProgressThread(){
		// A new poller starts only when none exists or the old one has stopped, and only once a
		// player exists, so repeated calls do not stack threads.
		if ((service.progressThread == null || !service.progressThread.isRunning()) && service.mediaPlayer != null) {
			service.progressThread = new AudioProgressThread(this, service.mediaPlayer);
			service.progressThread.start();
		}		
	}

	public final void pause(){
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.pause();
				service.cancelNotification();
				if (service.callback != null) { service.callback.onPause(); }
			}
		} catch (Exception e){
			service.handleError(e);
		}
	}

	/**
	 * Works like play but has no catch, so exceptions reach the caller. The callback gets
	 * onResume, and lastMediaUrl and the progress thread are left unchanged.
	 */
	public final void resume() throws RemoteException {
		if (service.mediaPlayer != null) {
			service.mediaPlayer.start();
			service.cancelNotification();
			
	        CharSequence text = service.getText(R.string.audio_service_started);

	        Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());

	        // The PendingIntent to launch our activity if the user selects this notification
			 Intent notificationIntent;
		        if (!StringUtils.isBlank(service.entryUrl)) {
		        	notificationIntent = new Intent(service, FeedLaunchActivity.class);
				    Bundle extras = new Bundle();
				    extras.putString("url",  service.feedUrl);
				    extras.putString("entry_url", service.entryUrl);
				    MetricsModule.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");
				    notificationIntent.putExtras(extras);
					
				} else {
					notificationIntent = new Intent(service, MainActivity.class);
				}
		        
		        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, 268500992);

	        // Set the info for the views that show in the notification panel.
	        notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);

	        // Send the notification.
	        service.notificationManager.notify(service.notificationId, notification);
	        if (service.callback != null) { service.callback.onResume(); }
	    }
	}

	public final void release(){
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.release();
				service.cancelNotification();
				
				if (service.callback != null) { service.callback.onRelease(); }
				
				if (service.progressThread != null){
					service.progressThread.stopPolling();
					service.progressThread = null;
				}
			}
			// bufferedPercent is reset even when there is no player.
			service.bufferedPercent = 0;
		} catch (Exception e){
			service.handleError(e);
		}
	}

	public final void registerCallback(IAudioCallback callback) {
		service.callback = callback;		
	}
	
	/**
	 * There is a single callback slot, and registerCallback replaces any earlier callback rather
	 * than adding another.
	 */
	public final void unregisterCallback() {
		service.callback = null;
	}
}
