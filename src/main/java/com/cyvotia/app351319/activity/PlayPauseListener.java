/*
 * Flips video playback on each tap, swapping the button's icon to match, then restarts the
 * countdown that hides the controls.
 */
package com.cyvotia.app351319.activity;

import android.view.View;

import com.cyvotia.app351319.R;

/**
 * Toggles between play and pause; the button shows the action it will take next.
 */
final class PlayPauseListener implements View.OnClickListener {
    private VideoViewActivityNew activity;

    PlayPauseListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The player's own state picks the branch, so a tap after the video ended starts it again.
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            activity.playButton.setImageResource(R.drawable.play_icon);
        }
        else {
            activity.videoView.start();
            activity.playButton.setImageResource(android.R.drawable.ic_media_pause);
        }
        // Reached on both branches, so any tap keeps the controls up for a full countdown.
        activity.scheduleHide();
    }
}
