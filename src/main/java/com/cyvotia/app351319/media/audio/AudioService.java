/*
 * Android service that owns the MediaPlayer for audio. Bound clients reach it through
 * AudioServiceStub, which creates and drives the player by working on these package-visible
 * fields. Player events arrive through the four listener methods and go to the single registered
 * IAudioCallback when one is set, with any RemoteException sent to handleError. While playing, the
 * service shows one notification under a fixed id.
 */
package com.cyvotia.app351319.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.media.MediaProgressThread;
import com.cyvotia.remote.AudioServiceBinder;
import com.cyvotia.remote.IAudioCallback;

public class AudioService extends Service implements
	OnBufferingUpdateListener, 
	OnCompletionListener, 
	OnPreparedListener, 
	OnSeekCompleteListener
{
	MediaPlayer mediaPlayer;
	MediaProgressThread progressThread;
	String mediaUrl;
	String title;
	String feedUrl;
	String entryUrl;
	String lastMediaUrl;
	NotificationManager notificationManager;
	/**
	 * The string resource id doubles as the notification id, so notify and cancel address the same
	 * notification.
	 */
	int notificationId = R.string.audio_service_started;
	/**
	 * Highest buffering percent seen, from 0 to 100. The stub resets it to 0 whenever the player
	 * is prepared or released.
	 */
	float bufferedPercent = 0;
	IAudioCallback callback;
	
	private final AudioServiceBinder binder = new AudioServiceStub(this);
	
	@Override 
	public int onStartCommand(Intent intent, int flags, int startId){
		MetricsModule.getLogger().info("MediaPlayerService onStartCommand");
		// START_STICKY asks the system to restart the service if its process is killed.
		return Service.START_STICKY;
	}
	
	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);		
	}

	@Override
	public void onDestroy() {
		MetricsModule.getLogger().info("MediaPlayerService onDestroy");
		if (mediaPlayer != null) {
			try { mediaPlayer.release(); }
			catch (Exception e){
				handleError(e);
			}
		}

		cancelNotification();
	}
	
	@Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (callback != null){
			try {
				callback.onPrepared();
			} catch (RemoteException e) {
				handleError(e);
			}
		}		
	}
	
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only increases are forwarded, scaled to a fraction: 45 becomes 0.45.
		if (callback != null && bufferedPercent < percent) {
			bufferedPercent = percent;
			try {
				callback.onBufferingUpdate((float) percent / 100f);
			} catch (RemoteException e) {
				handleError(e);
			}
		}		
	}

	public void onSeekComplete(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onSeekComplete();
			} catch (RemoteException e) {
				handleError(e);
			}
		}		
	}
	
	public void onCompletion(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onCompletion();
			} catch (RemoteException e) {
				handleError(e);
			}
		}
	}
	
	/**
	 * Reports the exception and passes its message to the callback's onError. A failure in that
	 * call is only reported, so it never re-enters handleError.
	 */
	final void handleError(Exception e){
		AppLog.reportException(e);
		if (callback != null){
			try {
				callback.onError(e.getMessage());
			} catch (RemoteException e1) {
				AppLog.reportException(e1);
			}
		}
	}
	
	final void cancelNotification(){
        notificationManager.cancel(notificationId);
	}
	
}
