package com.cyvotia.app351319.config;

import android.content.Context;

import com.cyvotia.app351319.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class provides an interface to read app properties that can be used to tune parameters on apps.
 * To update properties, update the assets/app.conf file, then rebuild
 */
public final class AppProperties {
    private static final AppProperties instance = new AppProperties();
    private final Properties properties = new Properties();

    private boolean loaded = false;

    public static final AppProperties getInstance() {
        return instance;
    }

    /**
     * Gets a string value or a default if not present
     */
    public String getString(String key, String defaultValue) {
        String ret = properties.getProperty(key);
        if (StringUtils.isBlank(ret)) {
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * Get the raw property value as a string
     */
    public String getRawString(String key) {
        return properties.getProperty(key);
    }

    public float getFloat(String key) {
        String s = getRawString(key);
        return s == null ? 0 : Float.parseFloat(s);
    }

    /**
     * Get an integer property (or defaultValue if property does not exist)
     */
    public int getInt(String key, int defaultValue) {
        String s = getRawString(key);
        return s == null ? defaultValue : Integer.parseInt(s);
    }

    /**
     * Get a long property (or defaultValue if property does not exist)
     */
    public long getLong(String key, long defaultValue) {
        String s = getRawString(key);
        return s == null ? defaultValue : Long.parseLong(s);
    }

    public boolean getBoolean(String key) {
        String s = getRawString(key);
        return s == null || Boolean.parseBoolean(s);
    }

    public synchronized void load(Context context) throws IOException {
        if (!loaded) {
            InputStream in = null;
            try {
                in = context.getAssets().open("app.conf");
                properties.load(in);
            } finally {
                if (in != null) { in.close(); }
            }
            loaded = true;
        }
    }
}
