/*
 * ImageView that notifies an optional listener after each layout pass. When a listener is set and
 * the layout changed, it first records the new left, top, right and bottom edges in a private
 * Rect.
 */
package com.cyvotia.app351319.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    public interface OnLayoutListener {
        void onLayout();
    }

    private final Rect bounds = new Rect();
    private OnLayoutListener layoutListener;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout( boolean changed, int l, int t, int r, int b ) {
        // super.onLayout runs first, so the view has finished its own layout before the listener
        // is told.
        super.onLayout( changed, l, t, r, b );
        if ( layoutListener != null ) {
            // Bounds are updated only while a listener is set; without one, the Rect keeps its
            // last values.
            if ( changed ) {                
                bounds.left = l;
                bounds.top = t;
                bounds.right = r;
                bounds.bottom = b;
            }
            // The listener is called on every pass, even when changed is false.
            layoutListener.onLayout();
        }
    }

    public final void setOnLayoutListener( OnLayoutListener onLayoutListener ) {
        this.layoutListener = onLayoutListener;
    }
}
