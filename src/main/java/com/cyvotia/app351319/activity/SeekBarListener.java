package com.cyvotia.app351319.activity;

import android.widget.SeekBar;

import com.cyvotia.app351319.controller.MetricsModule;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private WebViewActivity activity;

    SeekBarListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //  Do nothing
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // While this flag is set, onBufferUpdate stops pushing buffer progress to the bar.
        if (activity.audioBarVisible) {
            //  Signal that we are doing the seeking so we aren't fighting for control of the progress bar
            activity.userSeeking = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.audioBarVisible) {
            MetricsModule.getLogger().info("Seek bar is at " + seekBar.getProgress());
            // Never seek past the buffered part of the audio
            float progressPercentage = ((float) seekBar.getProgress() / (float) seekBar.getMax());
            // Clamp to the buffered part; e.g. progress 600 of max 1000 is 0.6, so 60 > a buffer
            // of 40 gives 0.40.
            if ((int) (progressPercentage * 100) > activity.audioPlayer.getBufferedPercent()) {
                progressPercentage = activity.audioPlayer.getBufferedPercent() / 100.0F;
            }
            // E.g. 0.40 of a 200000 ms duration seeks to 80000 ms.
            int millisecond = (int) (progressPercentage * activity.audioPlayer.getDuration());
            MetricsModule.getLogger().info("MediaPlayer seeking to " + millisecond);
            activity.audioPlayer.seekTo(millisecond);
            //  Show progress again
            activity.userSeeking = false;
        }
    }
}
