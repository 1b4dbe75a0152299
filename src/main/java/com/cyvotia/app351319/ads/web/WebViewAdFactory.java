/*
 * Serves ads from a bundled HTML page in a JavaScript-enabled WebView. loadAd attaches an
 * AdWebViewClient so that the listener hears about the first finished page load.
 */
package com.cyvotia.app351319.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app351319.ads.AdFactory;
import com.cyvotia.app351319.ads.AdLoadListener;

import java.security.InvalidParameterException;

public final class WebViewAdFactory implements AdFactory {

	@Override
	public final View createView(Activity activity) {
		View adView = null;
	    // A null activity raises InvalidParameterException instead of returning null.
	    if (activity != null){
	    	WebView webView = new WebView(activity);
	        webView.getSettings().setJavaScriptEnabled(true);
	        adView = webView;
	    }else{
	    	throw new InvalidParameterException();
	    }
	    return adView;
	}

	@Override
	public final void loadAd(View adview, AdLoadListener listener) {
		WebView webView = (WebView)adview;
		// A null view throws InvalidParameterException, and a view that is not a WebView fails the
		// cast above with ClassCastException.
		if (webView != null){			
			// With a null listener no client is set and nothing is notified.
			if (listener != null)
				webView.setWebViewClient(new AdWebViewClient(listener, webView.getContext()));
			webView.loadUrl("file:///android_asset/custom_ad_tag.html");
		}else{
			throw new InvalidParameterException();
		}				
	}

}
