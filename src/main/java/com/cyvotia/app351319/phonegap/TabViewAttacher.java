/*
 * AdLoadListener that, on load, adds the tab activity's ad view to the given layout and makes the
 * layout visible.
 */
package com.cyvotia.app351319.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app351319.ads.AdLoadListener;

final class TabViewAttacher implements AdLoadListener {
		
	private PhoneGapTabActivity activity;
	private LinearLayout layout;
	
	TabViewAttacher(PhoneGapTabActivity activity, LinearLayout layout){
		this.activity = activity;
		this.layout = layout;
	}
			
	/**
	 * Reads activity.adView at call time, so it adds whatever view the activity holds at that
	 * moment.
	 */
	@Override
	public final void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}
}
