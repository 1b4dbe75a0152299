/*
 * SlidingDrawer that logs a line through MetricsModule for every touch event it handles and then
 * applies the standard behavior. Interception is passed through unchanged.
 */
package com.cyvotia.app351319.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app351319.controller.MetricsModule;

public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent event ) {
        return super.onInterceptTouchEvent( event );
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        // Logs for every MotionEvent, so a single drag produces one line per move event as well as
        // for down and up.
        MetricsModule.getLogger().info("CustomSlidingDrawer touched");
        return super.onTouchEvent( event );
    }
}
