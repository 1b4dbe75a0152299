/*
 * Two Robolectric tests on the app's database and services. The first starts a local backend and
 * runs one MainActivity before 103 marked entries are written. A second MainActivity then runs,
 * and the test waits until 100 marked rows remain. It then flips the airplane-mode setting with a
 * broadcast and checks the connectivity state and whether the album thumbnail gets a drawable. The
 * second test loads the services directly and calls FeedEntryTrimmer.purgeEntries with limits
 * around the marked count. Both reach the database through db().
 */
package com.cyvotia.app351319;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.widget.ListView;

import com.cyvotia.app351319.activity.MainActivity;
import com.cyvotia.app351319.controller.ConnectionState;
import com.cyvotia.app351319.db.DatabaseManager;
import com.cyvotia.app351319.feed.FeedEntryTrimmer;
import com.cyvotia.app351319.image.cache.ImageCacheRef;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Housekeeping: a start trims the entries marked for purging down to max.entries (100 in
 * app.conf); the airplane-mode broadcast switches the connection state, and while it is on the
 * image cache fetches nothing. FeedEntryTrimmer keeps the first max marked entries.
 */
@RunWith(RobolectricTestRunner.class)
public class HousekeepingTest {
    /**
     * Each test gets a fresh directory, which the first test hands to TestSupport.startBackend as
     * its root.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void unload() throws Exception {
        // Runs after every test, failed ones included, so no test inherits the app state of
        // another.
        TestSupport.unloadApp();
    }

    @Test
    public void startTrimsEntriesAndAirplaneModeStopsImageLoads() throws Exception {
        BackendServer server = TestSupport.startBackend(dir.getRoot());
        try {
            // The first screen runs its own start before any rows exist, so only the second start
            // sees the 103 marked rows and has any to trim.
            ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
            insert(db(), "marked", 103, 1);
            // Ends the first activity fully before the second one is built.
            first.pause().stop().destroy();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // 103 marked rows are inserted, and the wait succeeds once exactly 100 remain with
            // status 1, meaning 3 were purged.
            assertTrue("trimmed to max.entries", idleUntil(() -> count("status=1") == 100));

            // in airplane mode the album opens, but its thumbnails are not fetched
            ListView sections = (ListView) main.findViewById(R.id.section_list);
            // The helper idles the main looper after the broadcast, so the receiver has already
            // run when the state is read.
            airplaneMode(1);
            assertEquals(ConnectionState.AIRPLANE_MODE, ServiceManager.getInstance().getConnectivityService().getState());
            // Position 1 of the section list, the second section.
            sections.performItemClick(null, 1, 1);
            // thumb() is checked for null first, so the second call can read the entry's result
            // code.
            assertTrue(idleUntil(() -> thumb() != null && thumb().getResult() == 268439824)); // no connection
            assertNull(thumb().getDrawable());

            airplaneMode(0);
            assertEquals(ConnectionState.CONNECTED, ServiceManager.getInstance().getConnectivityService().getState());
            // The same click again starts a fresh load, which now ends with a drawable.
            sections.performItemClick(null, 1, 1);
            assertTrue(idleUntil(() -> thumb().getDrawable() != null));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void trimmerCutOff() throws Exception {
        // No activity runs in this test, so the services are loaded by hand, ServiceManager before
        // its database service.
        ServiceManager.getInstance().load(app);
        ServiceManager.getInstance().getDatabaseService().load(app);
        // 2 live rows with status 0 and 5 marked rows with status 1, each with one FeedEntity
        // link: 7 links in all.
        insert(db(), "live", 2, 0);
        insert(db(), "marked", 5, 1);
        FeedEntryTrimmer trimmer = new FeedEntryTrimmer(app);
        // The limit of 6 is above the 5 marked rows, so nothing is removed.
        assertEquals("fewer marked than the limit", 0, trimmer.purgeEntries(6));
        assertEquals("as many as the limit", 0, trimmer.purgeEntries(5));
        // With limit 3, 5 − 3 = 2 marked rows are removed and the call returns 2.
        assertEquals("past the limit", 2, trimmer.purgeEntries(3));
        assertEquals("marked kept", 3, count("status=1"));
        assertEquals("live kept", 2, count("status=0"));
        // 7 links minus the 2 removed entries' links leaves 5.
        assertEquals("their feed links go too", 5, DatabaseUtils.queryNumEntries(db(), "FeedEntity"));
    }

    /**
     * Returns null while the cache has no entry for the thumbnail URL.
     */
    private static ImageCacheRef thumb() {
        return (ImageCacheRef) ServiceManager.getInstance().getImageService().getImageCache().get("http://localhost:8351/images/thumb1.png");
    }

    private SQLiteDatabase db() {
        return DatabaseManager.getInstance().getHelper(app).getWritableDatabase();
    }

    /**
     * Counts Entity rows matching the where clause, e.g. "status=1" for marked rows.
     */
    private long count(String where) {
        return DatabaseUtils.queryNumEntries(db(), "Entity", where);
    }

    /**
     * Row i gets url prefix+i, title prefix and the given status, plus a FeedEntity link with
     * feed_id 99. For example, insert(db, "marked", 2, 1) writes .../marked0 and .../marked1.
     * Values are passed as bound arguments.
     */
    private static void insert(SQLiteDatabase db, String prefix, int n, int status) {
        for (int i = 0; i < n; i++) {
            String url = "http://localhost/" + prefix + i;
            db.execSQL("INSERT INTO Entity (url, title, status) VALUES (?, ?, ?)", new Object[] { url, prefix, status });
            db.execSQL("INSERT INTO FeedEntity (feed_id, entity_id) VALUES (?, ?)", new Object[] { 99, url });
        }
    }

    /**
     * on is 1 to turn the mode on and 0 to turn it off. The setting is written before the
     * broadcast, so a receiver reading it sees the new value.
     */
    private void airplaneMode(int on) {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        ShadowLooper.idleMainLooper();
    }
}
