/*
 * Runnable that AudioPlayerListener.onError posts to the UI thread. It reads the listener's
 * progress bar and activity, hides the spinner first, and then raises the audio error dialog with
 * the app's error-message string.
 */
package com.cyvotia.app351319.activity;

import android.view.View;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.util.ErrorDialogs;

/**
 * Hides progress and shows error dialog
 */
final class AudioErrorTask implements Runnable {
    private AudioPlayerListener host;

    AudioErrorTask(AudioPlayerListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.progressBar.setVisibility(View.GONE);
        ErrorDialogs.showErrorDialog(host.activity,
                host.activity.getText(R.string.audio_error_message));
    }
}
