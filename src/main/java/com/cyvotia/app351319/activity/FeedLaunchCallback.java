/*
 * Result callback for FeedLaunchActivity. On success it starts the Intent it was built with and
 * finishes the launch screen, so that screen leaves the back stack. Progress and text results are
 * ignored. Errors are only reported, so the activity stays open.
 */
package com.cyvotia.app351319.activity;

import android.content.Intent;

import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.callback.ResultCallback;

final class FeedLaunchCallback implements ResultCallback {
    private FeedLaunchActivity activity;
    private Intent intent;

    FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onSuccess(Object result, Integer internalCallbackId) {
        activity.startActivity(intent);
        activity.finish();
        // Passing 0, 0 straight after startActivity and finish turns off the enter and exit
        // animations.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onProgress(Object result, Integer internalCallbackId) {
        //  Do nothing
    }

    @Override
    public final void onText(String result) {
        //  Do nothing
    }

    @Override
    public final void onError(Exception error, Integer internalCallbackId) {
        AppLog.reportException(error);
    }
}
