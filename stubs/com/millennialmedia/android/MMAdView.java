/*
 * Stand-in for the Millennial Media ad SDK for Android (com.millennialmedia.android): a plain
 * replacement with only the members this app calls, not the vendor's code. It fetches no ads;
 * callForAd() shows a local placeholder banner naming the ad placement.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Hashtable;

/**
 * An ad banner view; a WebView, so the host can destroy it as one.
 */
public class MMAdView extends WebView {
	private final String apid;
	private final String adType;
	private final Hashtable adOptions;

	public MMAdView(Activity activity, String apid, String adType, int adHeight, boolean requested,
			Hashtable adOptions) {
		super(activity);
		this.apid = apid;
		this.adType = adType;
		this.adOptions = adOptions;
	}

	/**
	 * Asks for an ad and shows it: a banner of the size in the "width" and "height" options
	 * (pixels), naming the ad type and placement. Each call replaces the banner shown before.
	 */
	public void callForAd() {
		String width = adOptions != null ? (String) adOptions.get("width") : null;
		String height = adOptions != null ? (String) adOptions.get("height") : null;
		StringBuilder html = new StringBuilder();
		html.append("<html><body style=\"margin:0\"><div style=\"");
		if (width != null) {
			html.append("width:").append(width).append("px;");
		}
		if (height != null) {
			html.append("height:").append(height).append("px;");
		}
		html.append("background:#dddddd;text-align:center\">");
		html.append(TextUtils.htmlEncode(adType != null ? adType : ""));
		html.append(" ");
		html.append(TextUtils.htmlEncode(apid != null ? apid : ""));
		html.append("</div></body></html>");
		loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
	}
}
