/*
 * Bridges the binding lifecycle to AudioController. On connect it stores the remote interface,
 * registers the controller's callback, pushes the stored track details through initService and
 * tells the listener it is ready. On disconnect it clears the remote, and any connection error is
 * only reported.
 */
package com.cyvotia.app351319.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.remote.AudioServiceBinder;

final class AudioServiceConnection implements ServiceConnection {
	private AudioController controller;
	AudioServiceConnection(AudioController controller){
		this.controller = controller;
	}
	
	public final void onServiceConnected(ComponentName className, IBinder service) {
		try {
			controller.remote = AudioServiceBinder.asInterface(service);
			// Registering before initService means that an error raised inside init already
			// reaches the controller through the service's handleError.
			controller.remote.registerCallback(controller.callback);
			controller.initService();

			if (controller.listener != null){
				controller.listener.onPrepared();
			}			
		} catch (Exception e){
			AppLog.reportException(e);
		}
	}

	public final void onServiceDisconnected(ComponentName className) {
		controller.remote = null;
	}
}
