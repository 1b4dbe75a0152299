/*
 * Click handler that pauses the activity's audio player, but only while the audio bar is visible.
 * Clicks while the bar is hidden are ignored.
 */
package com.cyvotia.app351319.activity;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {
    private WebViewActivity activity;

    PauseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.audioBarVisible) {
            activity.audioPlayer.pause();
        }
    }
}
