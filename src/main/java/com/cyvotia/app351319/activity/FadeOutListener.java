package com.cyvotia.app351319.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a control once its fade-out ends, so the invisible control no longer takes touches.
 */
final class FadeOutListener implements Animation.AnimationListener {
    private VideoViewActivityNew activity;
    private View view;

    FadeOutListener(VideoViewActivityNew activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        //  Do nothing
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        //  Do nothing
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Skipped when the controls were shown again meanwhile.
        if (!activity.controlsVisible) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
