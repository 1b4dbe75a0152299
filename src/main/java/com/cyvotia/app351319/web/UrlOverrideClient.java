/*
 * WebView client that hands every navigation to one of four handlers chosen by URL scheme, so the
 * WebView never loads a URL itself.
 */
package com.cyvotia.app351319.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideClient extends WebViewClient {
	private UrlHandler audioHandler;
	private UrlHandler videoHandler;
	private UrlHandler mapHandler;
	private UrlHandler defaultHandler;
	
	public UrlOverrideClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler, UrlHandler defaultHandler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}
	
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        String lowerCaseUrl = url.toLowerCase().trim();
        if (lowerCaseUrl.startsWith("playaudio://")) {
        	this.audioHandler.handleUrl(url);
        } else if (lowerCaseUrl.startsWith("playvideo://")) {
        	this.videoHandler.handleUrl(url);
        } else if (lowerCaseUrl.startsWith("showmap://")) {
        	this.mapHandler.handleUrl(url);
        } else {
        	this.defaultHandler.handleUrl(url);
        }
        // Returning true cancels the WebView's own load for every URL.
        return true;
    }
}
