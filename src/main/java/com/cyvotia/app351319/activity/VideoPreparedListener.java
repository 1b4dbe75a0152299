package com.cyvotia.app351319.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * Once the video is prepared, starts the poller that moves the seek bar and starts playback when
 * enough is buffered. The loading dialog stays up, showing the buffer level, until then.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivityNew activity;
    final SeekBar seekBar;
    final ProgressDialog dlg;

    VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog dlg) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.dlg = dlg;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        dlg.setMessage("Buffering...");
        // Created only now, because the poller reads the duration, known once prepared.
        activity.progressThread = new VideoProgressListener(this, activity.videoView);
        activity.progressThread.start();
    }
}
