package com.cyvotia.app351319.activity;

/**
 * Upper bound on the splash wait: after maxTimeMs it sends the splash message 10001, unless the
 * prefetch listener has already sent it.
 */
final class SplashDelayThread extends Thread {
    private SplashActivity activity;
    private int maxTimeMs;
    private SplashLoadListener listener;

    SplashDelayThread(SplashActivity activity, int maxTimeMs, SplashLoadListener listener) {
        super("SplashDelayThread");
        this.activity = activity;
        this.maxTimeMs = maxTimeMs;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(maxTimeMs);
        } catch (InterruptedException e) {
            // Move on early rather than keep the splash up.
        }
        // The prefetch wins if it already reported; otherwise the splash goes on now.
        if (listener.markDone()) {
            activity.getHandler().sendEmptyMessage(10001);
        }
    }
}
