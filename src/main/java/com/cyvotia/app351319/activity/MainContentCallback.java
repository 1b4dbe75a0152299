package com.cyvotia.app351319.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ads.AdLoadListener;
import com.cyvotia.app351319.util.DensityUtils;

/**
 * Shows the ad view and makes room for it below the main content
 */
final class MainContentCallback implements AdLoadListener {
    private MainActivity activity;
    private LinearLayout layout;

    MainContentCallback(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onLoaded() {
        //  Add the view
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
        //  Update the view elements to reflect the new position of the feed view
        ViewGroup feedView = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
        ViewGroup.LayoutParams layoutParams = feedView.getLayoutParams();
        ((FrameLayout.LayoutParams)layoutParams).bottomMargin += DensityUtils.dpToPixels(50);
        feedView.setLayoutParams(layoutParams);
    }
}
