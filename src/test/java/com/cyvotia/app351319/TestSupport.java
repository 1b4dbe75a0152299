package com.cyvotia.app351319;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import backend.BackendServer;

/**
 * What the app's tests share: the backend stand-in on the port that config.json names, serving a
 * copy of its demo data, and a main looper that is run while the app's threads work.
 */
public final class TestSupport {

    /** Runs the main looper until the condition holds or ten seconds pass. */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Taps the view's centre as a finger would: down and up dispatched through the window, then the clicks posted run. */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Copies stubs/backend/www into root and serves it on the port that config.json names. */
    public static BackendServer startBackend(File root) throws IOException {
        Path from = Paths.get(BackendServer.DEFAULT_ROOT);
        try (Stream<Path> paths = Files.walk(from)) {
            for (Iterator<Path> it = paths.iterator(); it.hasNext();) {
                Path p = it.next();
                Path to = root.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        return BackendServer.start(BackendServer.DEFAULT_PORT, root);
    }

    /** Unloads the app's modules as MainActivity does, so that the next test loads them anew. */
    public static void unloadApp() throws Exception {
        ServiceManager.getInstance().getDatabaseService().unload(RuntimeEnvironment.getApplication());
        ServiceManager.getInstance().unload(RuntimeEnvironment.getApplication());
    }
}
