package com.cyvotia.app351319.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.ads.AdFactory;
import com.cyvotia.app351319.ads.AdLoadListener;
import com.cyvotia.app351319.ads.web.WebViewAdFactory;
import com.cyvotia.app351319.ads.banner.BannerViewFactory;
import com.cyvotia.app351319.ads.millennial.MillennialAdFactory;
import com.cyvotia.app351319.util.ConnectivityUtils;
import com.cyvotia.app351319.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdManager extends BaseModule {

	private final Map handlers = new TreeMap();

	private boolean adsEnabled = true;

	/**
	 * Registers the three ad factories under their type ids, then decides whether ads are enabled.
	 */
	@Override
	protected boolean onLoad(Context context) {
		this.handlers.put("debug", new BannerViewFactory());
		this.handlers.put("millennial", new MillennialAdFactory());
		this.handlers.put("custom", new WebViewAdFactory());
		
		// Ads stay enabled only if the config flag is set, an ad type is configured, and a network
		// is available when the module loads; it is not checked again later.
		this.adsEnabled = ServiceManager.getInstance().getConfigService().getConfigStore().getBoolean("ads.enabled")
				&& !StringUtils.isNullOrBlankLiteral(ServiceManager.getInstance().getConfigService().getConfig().getAdType())
				&& ConnectivityUtils.isNetworkAvailable(context);

		return true;
	}

	private AdFactory findHandler(String id) {
		return (AdFactory) this.handlers.get(id);
	}

	/**
	 * If no factory is registered for the configured type, nothing is loaded and the listener is
	 * never called.
	 */
	public void renderAd(View parent, AdLoadListener listener) {
		AdFactory factory = findHandler(ServiceManager.getInstance().getConfigService().getConfig()
				.getAdType());
		if (factory != null)
			factory.loadAd(parent, listener);
	}

	/**
	 * An unknown ad type yields an empty View, so callers always get a view to add to their
	 * layout.
	 */
	public View createAdView(Activity parent) {
		AdFactory factory = findHandler(ServiceManager.getInstance().getConfigService().getConfig()
				.getAdType());

		return factory != null ? factory.createView(parent) : new View(parent);
	}

	public boolean isAdsEnabled() {
		return this.adsEnabled;
	}

}
