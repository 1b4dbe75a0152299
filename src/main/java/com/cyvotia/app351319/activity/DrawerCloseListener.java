/*
 * Drawer-close callback that re-runs MainActivity.expandHitRect with the image view and Rect it
 * was built with. Whatever that method computes into the Rect then reflects the closed drawer.
 * DrawerOpenListener does the same when the drawer opens.
 */
package com.cyvotia.app351319.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app351319.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    private MainActivity activity;
    private CustomImageView imageView;
    private Rect bounds;

    DrawerCloseListener(MainActivity activity, CustomImageView imageView, Rect bounds) {
        this.activity = activity;
        this.imageView = imageView;
        this.bounds = bounds;
    }

    @Override
    public final void onDrawerClosed() {
        MainActivity.expandHitRect(imageView, bounds);
    }
}
