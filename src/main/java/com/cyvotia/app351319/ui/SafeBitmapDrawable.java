/*
 * BitmapDrawable that keeps its own reference to the bitmap and skips drawing once that bitmap is
 * null or recycled.
 */
package com.cyvotia.app351319.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
    private Bitmap bitmap;

    public SafeBitmapDrawable( Resources res, Bitmap bitmap ) {
        super( res, bitmap );
        this.bitmap = bitmap;
    }

    @Override
    public void draw( Canvas canvas ) {
        // Android throws when drawing a recycled bitmap, so this check turns that case into a
        // frame with nothing drawn.
        if ( bitmap != null && !bitmap.isRecycled() ) {
            super.draw( canvas );
        }
    }

    public final boolean isBitmapInvalid() {
        // Uses the same condition that draw checks.
        return bitmap == null || bitmap.isRecycled();
    }
}
