package com.cyvotia.app351319.activity;

/**
 * Runs on the UI thread when the hide countdown ends, and fades the controls out.
 */
final class HideControlsRunnable implements Runnable {
    private HideControlsTask host;

    HideControlsRunnable(HideControlsTask host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.activity.hideControls();
    }
}
