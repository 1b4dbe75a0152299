package com.cyvotia.app351319.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.util.ErrorDialogs;

/**
 * Closes the loading dialog and tells the user the video cannot be played.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private VideoViewActivityNew activity;
    private ProgressDialog dlg;

    VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dlg) {
        this.activity = activity;
        this.dlg = dlg;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        dlg.dismiss();
        AppLog.reportException(new Exception("Video playback error " + what + ", " + extra));
        ErrorDialogs.showErrorDialog(activity, "The video could not be played.");
        // Handled here, so the VideoView does not show its own error dialog.
        return true;
    }
}
