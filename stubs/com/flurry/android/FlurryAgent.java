/*
 * Stand-in for the Flurry analytics SDK for Android (FlurryAgent): a plain replacement with only
 * the members this app calls, not the vendor's code. The SDK served on Maven Central (12.x, 13.x)
 * no longer has onStartSession(Context, String). It sends nothing; it writes each call to the
 * Android log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "Analytics";

	private FlurryAgent() {
	}

	/**
	 * Starts an analytics session for the context under the API key.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start session key=" + apiKey + " context=" + context);
	}

	/**
	 * Ends the analytics session of the context.
	 */
	public static void onEndSession(Context context) {
		Log.i(TAG, "end session context=" + context);
	}

	/**
	 * Reports an error with its message, stack trace and class name.
	 */
	public static void onError(String message, String trace, String className) {
		Log.e(TAG, "error " + className + ": " + message + "\n" + trace);
	}
}
