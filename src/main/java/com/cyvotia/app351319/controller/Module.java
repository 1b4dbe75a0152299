/*
 * Lifecycle contract for app modules: load and unload acquire and release a module's resources,
 * four context hooks handle pause, resume, start and stop, and isEnabled reports a flag.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Module {
    void load(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
    void unload(Context context) throws IOException;

    void onPause(Context context);
    void onResume(Context context);

    void onStart(Context context);
    void onStop(Context context);

    boolean isEnabled();
}
