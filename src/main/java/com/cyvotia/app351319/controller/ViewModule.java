/*
 * Switches the activity's main ViewFlipper between its child views with fade animations. onLoad
 * succeeds only for an Activity context containing the flipper; showView finds a view, optionally
 * tags it with parameters and displays it, and getViewId maps a content type name to a view id.
 */
package com.cyvotia.app351319.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app351319.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewModule extends BaseModule {
    /**
     * Raw map from type name to Integer view id.
     */
    private static final Map VIEW_IDS = new TreeMap();

    private Activity activity = null;
    private ViewFlipper flipper = null;

    static {
        VIEW_IDS.put("album", R.id.albumview);
        VIEW_IDS.put("rss", R.id.feedview);
        VIEW_IDS.put("message", -101);
        VIEW_IDS.put("html", -100);
    }

    @Override
    protected final boolean onLoad(Context context) {
        boolean result = false;

        if (context instanceof Activity) {
            activity = (Activity) context;
            flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);

            if (flipper != null) {
                flipper.setInAnimation(context, android.R.anim.fade_in);
                flipper.setOutAnimation(context, android.R.anim.fade_out);
            }

            // False when the context is not an Activity or lacks the flipper, so BaseModule keeps
            // the module unloaded.
            result = (flipper != null);
        }

        return result;
    }

    public final View getView(int viewId) {
        return showView(viewId, null);
    }

    public final View showView(int viewId, Object... params) {
        ensureFlipper();

        // The view must be a direct child of the flipper, since indexOfChild looks only at direct
        // children.
        View view = flipper.findViewById(viewId);

        // getView passes null, which leaves the view's existing tag alone.
        if (params != null) {
            view.setTag(params);
        }

        int childIndex = flipper.indexOfChild(view);

        MetricsModule.getLogger().info("Showing view " + viewId + " at index " + childIndex);
        flipper.setDisplayedChild(childIndex);

        return view;
    }

    private final void ensureFlipper() {
        // Looks the flipper up again when load found none but an activity is known.
        if (flipper == null && activity != null) {
            flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
        }
    }

    public static int getViewId(String type) {
        // A null or unknown type falls back to the feed view, so "video" returns R.id.feedview.
        int id = R.id.feedview;

        if (type != null && VIEW_IDS.containsKey(type)) {
            id = ((Integer) VIEW_IDS.get(type)).intValue();
        }

        return id;
    }
}
