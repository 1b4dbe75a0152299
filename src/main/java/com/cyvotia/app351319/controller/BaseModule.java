/*
 * Gives modules that extend it a load-once lifecycle: load runs onLoad only while not loaded and
 * keeps onLoad's boolean result as the loaded flag, and unload runs onUnload only when loaded.
 * Subclasses supply onLoad and may override onUnload and the empty hooks; isEnabled defaults to
 * true.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseModule implements Module {
    private boolean loaded = false;

    @Override
    public final void load(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
        if (!loaded) {
            // A false result leaves the module unloaded, so a later load call runs onLoad again.
            loaded = this.onLoad(context);
        }
    }

    @Override
    public final void unload(Context context) throws IOException {
        if (loaded) {
            // Cleared before onUnload runs, so the module counts as unloaded even if onUnload
            // throws.
            loaded = false;

            this.onUnload(context);
        }
    }

    @Override
    public void onStart(Context context) {
    }
    
    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    protected abstract boolean onLoad(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    protected void onUnload(Context context) throws IOException {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
