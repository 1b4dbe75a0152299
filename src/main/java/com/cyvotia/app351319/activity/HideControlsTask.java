/*
 * Timer callback that moves its work onto the UI thread by posting a HideControlsRunnable built
 * from this task.
 */
package com.cyvotia.app351319.activity;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask {
    final VideoViewActivityNew activity;

    HideControlsTask(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new HideControlsRunnable(this));
    }
}
