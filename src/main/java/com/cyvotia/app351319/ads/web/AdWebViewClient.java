/*
 * WebView client that opens ad links outside the app and tells an AdLoadListener, at most once,
 * when the ad page finishes loading.
 */
package com.cyvotia.app351319.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app351319.ads.AdLoadListener;

final class AdWebViewClient extends WebViewClient {

	private final AdLoadListener listener;
	private final Context context;
	private boolean loaded = false;
	
	public AdWebViewClient(AdLoadListener listener, Context context){
		this.listener = listener;
		this.context = context;
	}
	
	/**
	 * Every link click goes to an ACTION_VIEW activity, and returning true keeps the WebView
	 * itself from navigating.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){ 
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    context.startActivity(intent);
	    return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (!loaded){
			loaded = true;
			listener.onLoaded();
		}
	}
	
	/**
	 * Setting loaded here blocks the later onPageFinished notification, so a failed page never
	 * triggers onLoaded.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		loaded = true;
	}
}
