/*
 * Loads the app's services, then either shows a splash layout while the first feed loads or goes
 * straight on to login or main. onCreate picks a URL from the last history link or the first
 * configured module. It starts a feed load and a daemon SplashDelayThread, and both share one
 * SplashLoadListener; the thread also gets the maximum wait. When message 10001 arrives,
 * handleMessage stretches the splash to the configured minimum, measured from startTime, and then
 * calls navigateToMain.
 */
package com.cyvotia.app351319.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.history.HistoryEntry;
import com.cyvotia.app351319.login.LoginActivity;
import com.cyvotia.app351319.util.StringUtils;

/**
 * The splash screen should contain no more than an image and whatever it takes
 * to load/prefetch the application. If the splash has config that indicates
 * splash is disabled, this should immediately go forward to the main.
 */
public class SplashActivity extends BaseActivity {
    /**
     * The time the activity was started.
     */
    long startTime;
    /**
     * Set when message 10001 is handled and reset at the start of each onCreate.
     */
    boolean minTimeReached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minTimeReached = false;

        try {
            // The config service is loaded before its getConfig calls below, and the feed service
            // before its store is used. An exception from any load skips the splash and goes to
            // navigation through the catch block.
            ServiceManager.getInstance().getMetricsService().load(this);
            ServiceManager.getInstance().getConfigService().load(this);
            ServiceManager.getInstance().getSectionService().load(this);
            ServiceManager.getInstance().getCacheStorageService().load(this);
            ServiceManager.getInstance().getImageService().load(this);
            ServiceManager.getInstance().getDatabaseService().load(this);
            ServiceManager.getInstance().getFeedService().load(this);

            MetricsModule.getLogger().info("Splash Activity Starting");
            getWindow().setWindowAnimations(0);

            // The splash layout appears only when isNullOrBlankLiteral returns false for the
            // configured splash URL; otherwise navigation happens at once.
            if (!StringUtils.isNullOrBlankLiteral(ServiceManager.getInstance().getConfigService()
                    .getConfig().getSplashUrl())) {
                setContentView(R.layout.splash_screen);

                // Recorded before the feed load starts, so handleMessage measures elapsed splash
                // time from this point.
                startTime = System.currentTimeMillis();
                final int maxTimeMs = ServiceManager.getInstance().getConfigService().getConfigStore()
                        .getInt("splash.max.ms", 5000);

                String url;
                // Prefers the most recent history link and falls back to the first configured
                // module's URL when there is none.
                HistoryEntry entry = ServiceManager.getInstance()
                        .getSectionService().getLastLink();
                if (entry != null) {
                    url = entry.url;
                } else {
                    url = ServiceManager.getInstance().getConfigService().getConfig().getFirstModule()
                            .getUrl();
                }

                SplashLoadListener listener = new SplashLoadListener(this);

                ServiceManager.getInstance().getFeedService().getFeedStore()
                        .loadFeed(url, listener);

                SplashDelayThread delayThread = new SplashDelayThread(this, maxTimeMs, listener);
                // Marked daemon so it never keeps the JVM from exiting.
                delayThread.setDaemon(true);
                delayThread.start();
            } else {
                navigateToMain();
            }
        } catch (Exception exception) {
            AppLog.reportException(exception);
            navigateToMain();
        }
    }

    /**
     * Method: navigateToMain Description: this may really navigate to either
     * login or main, depending on the state.
     */
    final void navigateToMain() {
        MetricsModule.getLogger().info(
                "Splash screen going to main...");
        // With login enabled, the login URL travels to LoginActivity as an extra. Both branches
        // suppress the transition with the intent flag and overridePendingTransition(0, 0) and
        // finish the splash so Back does not return to it.
        if (ServiceManager.getInstance().getConfigService().getConfig().getLogin()) {
            String url = ServiceManager.getInstance().getConfigService().getConfig()
                    .getLoginUrl();
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("com.cyvotia.app351319.UiExtra.URL", url);
            login.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(login);
            this.finish();
            overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(intent);
            this.finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 10001) {
                try {
                    minTimeReached = true;
                    final int minTimeMs = ServiceManager.getInstance()
                            .getConfigService().getConfigStore().getInt("splash.min.ms", 3000);
                    // Example: with splash.min.ms at 3000 and 1200 ms elapsed, the thread sleeps
                    // 1800 ms. If startTime was never set it is 0, delta is huge and no sleep
                    // happens.
                    long delta = System.currentTimeMillis() - startTime;
                    if (delta < minTimeMs) {
                        try {
                            // Thread.sleep blocks whichever thread delivers this message for the
                            // remaining time.
                            Thread.sleep(minTimeMs - delta);
                        } catch (InterruptedException e) {
                            // we tried our best.
                        }
                    }
                } catch (Exception e) {
                    AppLog.reportException(e);
                } finally {
                    // Placed in finally so navigation still happens if the config read or anything
                    // else in the block fails.
                    navigateToMain();
                }
            }
        }
    }
