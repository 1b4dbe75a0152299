package com.cyvotia.app351319.activity;

import android.view.View;

final class ShowPauseButtonAltTask implements Runnable {
    private AudioPlayerListener host;

    ShowPauseButtonAltTask(AudioPlayerListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Posted from onPlay; has the same effect as ShowPauseButtonTask.
        host.progressBar.setVisibility(View.GONE);
        host.playButton.setVisibility(View.GONE);
        host.pauseButton.setVisibility(View.VISIBLE);
    }
}
