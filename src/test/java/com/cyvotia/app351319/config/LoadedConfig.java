package com.cyvotia.app351319.config;

import com.cyvotia.app351319.ServiceManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Loads the app's config module and changes the loaded config through the setters ConfigSource
 * uses, as a config with other values would set them; the app's screens then read this config.
 */
public final class LoadedConfig {
    public static AppConfig load() throws Exception {
        ServiceManager.getInstance().getConfigService().load(RuntimeEnvironment.getApplication());
        return ServiceManager.getInstance().getConfigService().getConfig();
    }

    public static void setLogin(boolean login) throws Exception {
        load().setLogin(login);
    }

    public static void setSplashUrl(String url) throws Exception {
        load().setSplashUrl(url);
    }

    public static void setAllowUntrustedSsl(boolean allow) throws Exception {
        load().setAllowUntrustedSsl(allow);
    }
}
