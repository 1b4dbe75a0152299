/*
 * Handles a URL that asks for the entity's audio. It always shows the audio bar. Unless the
 * entity's audio is already the track playing, it pauses any other track, puts the bar into a
 * loading state (spinner shown, both buttons hidden, both progress values zeroed) and asks the
 * player to prepare.
 */
package com.cyvotia.app351319.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.web.UrlHandler;

final class AudioStateCallback implements UrlHandler {

    private WebViewActivity activity;

    AudioStateCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleUrl(String url) {
        activity.showAudioBar();
        boolean wasPlaying = activity.audioPlayer.isPlaying();
        String currentUrl = activity.audioPlayer.getCurrentUrl();
        // reset is true when nothing is loaded, or when the loaded URL differs from the entity's
        // playable audio URL.
        boolean reset = (currentUrl == null || ! activity.entity.getPlayableAudioUrl().equals(currentUrl));
        if (reset && wasPlaying) {
            activity.audioPlayer.pause();
        }
        // The same track already playing is left untouched. The same track paused goes through
        // prepare again, and so does any new track.
        if (!wasPlaying || reset) {
            View audioBar = activity.findViewById(R.id.audio_player);
            ImageView playButton = (ImageView) audioBar.findViewById(R.id.audiobar_play);
            ImageView pauseButton = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
            ProgressBar progressBar = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
            progressBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            activity.audioProgressBar.setProgress(0);
            activity.audioProgressBar.setSecondaryProgress(0);
            activity.audioPlayer.prepare();
        }
    }
}
