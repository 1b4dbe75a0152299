/*
 * Screen with a single tab that runs PhoneGapActivityGroup, plus a title slider, an optional ad
 * bar and a section list. onCreate builds the tab with the screen's extras, creates and renders an
 * ad when the ad service enables ads, and wires section clicks to PhoneGapResultHandler.
 * TabViewAttacher later inserts the ad through the package-visible adView field, which onDestroy
 * tears down.
 */
package com.cyvotia.app351319.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.ads.AdLoadListener;
import com.cyvotia.app351319.section.SectionListSetup;

public class PhoneGapTabActivity extends TabActivity {

	/**
	 * Stays null when ads are disabled, and PhoneGapResultHandler then receives null.
	 */
	View adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.phonegap_view);
		this.getWindow().setWindowAnimations(0);
		
		Bundle extras = getIntent().getExtras();
		String sectionTitle = extras.getString("section");
        if (sectionTitle != null) {
	        TextView sliderText = (TextView) findViewById(R.id.slider_text);
	        sliderText.setText(sectionTitle);
        }

		TabHost tabHost = getTabHost();

		Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
		intent.putExtras(this.getIntent().getExtras());
		tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup")
				.setIndicator("PhoneGapActivityGroup",
						getResources().getDrawable(R.drawable.icon))
				.setContent(intent));
		
		tabHost.setCurrentTab(0);
		
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_marker);
     	// The ad is rendered but not shown here; the attacher adds it to the layout once loading
     	// reports done.
     	if (ServiceManager.getInstance().getAdService().isAdsEnabled()){
    		adView = ServiceManager.getInstance().getAdService().createAdView(this);
    		AdLoadListener adLoadListener = new TabViewAttacher(this, adLayout);
    		ServiceManager.getInstance().getAdService().renderAd(adView, adLoadListener);
     	}
     	
     	SectionListSetup.setup(this, new PhoneGapResultHandler(this, adView));
	}
	
	@Override
    protected void onDestroy() {
		if(adView != null){
			// the ad view is only attached once it has loaded
			if (adView.getParent() != null) {
				((ViewGroup)adView.getParent()).removeView(adView);
			}
			// Only WebView ads are destroyed; other view types are just detached.
			if (adView instanceof WebView) {
				((WebView)adView).destroy();
			}
			adView = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Finishes without a closing animation instead of using the default back handling.
	 */
	@Override
	public void onBackPressed() {
	    finish();
            
        overridePendingTransition(0, 0);
	}
}
