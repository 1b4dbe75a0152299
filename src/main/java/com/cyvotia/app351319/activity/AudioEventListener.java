package com.cyvotia.app351319.activity;

import com.cyvotia.app351319.media.audio.AudioListener;

/**
 * Keeps audio from the audio service from playing over the video: whenever the service is
 * reached or reports that it plays, its audio is paused.
 */
final class AudioEventListener implements AudioListener {
    private VideoViewActivityNew activity;

    AudioEventListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    private void pauseAudio() {
        if (activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.pause();
        }
    }

    @Override
    public final void onPrepared() {
        // Called once the service is connected.
        pauseAudio();
    }

    @Override
    public final void onPlay() {
        pauseAudio();
    }

    @Override
    public final void onResume() {
        pauseAudio();
    }

    @Override
    public final void onBufferUpdate(float progress) {
        //  Do nothing
    }

    @Override
    public final void onSeekComplete() {
        //  Do nothing
    }

    @Override
    public final void onStop() {
        //  Do nothing
    }

    @Override
    public final void onError(String msg) {
        //  Do nothing
    }

    @Override
    public final void onCompletion() {
        //  Do nothing
    }

    @Override
    public final void onProgress(float progress) {
        //  Do nothing
    }
}
