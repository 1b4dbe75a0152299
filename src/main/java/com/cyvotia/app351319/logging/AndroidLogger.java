/*
 * Android Logger that writes each message to the platform log under the tag "FeedReader", dropping
 * any message whose severity is below the threshold held in one field. The error and warn variants
 * that take a Throwable pass it along, so its stack trace is logged too.
 */
package com.cyvotia.app351319.logging;

import android.util.Log;

public final class AndroidLogger extends Logger {
	
	// 1 = debug, 2 = info, 3 = warn, 4 = error
	private int level = 1;	
	
	public AndroidLogger(){

	}
	
	public final boolean isDebugEnabled() {
		return level <= 1;
	}

	public final void debug(String msg) {
		if (level <= 1){
			Log.d("FeedReader", msg);
		}
	}

	public final void error(String msg) {
		if (level <= 4){
			Log.e("FeedReader", msg);
		}
	}

	public final void errorWithException(String msg, Throwable e) {
		if (level <= 4){
			Log.e("FeedReader", msg, e);
		}
	}

	public final void info(String msg) {
		if (level <= 2){
			Log.i("FeedReader", msg);
		}
	}

	public final void warn(String msg) {
		if (level <= 3){
			Log.w("FeedReader", msg);
		}
	}

	public final void warnWithException(String msg, Throwable e) {
		if (level <= 3){
			Log.w("FeedReader", msg, e);
		}
	}
	
	public final void resetLevel(){
		level = 1;
	}
	
}
