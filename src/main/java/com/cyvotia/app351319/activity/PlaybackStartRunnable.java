/*
 * Runs the handover from buffering to playing for the progress poller, reaching the dialog and the
 * activity through the poller's owner.
 */
package com.cyvotia.app351319.activity;

/**
 * Enough is buffered: closes the loading dialog and starts playback.
 */
final class PlaybackStartRunnable implements Runnable {
    private VideoProgressListener host;

    PlaybackStartRunnable(VideoProgressListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        VideoViewActivityNew activity = host.owner.activity;
        host.owner.dlg.dismiss();
        activity.videoView.start();
        // The pause icon marks the next tap as a pause, as in PlayPauseListener.
        activity.playButton.setImageResource(android.R.drawable.ic_media_pause);
    }
}
