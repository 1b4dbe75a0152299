/*
 * Posted after a seek completes. It switches the audio bar to the pause button with the spinner
 * hidden, then resumes the audio player from the UI thread.
 */
package com.cyvotia.app351319.activity;

import android.view.View;

final class StartPlaybackUiTask implements Runnable {
    private AudioPlayerListener host;

    StartPlaybackUiTask(AudioPlayerListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.progressBar.setVisibility(View.GONE);
        host.playButton.setVisibility(View.GONE);
        host.pauseButton.setVisibility(View.VISIBLE);
        host.activity.audioPlayer.resume();
    }
}
