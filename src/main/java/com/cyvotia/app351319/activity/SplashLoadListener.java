package com.cyvotia.app351319.activity;

import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.error.AppLog;

/**
 * Reports the end of the splash prefetch to the splash screen as message 10001. Whichever comes
 * first, the prefetch or the delay thread, sends it; the other sends nothing, so the splash goes on
 * exactly once.
 */
final class SplashLoadListener implements ResultCallback {
    private SplashActivity activity;
    private boolean done = false;

    SplashLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * True on the first call only: the caller that gets true sends the message.
     */
    final synchronized boolean markDone() {
        if (done) {
            return false;
        }
        done = true;
        return true;
    }

    private void finish() {
        if (markDone()) {
            activity.getHandler().sendEmptyMessage(10001);
        }
    }

    @Override
    public final void onSuccess(Object result, Integer status) {
        // onProgress has already reported the load.
    }

    @Override
    public final void onProgress(Object result, Integer status) {
        // The repository reports every finished load here, whether the feed came or not.
        finish();
    }

    @Override
    public final void onText(String text) {
        //  Do nothing
    }

    @Override
    public final void onError(Exception error, Integer status) {
        // A failed prefetch does not hold the splash back.
        AppLog.reportException(error);
        finish();
    }
}
