/*
 * Section click handler that returns the clicked position to the calling activity instead of
 * opening a section.
 */
package com.cyvotia.app351319.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app351319.config.ModuleConfig;
import com.cyvotia.app351319.section.SectionClickListener;

public final class PhoneGapResultHandler extends SectionClickListener {

    public PhoneGapResultHandler (Activity activity, View adView) {
        super(activity, adView);
    }

    /**
     * The position becomes the result code, so position 2 yields result 2. The module is ignored,
     * and the exit has no animation.
     */
    @Override
    protected final void openSection(ModuleConfig module, int position){
        activity.setResult(position);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
