/*
 * Stand-in for the Flurry analytics SDK for Android, under the obfuscated name (com.a.a.d) that
 * the app calls: a plain replacement with only the members this app calls, not the vendor's
 * code. It sends nothing; it writes each call to the Android log.
 */
package com.a.a;

import android.content.Context;
import android.util.Log;

public final class d {
	private static final String TAG = "Analytics";

	private d() {
	}

	/**
	 * Starts an analytics session for the context under the API key.
	 */
	public static void a(Context context, String apiKey) {
		Log.i(TAG, "start session key=" + apiKey + " context=" + context);
	}

	/**
	 * Ends the analytics session of the context.
	 */
	public static void a(Context context) {
		Log.i(TAG, "end session context=" + context);
	}

	/**
	 * Reports an error with its message, stack trace and class name.
	 */
	public static void a(String message, String trace, String className) {
		Log.e(TAG, "error " + className + ": " + message + "\n" + trace);
	}
}
