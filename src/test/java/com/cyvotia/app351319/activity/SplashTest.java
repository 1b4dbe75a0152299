package com.cyvotia.app351319.activity;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.cyvotia.app351319.TestSupport;
import com.cyvotia.app351319.config.LoadedConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;

import backend.BackendServer;

/**
 * The splash hands over to MainActivity once: at once without a splash_url, else when the prefetch
 * has reported and splash.min.ms (500 in app.conf) passed, or at splash.max.ms (3000).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void unload() throws Exception {
        TestSupport.unloadApp();
    }

    private static int shown(SplashActivity splash) {
        return ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount();
    }

    private static void assertMainStarted(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Starts the splash with splash_screen shown; answers the milliseconds until it handed over. */
    private static long handOver() throws Exception {
        long start = System.currentTimeMillis();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, shown(splash));
        assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        long ms = System.currentTimeMillis() - start;
        assertMainStarted(splash);
        return ms;
    }

    @Test
    public void splashWaitsForMaxTimeOrForPrefetchAndMinTime() throws Exception {
        // the home section's host takes the prefetch's connection but never answers
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("localhost"))) {
            LoadedConfig.load().getFirstModule().setUrl("http://localhost:" + silent.getLocalPort() + "/news.xml");
            long ms = handOver();
            assertTrue(ms + " ms", ms >= 3000 && ms < 10000);
        }
        TestSupport.unloadApp();
        BackendServer server = TestSupport.startBackend(dir.getRoot());
        try {
            long ms = handOver();
            assertTrue(ms + " ms", ms >= 500 && ms < 3000);
        } finally {
            server.stop();
        }
    }

    @Test
    public void handsOverOnceAtOnceOrToWhicheverReportsFirst() throws Exception {
        LoadedConfig.setSplashUrl("");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // no splash_url: onCreate itself starts MainActivity, without the splash screen
        assertEquals(0, shown(splash));
        assertMainStarted(splash);

        // the prefetch reports, then the delay thread runs out; then the other way round
        for (boolean prefetchFirst : new boolean[] {true, false}) {
            SplashLoadListener listener = new SplashLoadListener(splash);
            SplashDelayThread delay = new SplashDelayThread(splash, 0, listener);
            if (prefetchFirst) {
                listener.onProgress(null, 200);
                delay.run();
            } else {
                delay.run();
                listener.onProgress(null, 200);
                listener.onError(new Exception("late"), 0);
            }
            ShadowLooper.idleMainLooper();
            assertMainStarted(splash);
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }
}
