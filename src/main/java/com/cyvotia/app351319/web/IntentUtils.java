package com.cyvotia.app351319.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {
	
	/**
	 * tries to open given url with an activity that can view it
	 * @param context is needed for intent approach
	 * @param url 
	 * @return true if url processed
	 *         or false if not
	 */
	public static boolean openUrl(Context context, String url) {
		// Returns false without starting anything when no activity can handle the URL.
		boolean result = false;
		Intent intent = findViewIntent(context,url);
		if(intent != null) {
			context.startActivity(intent);
		    result = true;
		}
		return result;
	}
	
	public static Intent findViewIntent(Context context, String url) {
	    Uri uri = Uri.parse(url);
	    Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_VIEW);
	    intent.setData(uri);
        // Checking resolveActivity first keeps startActivity from throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return intent;
        }
        return null;
	}
}
