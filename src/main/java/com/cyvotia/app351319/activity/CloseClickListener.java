/*
 * Click handler that hides the WebViewActivity's audio bar. It does nothing when audioBarVisible
 * is already false.
 */
package com.cyvotia.app351319.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private WebViewActivity activity;

    CloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.audioBarVisible) {
            //  Hide the audio bar
            activity.hideAudioBar();
        }
    }
}
