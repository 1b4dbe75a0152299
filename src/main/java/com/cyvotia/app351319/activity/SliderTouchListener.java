/*
 * Touch handler that treats a press inside the given Rect as a refresh request. On ACTION_DOWN it
 * logs the raw position at debug level. If the point falls inside bounds, it calls refreshFeed and
 * consumes the event.
 */
package com.cyvotia.app351319.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app351319.controller.MetricsModule;

final class SliderTouchListener implements View.OnTouchListener {
    private MainActivity activity;
    private Rect bounds;

    SliderTouchListener(MainActivity activity, Rect bounds) {
        this.activity = activity;
        this.bounds = bounds;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The isDebugEnabled check keeps the log string from being built when debug logging is
            // off.
            if (MetricsModule.getLogger().isDebugEnabled()) {
                MetricsModule.getLogger().debug(
                        "Slider touch at [" + (int) event.getRawX() + "," + (int) event
                                .getRawY() + "]");
            }
            // Raw, screen-based coordinates are compared here, so bounds must hold screen
            // coordinates as well. A touch outside bounds, or any action other than down, returns
            // false so the view still handles it.
            if (bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (MetricsModule.getLogger().isDebugEnabled()) {
                    MetricsModule.getLogger().debug("Refresh touched");
                }
                activity.refreshFeed();
                return true;
            }
        }

        return false;
    }
}
