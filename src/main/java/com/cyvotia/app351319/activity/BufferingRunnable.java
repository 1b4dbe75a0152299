package com.cyvotia.app351319.activity;

/**
 * Shows how far the buffer is towards the level playback waits for.
 */
final class BufferingRunnable implements Runnable {
    private VideoProgressListener host;
    private float percent;

    BufferingRunnable(VideoProgressListener host, float percent) {
        this.host = host;
        this.percent = percent;
    }

    @Override
    public final void run() {
        // After playback has started the dialog is dismissed, so the text is no longer seen.
        host.owner.dlg.setMessage("Buffering " + host.owner.activity.percentFormat.format(percent) + "%");
    }
}
