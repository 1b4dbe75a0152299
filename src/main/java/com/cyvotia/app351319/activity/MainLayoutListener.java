package com.cyvotia.app351319.activity;

import android.graphics.Rect;

import com.cyvotia.app351319.ui.CustomImageView;

final class MainLayoutListener implements CustomImageView.OnLayoutListener {
    private MainActivity activity;
    private CustomImageView imageView;
    private Rect bounds;

    MainLayoutListener(MainActivity activity, CustomImageView imageView, Rect bounds) {
        this.activity = activity;
        this.imageView = imageView;
        this.bounds = bounds;
    }

    @Override
    public final void onLayout() {
        // Updates the refresh bounds after each layout pass of the refresh icon, so touches test
        // the current spot.
        MainActivity.expandHitRect(imageView, bounds);
    }
}
