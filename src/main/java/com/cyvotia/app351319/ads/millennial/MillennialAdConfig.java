/*
 * Mutable holder for the values that MillennialAdFactory passes to the MMAdView constructor:
 * placement id, ad type, height, an options table and a requested flag.
 */
package com.cyvotia.app351319.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdConfig {

	private String apid;
	private String adType;
	/**
	 * No setter exists, so this stays -1 and getAdHeight always returns -1.
	 */
	private int adHeight = -1;
	private Hashtable adOptions;
	/**
	 * Only markRequested changes this, and only ever to true.
	 */
	private boolean requested = false;
	
	public MillennialAdConfig() {
		
	}

	public final String getApid() {
		return apid;
	}

	public final void setApid(String apid) {
		this.apid = apid;
	}

	public final String getAdType() {
		return adType;
	}

	public final void setAdType(String adType) {
		this.adType = adType;
	}

	public final int getAdHeight() {
		return adHeight;
	}

	public final Hashtable getAdOptions() {
		return adOptions;
	}

	public final void setAdOptions(Hashtable adOptions) {
		this.adOptions = adOptions;
	}

	public final boolean isRequested() {
		return requested;
	}

	public final void markRequested() {
		this.requested = true;
	}

}
