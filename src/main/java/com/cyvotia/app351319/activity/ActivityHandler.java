package com.cyvotia.app351319.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers messages on the main thread to the activity's handleMessage, so loaders running on
 * background threads can report to the screen.
 */
final class ActivityHandler extends Handler {
    private BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
