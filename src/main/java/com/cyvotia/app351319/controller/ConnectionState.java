package com.cyvotia.app351319.controller;

/**
 *  Uniform way to set or check the current state of network connection for the
 * Android device this App is running on.
 */
public enum ConnectionState {
	/**
	 * Also reported whenever airplane mode is off, whatever the actual network state.
	 */
	CONNECTED,
	AIRPLANE_MODE;
}
