/*
 * Binder contract of the audio service: AudioServiceBinder.asInterface turns the binder a client
 * receives into this interface. The client names a track with init and drives playback with the
 * other calls, and the service reports back through the IAudioCallback given to registerCallback.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls a client makes on the audio service through its binder.
 */
public interface IAudioService extends IInterface {
	public void init(String feedUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;
	public String getCurrentUrl() throws RemoteException;
	public void seekTo(int position) throws RemoteException;
	public int getDuration() throws RemoteException;
	public float getBufferedPercent() throws RemoteException;
	public boolean isPlaying() throws RemoteException;
	public void prepare() throws RemoteException;
	public void startProgressUpdates() throws RemoteException;
	public void stopProgressUpdates() throws RemoteException;
	public void play() throws RemoteException;
	public void pause() throws RemoteException;
	public void release() throws RemoteException;
	public void registerCallback(IAudioCallback callback) throws RemoteException;
	/**
	 * Takes no argument, so it cannot say which callback to drop.
	 */
	public void unregisterCallback() throws RemoteException;
}
