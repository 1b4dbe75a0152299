package com.cyvotia.app351319.activity;

import android.media.MediaPlayer;

import com.cyvotia.app351319.R;

/**
 * At the end of the video the play icon shows again, with the controls.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private VideoViewActivityNew activity;

    VideoCompletionListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.playButton.setImageResource(R.drawable.play_icon);
        activity.showControls();
    }
}
