/*
 * Posted when playback completes. Like ResetPlayButtonTask, it runs on the UI thread and leaves
 * the spinner's visibility untouched.
 */
package com.cyvotia.app351319.activity;

import android.view.View;

/**
 * Switches button to "play", not "pause"
 */
final class ShowPlayButtonTask implements Runnable {
    private AudioPlayerListener host;

    ShowPlayButtonTask(AudioPlayerListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.playButton.setVisibility(View.VISIBLE);
        host.pauseButton.setVisibility(View.GONE);
    }
}
