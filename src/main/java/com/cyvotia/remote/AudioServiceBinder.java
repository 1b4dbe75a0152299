package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder base for the audio service. The service runs in the application's own process, so a
 * client reaches the implementation directly through the binder's local interface.
 */
public abstract class AudioServiceBinder extends Binder implements IAudioService {
	private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioService";
	
	public AudioServiceBinder(){
		attachInterface(this, DESCRIPTOR);
	}
	
	/**
	 * Returns the service behind the binder handed to onServiceConnected, or null for a null
	 * binder or one that does not carry this interface in this process.
	 */
	public static IAudioService asInterface(IBinder binder){
		if (binder == null){
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof IAudioService){
			return (IAudioService) local;
		}
		return null;
	}
	
	public IBinder asBinder() {
		return this;
	}
}
