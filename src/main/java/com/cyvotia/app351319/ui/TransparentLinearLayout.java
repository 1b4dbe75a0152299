/*
 * LinearLayout whose background is drawn with a fixed alpha read from its XML attributes.
 */
package com.cyvotia.app351319.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app351319.ResourceIds;

public class TransparentLinearLayout extends LinearLayout {
    private int alpha = 255;

    public TransparentLinearLayout( Context context, AttributeSet attrs ) {
        super( context, attrs );

        TypedArray a = context.obtainStyledAttributes( attrs, ResourceIds.styleableAttrs );
        // Index 0 of the styleable array supplies the alpha. When the attribute is absent it
        // defaults to 255, fully opaque; Drawable alpha ranges from 0 to 255.
        this.alpha = a.getInteger( 0, 255 );
        // The TypedArray must be recycled once reading is done.
        a.recycle();
    }

    @Override
    protected void dispatchDraw( Canvas canvas ) {
        if ( getBackground() != null ) {
            // The alpha is reapplied on every dispatchDraw, so a background replaced later still
            // gets the same value.
            getBackground().setAlpha( alpha );
        }

        super.dispatchDraw( canvas );
    }
}
