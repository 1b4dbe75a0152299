/*
 * Ties Flurry analytics sessions to the start and stop hooks and forwards errors to Flurry, but
 * only while the config store's "flurry.enabled" flag is true. sessionStarted records whether
 * onStart opened a session, so onStop ends only a session it began and reportError sends nothing
 * outside one.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.config.AppProperties;
import com.cyvotia.app351319.util.ExceptionUtils;
import com.flurry.android.FlurryAgent;

public final class FlurryModule extends BaseModule {
    private static final FlurryModule INSTANCE = new FlurryModule();

    private String apiKey = null;
    private boolean sessionStarted = false;

    @Override
	protected final boolean onLoad(Context context) {

        // Reads and caches the API key at load; the config store must already be loaded here.
        getApiKey();

        return true;
    }

    public final void reportError(Throwable t) {
        if (isFlurryEnabled() && sessionStarted) {
            String msg = t.getMessage();

            // A throwable with no message is reported under its simple class name, such as
            // "NullPointerException".
            if (msg == null) {
                msg = t.getClass().getSimpleName();
            }
            String trace = ExceptionUtils.stackTraceToString(t);
            if (trace != null && trace.length() > 255) {
                trace = trace.substring(0, 255); // keep at most 255 characters
            }
            FlurryAgent.onError(msg, trace, t.getClass().getSimpleName());
        }
    }

    @Override
    public final void onStart(Context context) {
        super.onStart(context);

        if (isFlurryEnabled()) {
            MetricsModule.getLogger().info("Flurry start session");
            FlurryAgent.onStartSession(context, getApiKey());

            sessionStarted = true;
        }
    }

    @Override
    public final void onStop(Context context) {
        super.onStop(context);

        if (isFlurryEnabled() && sessionStarted) {
            MetricsModule.getLogger().info("Flurry end session");
            FlurryAgent.onEndSession(context);

            sessionStarted = false;
        }
    }

    private final String getApiKey() {
        // A null key is not cached, so the store is asked again on the next call.
        if (apiKey == null) {
            apiKey = ServiceManager.getInstance().getConfigService().getConfigStore().getRawString("flurry.id");
        }

        return apiKey;
    }

    private static boolean isFlurryEnabled() {
        boolean enabled = false;

        AppProperties configStore = ServiceManager.getInstance().getConfigService().getConfigStore();

        // A missing store, as before the config module loads, counts as disabled.
        if (configStore != null) {
            enabled = configStore.getBoolean("flurry.enabled");
        }

        return enabled;
    }
}
