/*
 * Backing out of the loading dialog while the video prepares or buffers finishes the activity
 * instead of leaving a bare player screen.
 */
package com.cyvotia.app351319.activity;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog closes the player.
 */
final class VideoCancelListener implements DialogInterface.OnCancelListener {
    private VideoViewActivityNew activity;

    VideoCancelListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
