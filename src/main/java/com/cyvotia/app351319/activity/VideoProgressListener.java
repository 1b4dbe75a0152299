/*
 * Maps VideoProgressThread callbacks onto the owner's seek bar: playback progress sets the primary
 * progress, and the buffer level sets the secondary progress. Buffer updates also choose between
 * showing a buffering state and starting playback, using the activity's prepared and bufferPercent
 * fields.
 */
package com.cyvotia.app351319.activity;

import android.widget.VideoView;

import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.media.video.VideoProgressThread;

final class VideoProgressListener extends VideoProgressThread {
    final VideoPreparedListener owner;

    VideoProgressListener(VideoPreparedListener owner, VideoView view) {
        super(view);
        this.owner = owner;
    }

    @Override
    public final void onProgress(float percentage) {
        int seekBarMax = owner.seekBar.getMax();
        // Here percentage is used as a 0..1 fraction, so max 1000 and 0.3 give 300.
        owner.seekBar.setProgress((int) (seekBarMax * percentage));
    }

    @Override
    public final void onBufferUpdate(float percentage) {
        MetricsModule.getLogger().info("Video buffer at " + percentage);
        // Example: with prepared false and bufferPercent 0, the first update takes the else branch
        // and starts playback whatever the percentage is.
        if (owner.activity.prepared || (owner.activity.bufferPercent > 0 && percentage <= 10)) {
            // Maps 0..10 onto 0..100 for the buffering display, so 4 becomes 40.
            float percentNum = (percentage / 10) * 100;
            owner.activity.runOnUiThread(new BufferingRunnable(this, percentNum));
        }
        else {
            owner.activity.onBufferReady();
            owner.activity.runOnUiThread(new PlaybackStartRunnable(this));
        }
        int seekBarMax = owner.seekBar.getMax();
        // Unlike onProgress, this percentage is on a 0..100 scale and is divided by 100 first, so
        // max 1000 and 35 give 350.
        owner.seekBar.setSecondaryProgress((int) (seekBarMax * (percentage / 100)));
    }
}
