package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service sends to its registered client.
 */
public interface IAudioCallback extends IInterface {
	public void onPrepared() throws RemoteException;
	public void onPlay() throws RemoteException;
	public void onPause() throws RemoteException;
	public void onResume() throws RemoteException;
	public void onRelease() throws RemoteException;
	public void onSeekComplete() throws RemoteException;
	public void onCompletion() throws RemoteException;
	public void onError(String errorMessage) throws RemoteException;
	/**
	 * Playback position as a fraction of the duration.
	 */
	public void onProgress(float progress) throws RemoteException;
	/**
	 * Buffered part of the stream as a fraction of the whole.
	 */
	public void onBufferingUpdate(float progress) throws RemoteException;
}
