/*
 * Loads settings in order: the AppProperties store, then the bundled config.json asset, then, if
 * the store's "config.live.enabled" flag is set, a CachingConfigSource for the same file fed by a
 * started FallbackDownloader over HTTP and URL downloaders, whose result replaces the asset
 * config.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;

import com.cyvotia.app351319.config.AppConfig;
import com.cyvotia.app351319.config.AppProperties;
import com.cyvotia.app351319.config.AssetConfigSource;
import com.cyvotia.app351319.config.CachingConfigSource;
import com.cyvotia.app351319.download.FallbackDownloader;
import com.cyvotia.app351319.download.HttpDownloader;
import com.cyvotia.app351319.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends BaseModule {
    private AppConfig config = null;
    private AppProperties configStore = null;

    private FallbackDownloader liveDownloader = null;

    @Override
    protected final boolean onLoad(Context context) throws IOException, JSONException {
        // Both fields are null on first load and after onUnload; otherwise a reload keeps what was
        // already loaded.
        if (config == null || configStore == null) {
            configStore = AppProperties.getInstance();
            configStore.load(context);

            AssetConfigSource assetSource = new AssetConfigSource("config.json");
            config = assetSource.load(context);

            if (configStore.getBoolean("config.live.enabled")) {
                // Host and build key come from the asset config, so the asset has to be loaded
                // first.
                String host = config.getHost();
                String pk = config.getBuildPk();
                CachingConfigSource liveConfigSource = new CachingConfigSource("config.json", host, pk);
                liveConfigSource.init(context);

                HttpDownloader httpDownloader = new HttpDownloader(context);
                UrlDownloader urlDownloader = new UrlDownloader(context);

                this.liveDownloader = new FallbackDownloader(httpDownloader, urlDownloader);
                this.liveDownloader.start(context);

                liveConfigSource.setDownloader(liveDownloader);
                // A missing "config.max.life" gives -1 as the max age.
                liveConfigSource.setMaxAgeMinutes(configStore.getLong("config.max.life", -1L));
                config = liveConfigSource.load(context);
            }
        }

        return true;
    }

    @Override
    protected final void onUnload(Context context) {
        // Cleared first so both getters return null once unloaded.
        configStore = null;
        config = null;

        // liveDownloader is only set when live config was enabled.
        if (liveDownloader != null) {
            liveDownloader.stop(context);
        }
    }

    public final AppConfig getConfig() {
        return config;
    }

    public final AppProperties getConfigStore() {
        return configStore;
    }
}
