/*
 * Pairs with FadeOutListener: this one shows a control as its fade-in begins, the other hides it
 * when its fade-out ends, both going by the activity's controlsVisible flag.
 */
package com.cyvotia.app351319.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes a control visible as its fade-in starts.
 */
final class ViewAnimationListener implements Animation.AnimationListener {
    private VideoViewActivityNew activity;
    private View view;

    ViewAnimationListener(VideoViewActivityNew activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // If the controls were hidden again before this animation began, the control is left as it
        // is.
        if (activity.controlsVisible) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        //  Do nothing
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        //  Do nothing
    }
}
