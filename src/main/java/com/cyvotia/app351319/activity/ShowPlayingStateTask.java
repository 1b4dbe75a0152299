/*
 * Posted once the player is prepared. Only if the player is already playing does it show the audio
 * bar and switch to the pause button with the spinner hidden; otherwise nothing changes.
 */
package com.cyvotia.app351319.activity;

import android.view.View;

final class ShowPlayingStateTask implements Runnable {
    private AudioPlayerListener host;

    ShowPlayingStateTask(AudioPlayerListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.activity.audioPlayer.isPlaying()) {
            host.activity.showAudioBar();
            host.playButton.setVisibility(View.GONE);
            host.progressBar.setVisibility(View.GONE);
            host.pauseButton.setVisibility(View.VISIBLE);
        }
    }
}
