package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder base for the client's callback. The service holds it and calls it directly, since both
 * run in the application's own process.
 */
public abstract class AudioCallbackBinder extends Binder implements IAudioCallback {
	private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioCallback";
	
	public AudioCallbackBinder(){
		attachInterface(this, DESCRIPTOR);
	}
	
	public IBinder asBinder() {
		return this;
	}
}
