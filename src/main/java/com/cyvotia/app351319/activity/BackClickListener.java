/*
 * Closes the video player when the back control is tapped, by finishing the activity this listener
 * was built with.
 */
package com.cyvotia.app351319.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private VideoViewActivityNew activity;

    BackClickListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the player; onDestroy stops playback.
        activity.finish();
    }
}
