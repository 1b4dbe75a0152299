/*
 * Client-side handle for the audio service. initialize starts and binds the service, and once the
 * connection delivers the remote interface, the playback calls are forwarded to it with exceptions
 * reported rather than thrown. Events come back through the callback binder, which reads the
 * listener and bufferedPercent fields directly. While remote is null, the getters return 0, false
 * or the stored URL.
 */
package com.cyvotia.app351319.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.remote.AudioCallbackBinder;
import com.cyvotia.remote.IAudioService;

public final class AudioController {
	private String mediaUrl;
	private String feedUrl;
	private String title;
	private String currentUrl;
	private String entryUrl;
	private Context context;
	private Intent serviceIntent = null;
	/**
	 * AudioServiceConnection sets this on connect and clears it on disconnect, so it is
	 * package-visible.
	 */
	IAudioService remote = null;
	private boolean bound = false;
	AudioListener listener = null;
	float bufferedPercent = 0;
	/**
	 * Set only after a successful bind, and cleared by release so the remote release runs once.
	 */
	private boolean active = false;
	
	final AudioCallbackBinder callback = new AudioCallback(this);
	
	private ServiceConnection connection = new AudioServiceConnection(this);
	
	public final String getCurrentUrl() {
		// Falls back to the media URL given to initialize when there is no remote or the remote
		// call fails.
		String result = currentUrl;
		if (remote != null) {
			try {
				result = remote.getCurrentUrl();
			} catch (RemoteException e) {
				AppLog.reportException(e);
			}
		}
		return result;
	}
	
	public final void initialize(Context context, String feedUrl, String title, String entryUrl, String mediaUrl, AudioListener listener){
		this.context = context;
		this.listener = listener;
		this.mediaUrl = mediaUrl;
		this.feedUrl = feedUrl;
		this.title = title;
		this.currentUrl = mediaUrl;
		this.entryUrl = entryUrl;
		registerService();
	}
	
	private final void registerService(){
		serviceIntent = new Intent(context, AudioService.class);
		// The service is started as well as bound, so it can outlive the binding after unbind.
		context.startService(serviceIntent);
		
		if (!bind()){
			if (listener != null){
				listener.onError("Failed to bind to audio service");
			}
		} else {
			active = true;
		}
	}
	
	public final float getBufferedPercent(){
		float result = 0;
		try {
			if (remote != null){
				result = remote.getBufferedPercent();
			}
		} catch (Exception e){
			AppLog.reportException(e);
		}
		
		return result;
	}
	
	public final int getDuration(){
		int result = 0;
		try {
			if (remote != null){
				result = remote.getDuration();
			}
		} catch (Exception e){
			AppLog.reportException(e);
		}
		
		return result;
	}
	
	public final boolean isPlaying(){
		boolean result = false;
		
		try {
			if (remote != null){
				result = remote.isPlaying();
			}
		} catch (Exception e){
			AppLog.reportException(e);
			result = false;
		}
		
		return result;
	}
	
	/**
	 * This only asks the service to start its progress thread. Playback itself starts in resume,
	 * which calls the remote play.
	 */
	public final void play(){		
    	try {
			if (remote != null) { remote.startProgressUpdates(); }
		} catch (Exception e){
			AppLog.reportException(e);
		}
	}
	
	public final void stopProgressPolling(){
    	try {
			if (remote != null) { remote.stopProgressUpdates(); }
		} catch (Exception e){
			AppLog.reportException(e);
		}		
	}
	
	/**
	 * Any exception, including one from a null remote, is reported, and its message is passed to
	 * the listener's onError.
	 */
	public final void prepare(){		
    	try {
			remote.prepare();
		} catch (Exception e){
			AppLog.reportException(e);
			if (listener != null){
				listener.onError(e.getMessage());
			}
		}
	}
	
	public final void resume(){
    	try {
			remote.play();
		} catch (Exception e){
			AppLog.reportException(e);
		}
	}
	
	public final void release(){
		if (active){
			try {
    			remote.release();
			} catch (Exception e){ 
				AppLog.reportException(e);
			}
			
			active = false;
		}
	}
	
	/**
	 * Releases the player and stops the service only when nothing is playing. Audio that is
	 * playing keeps the service alive after the unbind that follows.
	 */
	public final void stop(){
		if (!isPlaying()){		
			release();
			context.stopService(serviceIntent);
		}
		unbind();
	}
	
	public final void pause(){
    	try {
			remote.pause();
		} catch (Exception e){
			AppLog.reportException(e);
		}
	}
	
	public final void seekTo(int position){
    	try {
			remote.seekTo(position);
		} catch (Exception e){
			AppLog.reportException(e);
		}
	}
	
	final void initService(){
    	try {
			remote.init(feedUrl, mediaUrl, title, entryUrl);
		} catch (Exception e){
			AppLog.reportException(e);
		}		
	}
	
	public final boolean bind(){
		// BIND_AUTO_CREATE creates the service if needed. The result is stored so that unbind
		// calls unbindService only after a successful bind.
		bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}
	
	public final void unbind(){
		if (bound){
			if (remote != null){
				try {
					// The callback is cleared before unbinding so the service no longer calls back
					// into this controller.
					remote.unregisterCallback();
				} catch (Exception e){
					AppLog.reportException(e);
				}
			}
            context.unbindService(connection);
            bound = false;
		}
	}
}
