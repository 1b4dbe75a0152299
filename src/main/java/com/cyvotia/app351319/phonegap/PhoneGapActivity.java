package com.cyvotia.app351319.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The HTML section's page: a WebView showing the start page bundled in the app's assets.
 */
public class PhoneGapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links inside the page open in this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		webView.loadUrl("file:///android_asset/www/index.html");
	}

}
