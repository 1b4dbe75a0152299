package com.cyvotia.app351319.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app351319.ads.AdLoadListener;

/**
 * Adds the activity's ad view to the layout we pass in
 * And displays the layout when we are done
 */
final class LayoutAddCallback implements AdLoadListener {
    private WebViewActivity activity;
    private LinearLayout layout;

    LayoutAddCallback(WebViewActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onLoaded() {
        //  Add the view
        layout.addView(activity.webAdView);
        // addView fails if the ad view already has a parent, so this must run once per ad view.
        layout.setVisibility(View.VISIBLE);
    }
}
