package com.cyvotia.app351319;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cyvotia.app351319.activity.MainActivity;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.session.Session;
import com.cyvotia.app351319.session.SessionFileFilter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import backend.BackendServer;

/**
 * Analytics: each start queues a session file that SessionSenderThread sends to the backend, which
 * checks its key and records it; a sent session's file is deleted, an unsent one waits for the
 * next start. The analytics SDK stand-in (it logs under "Analytics") gets the session start with
 * flurry.id, errors while started, and the session end.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void unload() throws Exception {
        TestSupport.unloadApp();
    }

    @Test
    public void sessionsReachTheBackendAndFlurryFollowsTheScreen() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("ROBO-1");

        // backend down: the session is not sent and its file stays
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> logged("FeedReader", "Session will be queued")));
        assertEquals(1, sessionFiles());

        assertTrue(logged("Analytics", "start session key=DEMO-FLURRY-KEY"));
        AppLog.reportException(new IllegalStateException("boom"));
        assertTrue(logged("Analytics", "error IllegalStateException: boom"));
        first.pause().stop();
        assertTrue(logged("Analytics", "end session"));
        AppLog.reportException(new IllegalStateException("after stop"));
        assertFalse(logged("Analytics", "after stop"));
        first.destroy();

        // next start: the pending and the new session are sent, then their files deleted
        BackendServer server = TestSupport.startBackend(dir.getRoot());
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(idleUntil(() -> sessionFiles() == 0 && sent(server) == 2));
        } finally {
            server.stop();
        }
    }

    @Test
    public void sessionMapRoundTrip() throws Exception {
        Session started = new Session();
        started.markStarted();
        started.write(app);
        Session read = new Session(app.getFilesDir().listFiles(new SessionFileFilter())[0].getName());
        assertTrue(read.read(app));
        assertEquals(started.getStartTime(), read.getStartTime());
        assertEquals("no end yet", "-1", read.toMap().get("endTimeMS"));

        Session blank = new Session("session_blank");
        blank.fromMap(new HashMap());
        assertEquals("missing keys read as -1", -1L, blank.getStartTime());
        assertEquals("-1", blank.toMap().get("startTimeMS"));
    }

    private int sessionFiles() {
        return app.getFilesDir().listFiles(new SessionFileFilter()).length;
    }

    private static long sent(BackendServer server) throws Exception {
        return server.getSessions().stream().filter("udid=ROBO-1&app=351319&build=1"::equals).count();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }
}
