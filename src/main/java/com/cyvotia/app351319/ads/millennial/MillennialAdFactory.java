/*
 * Builds Millennial Media banner views from app configuration and requests ads on them. createView
 * fills a MillennialAdConfig from the config store and the display metrics, then passes its values
 * to the MMAdView constructor. loadAd expects a view made by createView.
 */
package com.cyvotia.app351319.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.ads.AdFactory;
import com.cyvotia.app351319.ads.AdLoadListener;
import com.cyvotia.app351319.config.AppProperties;
import com.cyvotia.app351319.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdFactory implements AdFactory {

	@Override
	public final View createView(Activity activity) {
		MillennialAdConfig adConfig = new MillennialAdConfig();
		AppProperties appProperties = ServiceManager.getInstance().getConfigService().getConfigStore();
		// Missing keys fall back to the banner-top type and a height of 53 dp.
		String adType = appProperties.getString("ads.millennial.type", "MMBannerAdTop");	
		int height = appProperties.getInt("ads.raw.height", 53);		
		adConfig.setApid(ServiceManager.getInstance().getConfigService().getConfig().getAdTag());
		adConfig.setAdType(adType);
		// Marking the config as requested is what makes isRequested pass true into the view
		// constructor.
		adConfig.markRequested();

		Hashtable<String, String> adOptions = new Hashtable<String, String>();			
		// The screen width is already in pixels; only the height is in dp.
		adOptions.put("width", String.valueOf(ServiceManager.getInstance().getDisplayService().getDisplayMetrics().widthPixels));
		adOptions.put("height", String.valueOf(DensityUtils.dpToPixels(height)));
		
		adConfig.setAdOptions(adOptions);
		 
		return new MMAdView(activity, adConfig.getApid(), adConfig.getAdType(), adConfig.getAdHeight(), adConfig.isRequested(), adConfig.getAdOptions());
	}

	/**
	 * The listener fires as soon as callForAd returns, not on any later ad-arrival event. A view
	 * not made by createView fails the MMAdView cast.
	 */
	@Override
	public final void loadAd(View adview, AdLoadListener listener) {
		((MMAdView) adview).callForAd();
		if (listener != null) listener.onLoaded();
	}
}
