package com.cyvotia.app351319.activity;

import android.widget.SeekBar;

/**
 * Seeks the video to where the user lets go of the seek bar. The controls stay up while the bar
 * is held.
 */
final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    private VideoViewActivityNew activity;

    VideoSeekListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //  Do nothing
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.cancelHideTask();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // E.g. progress 250 of max 1000 on a 120000 ms video seeks to 30000 ms.
        float fraction = (float) seekBar.getProgress() / (float) seekBar.getMax();
        activity.videoView.seekTo((int) (fraction * activity.videoView.getDuration()));
        activity.scheduleHide();
    }
}
