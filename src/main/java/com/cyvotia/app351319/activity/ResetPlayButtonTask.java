/*
 * Posted from AudioPlayerListener.onStop. It shows the play button and hides the pause button, and
 * leaves the spinner as it is.
 */
package com.cyvotia.app351319.activity;

import android.view.View;

final class ResetPlayButtonTask implements Runnable {
    private AudioPlayerListener host;

    ResetPlayButtonTask(AudioPlayerListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.playButton.setVisibility(View.VISIBLE);
        host.pauseButton.setVisibility(View.GONE);
    }
}
