/*
 * Runs MainActivity under Robolectric against a local backend serving files written into a
 * temporary folder, and checks the feed sections as a user sees them. serve rewrites a feed file
 * between steps, so a refresh or reopen sees new content. row, titles and shown read the list
 * adapter and the content flipper that the assertions compare. fresh runs before and after each
 * test, unloading the app and stopping any server the test started.
 */
package com.cyvotia.app351319;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app351319.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

/** Feed sections on the main screen: rows, Refresh, error views, Back. */
@RunWith(RobolectricTestRunner.class)
public class FeedSectionTest {
    /**
     * The backend's address; item links and enclosure URLs point here.
     */
    static final String HOST = "http://localhost:8351/";
    /**
     * Each item carries different extras: QUAY has a creator, a geo point and a thumbnail, PODCAST
     * an audio enclosure and TRAM a video enclosure, so each of the first three rows shows a
     * different icon.
     */
    static final String QUAY = item("Quay concert", 3, "<dc:creator>Ana Silva</dc:creator><georss:point>38.7 -9.1</georss:point>"
            + "<media:thumbnail url=\"" + HOST + "images/thumb1.png\"/>");
    static final String PODCAST = item("Podcast", 2, "<enclosure url=\"" + HOST + "a.mp3\" type=\"audio/mpeg\"/>");
    static final String TRAM = item("Tram video", 1, "<enclosure url=\"" + HOST + "t.mp4\" type=\"video/mp4\"/>");

    @Rule public TemporaryFolder dir = new TemporaryFolder();
    BackendServer server;
    MainActivity main;

    @Before @After
    public void fresh() throws Exception {
        TestSupport.unloadApp();
        if (server != null) server.stop();
    }

    /**
     * Spaces in the title become hyphens in the link, so Quay concert links to HOST +
     * "Quay-concert". The pubDate puts a 0 before the day, so only days 1 to 9 give a two-digit
     * date such as 03 Jun 2014.
     */
    static String item(String title, int day, String extra) {
        return "<item><title>" + title + "</title><link>" + HOST + title.replace(' ', '-') + "</link>"
                + "<description>About " + title + "</description><pubDate>0" + day + " Jun 2014 09:30:00 GMT</pubDate>" + extra + "</item>";
    }

    void serve(String name, String items) throws Exception {
        Files.write(new File(dir.getRoot(), "feeds/" + name).toPath(), ("<rss xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:georss=\"http://www.georss.org/georss\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>City</title>" + items + "</channel></rss>").getBytes("UTF-8"));
    }

    /**
     * Builds a new row view from the adapter each time rather than reading the ListView's
     * children.
     */
    View row(int i) {
        ListView feed = (ListView) main.findViewById(R.id.feedview);
        return feed.getAdapter().getView(i, null, feed);
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    List<String> titles() {
        List<String> titles = new ArrayList<String>();
        ListView feed = (ListView) main.findViewById(R.id.feedview);
        // The adapter is null until a section has loaded, and until then titles() is empty.
        for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getCount(); i++) {
            titles.add(text(row(i), R.id.entryTitle));
        }
        return titles;
    }

    int shown() {
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
    }

    /**
     * null deletes news.xml, so the first section's load gets a 404.
     */
    void startMain(String news) throws Exception {
        server = TestSupport.startBackend(dir.getRoot());
        if (news == null) {
            new File(dir.getRoot(), "feeds/news.xml").delete();
        } else {
            serve("news.xml", news);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void networkOff() {
        // With no active network, ConnectivityUtils.isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void feedSectionShowsRows() throws Exception {
        startMain(QUAY + PODCAST + TRAM);
        assertTrue(idleUntil(() -> titles().size() == 3));
        View quay = row(0);
        TextView title = (TextView) quay.findViewById(R.id.entryTitle);
        assertEquals("Quay concert", title.getText().toString());
        assertEquals(Color.rgb(32, 64, 128), title.getCurrentTextColor());
        assertEquals(Color.rgb(80, 80, 80), ((TextView) quay.findViewById(R.id.entryDescription)).getCurrentTextColor());
        assertEquals("About Quay concert", text(quay, R.id.entryDescription));
        assertEquals("Ana Silva", text(quay, R.id.authorName));
        assertTrue(text(quay, R.id.pubDate).contains("2014"));
        // Row r shows only icon r (geo for Quay, audio for Podcast, video for Tram), and the other
        // icons are GONE.
        int[] icons = {R.id.entryGeoIcon, R.id.entryAudioIcon, R.id.entryMovieIcon};
        for (int r = 0; r < 3; r++) {
            for (int i = 0; i < 3; i++) {
                assertEquals("row " + r + " icon " + i, r == i ? View.VISIBLE : View.GONE, row(r).findViewById(icons[i]).getVisibility());
            }
        }
        // The thumbnail arrives after the row is first built, so the test waits for it; Podcast
        // has no thumbnail, so its icon is GONE.
        assertTrue("thumbnail from the image cache", idleUntil(() -> ((ImageView) row(0).findViewById(R.id.entryIcon)).getDrawable() != null));
        assertEquals(View.GONE, row(1).findViewById(R.id.entryIcon).getVisibility());
    }

    @Test
    public void refreshReloadsAndStoredSectionOpensOffline() throws Exception {
        startMain(QUAY + PODCAST);
        assertTrue(idleUntil(() -> titles().size() == 2));
        // The new feed drops Quay and adds Tram, so after the refresh the list must show exactly
        // Podcast and Tram.
        serve("news.xml", PODCAST + TRAM);
        // A tap on the slider's refresh icon refreshes and leaves the drawer closed.
        TestSupport.tap(main, main.findViewById(R.id.slider_refresh));
        assertTrue(idleUntil(() -> titles().contains("Tram video")));
        assertEquals("[Podcast, Tram video]", titles().toString());
        assertFalse(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());

        // With the server down, the section reopened from the list shows the same rows, which can
        // only come from the stored entries, and the progress indicator must be hidden.
        server.stop();
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 0, 0);
        assertTrue("stored section opens from the database", idleUntil(() -> shown() == R.id.feedview
                && main.findViewById(R.id.slider_progress).getVisibility() == View.GONE));
        assertEquals("[Podcast, Tram video]", titles().toString());

        networkOff();
        // With no network, the menu Refresh shows an alert dialog with this message.
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void failedLoadsShowTheErrorView() throws Exception {
        startMain(null);
        TextView error = (TextView) main.findViewById(R.id.error_text);
        assertTrue(idleUntil(() -> shown() == R.id.errorview));
        assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), error.getText().toString());
        // each 404 gives its connection back to the pool, which holds two per host
        for (int i = 2; i <= 3; i++) {
            ServiceManager.getInstance().getSectionService().open(main, HOST + "feeds/gone" + i + ".xml", "Gone", R.id.feedview);
            final long count = i;
            // The log count reaches 3 only if the third request got a connection after the two
            // 404s before it, from news.xml and gone2.
            assertTrue(idleUntil(() -> ShadowLog.getLogsForTag("FeedReader").stream().filter(l -> l.msg.equals("Got http response [404]")).count() == count));
        }

        // An unclosed item inside the channel makes the XML malformed, so the error view switches
        // to the bad-feed message.
        serve("bad.xml", "<item><title>unclosed");
        ServiceManager.getInstance().getSectionService().open(main, HOST + "feeds/bad.xml", "Bad", R.id.feedview);
        assertTrue(idleUntil(() -> main.getString(R.string.RESULT_FAIL_BAD_FEED).equals(error.getText().toString())));
        assertEquals(R.id.errorview, shown());

        networkOff();
        // Without a network, the open ends on the error view showing the No Internet Connection
        // text.
        ServiceManager.getInstance().getSectionService().open(main, HOST + "feeds/other.xml", "Other", R.id.feedview);
        assertTrue(idleUntil(() -> "No Internet Connection".equals(error.getText().toString())));
        assertEquals(R.id.errorview, shown());
    }

    @Test
    public void aFeedCutOffMidwayLoadsWholeFromTheFallback() throws Exception {
        startMain(QUAY);
        assertTrue(idleUntil(() -> titles().size() == 1));
        serve("city.xml", PODCAST + TRAM);
        byte[] rss = Files.readAllBytes(new File(dir.getRoot(), "feeds/city.xml").toPath());
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port; the handler counts its requests in calls.
        HttpServer flaky = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        flaky.createContext("/", ex -> {
            // the first answer breaks off halfway through its body
            ex.sendResponseHeaders(200, rss.length);
            // The first answer declares the full length but sends half, so the first read breaks
            // off mid-feed; calls == 2 then shows that one more request fetched it whole.
            ex.getResponseBody().write(rss, 0, calls.getAndIncrement() == 0 ? rss.length / 2 : rss.length);
            ex.getResponseBody().flush();
            ex.close();
        });
        flaky.start();
        try {
            ServiceManager.getInstance().getSectionService().open(main, "http://localhost:" + flaky.getAddress().getPort() + "/city.xml", "City", R.id.feedview);
            assertTrue(idleUntil(() -> titles().contains("Tram video")));
            // The City feed holds only Podcast and Tram; Quay, from the News section, is not among
            // its rows.
            assertEquals("[Podcast, Tram video]", titles().toString());
            assertEquals(2, calls.get());
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            flaky.stop(0);
        }
    }

    @Test
    public void backReopensThePreviousSectionThenLeaves() throws Exception {
        startMain(QUAY);
        assertTrue(idleUntil(() -> titles().size() == 1));
        // slider_text shows the open section's name; clicking position 1 of the section list opens
        // Photos with its album grid.
        TextView section = (TextView) main.findViewById(R.id.slider_text);
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        assertTrue(idleUntil(() -> shown() == R.id.albumview && "Photos".equals(section.getText().toString())));
        // The first Back reopens News and keeps the activity; the second, with no earlier section,
        // finishes it.
        main.onBackPressed();
        assertTrue(idleUntil(() -> shown() == R.id.feedview && "News".equals(section.getText().toString())));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
