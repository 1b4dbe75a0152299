package com.cyvotia.app351319.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the video shows the controls and restarts the countdown that hides them.
 */
final class VideoTouchListener implements View.OnTouchListener {
    private VideoViewActivityNew activity;

    VideoTouchListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showControls();
            activity.scheduleHide();
        }
        return true;
    }
}
