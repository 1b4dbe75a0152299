package com.cyvotia.app351319.activity;

import android.view.View;

/**
 * Switches button to "pause", not "play"
 */
final class ShowPauseButtonTask implements Runnable {
    private AudioPlayerListener host;

    ShowPauseButtonTask(AudioPlayerListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Posted from onPlay and onResume; also hides the spinner in case a prepare or seek showed it.
        host.progressBar.setVisibility(View.GONE);
        host.playButton.setVisibility(View.GONE);
        host.pauseButton.setVisibility(View.VISIBLE);
    }
}
