package com.cyvotia.app351319.controller;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Captures the default display's metrics and the context's resources once at load, for other code
 * to read through the getters.
 */
public final class DisplayModule extends BaseModule {
    private DisplayMetrics metrics = null;
    private Resources resources = null;

    @Override
    protected final boolean onLoad(Context context) {
        // Until load runs both getters return null, which BitmapUtils checks for.
        metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        resources = context.getResources();

        return true;
    }

    public final DisplayMetrics getDisplayMetrics() {
        return metrics;
    }

    public final Resources getResources() {
        return resources;
    }
}
