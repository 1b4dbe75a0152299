/*
 * Checks the logic beneath the feed screens, driving each class directly rather than through an
 * activity: FeedParser on inline RSS and Atom, FeedStore syncing against the ORMLite database,
 * FallbackDownloader with a scripted primary and a file-reading UrlDownloader, SqliteScriptRunner
 * on an in-memory database, and NavigationHistory's size limit. fresh unloads the app both before
 * and after every test.
 */
package com.cyvotia.app351319;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app351319.callback.StringCallback;
import com.cyvotia.app351319.db.SyncResult;
import com.cyvotia.app351319.download.DownloadResult;
import com.cyvotia.app351319.download.Downloader;
import com.cyvotia.app351319.download.FallbackDownloader;
import com.cyvotia.app351319.download.UrlDownloader;
import com.cyvotia.app351319.feed.FeedLoader;
import com.cyvotia.app351319.feed.FeedStore;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.feed.parser.FeedParser;
import com.cyvotia.app351319.history.NavigationHistory;
import com.cyvotia.app351319.sqlscript.SqliteScriptRunner;
import com.cyvotia.app351319.sqlscript.StatementConfig;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the feed sections: parsing, syncing, downloading, the schema script, history. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    Context app = RuntimeEnvironment.getApplication();

    @Before @After
    public void fresh() throws Exception {
        TestSupport.unloadApp();
    }

    static Feed parse(String xml) throws Exception {
        return new FeedParser().parse("http://x/feed", new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    /**
     * Joins the first entry's fields with '|' and its coordinates with ',' so that one string
     * compare checks them all; an absent field prints as null.
     */
    static String fields(Feed f) {
        Entity e = (Entity) f.getEntries().get(0);
        return e.getTitle() + "|" + e.getUrl() + "|" + e.getSummary() + "|" + e.getAuthorName() + "|" + e.getPubdate().getTime()
                + "|" + e.getThumbnailUrl() + "|" + e.getImageUrl() + "|" + e.getPlayableAudioUrl() + "|" + e.getPlayableVideoUrl()
                + "|" + e.getGeoPointLat() + "," + e.getGeoPointLong();
    }

    @Test
    public void parserReadsRssAndAtom() throws Exception {
        Feed rss = parse("<rss xmlns:geo='http://www.w3.org/2003/01/geo/wgs84_pos#'><channel><title>Chan</title><image><title>Logo</title></image>"
                + "<item><title>A</title><link>http://x/a</link><description>Sa</description><author>ann</author>"
                + "<pubDate>Tue, 10 Jun 2003 04:00:00 GMT</pubDate><enclosure url='http://x/i.jpg' type='image/jpeg'/>"
                + "<enclosure url='http://x/a.mp3' type='audio/mpeg'/><enclosure url='http://x/v.mp4' type='video/mp4'/>"
                + "<geo:lat>1.5</geo:lat><geo:long>2.5</geo:long></item>"
                + "<item><title>Same link</title><link>http://x/a</link></item></channel></rss>");
        assertEquals("Chan", rss.getTitle());
        assertEquals(1, rss.getEntries().size());
        // Tue, 10 Jun 2003 04:00:00 GMT is 1055217600000 ms. The thumbnail is null because the
        // item has none, and each enclosure lands in the field matching its type: image, audio or
        // video.
        assertEquals("A|http://x/a|Sa|ann|1055217600000|null|http://x/i.jpg|http://x/a.mp3|http://x/v.mp4|1.5,2.5", fields(rss));

        Feed atom = parse("<feed xmlns='http://www.w3.org/2005/Atom' xmlns:georss='http://www.georss.org/georss'"
                + " xmlns:media='http://search.yahoo.com/mrss/'><title>Atom</title><entry><title>E</title>"
                + "<link rel='enclosure' href='http://x/e.mp4' type='video/mp4'/><link rel='alternate' href='http://x/e'/>"
                + "<author><name>Bo</name></author><published>2003-12-13T18:30:02.25Z</published><summary>Se</summary>"
                + "<media:thumbnail url='http://x/t.png'/><georss:point>45.1 -3.2</georss:point></entry></feed>");
        assertEquals("Atom", atom.getTitle());
        // The URL comes from the alternate link and the video from the enclosure link.
        // 2003-12-13T18:30:02.25Z is expected as 1071340202000, so the .25 s fraction is not kept.
        // The georss point splits on its space into latitude 45.1 and longitude -3.2.
        assertEquals("E|http://x/e|Se|Bo|1071340202000|http://x/t.png|null|null|http://x/e.mp4|45.1,-3.2", fields(atom));
    }

    /**
     * Only the URL is set, since the sync assertions below rest on URLs alone.
     */
    static List<Entity> entities(String... urls) {
        List<Entity> list = new ArrayList<Entity>();
        for (String url : urls) {
            Entity e = new Entity();
            e.setUrl(url);
            list.add(e);
        }
        return list;
    }

    @Test
    public void syncerInsertsMarksAndSkips() throws Exception {
        ServiceManager.getInstance().load(app);
        ServiceManager.getInstance().getDatabaseService().load(app);
        Feed feed = new Feed();
        feed.setUrl("http://x/feed");
        OrmLiteSqliteOpenHelper helper = ServiceManager.getInstance().getDatabaseService().getHelper();
        // The feed is created through its DAO before FeedStore syncs entries for it.
        helper.getDao(Feed.class).create(feed);
        FeedStore store = new FeedStore(app, feed);
        SyncResult first = store.sync(entities("http://x/a", "http://x/b"), null);
        assertEquals(2, first.addedCount);
        // Against stored a and b, the list b, c gives one addition (c), one skip (b) and one
        // removal (a). Entry a is not deleted: it keeps its row with status 1 and drops out of
        // queryEntries, which lists b and c.
        SyncResult second = store.sync(entities("http://x/b", "http://x/c"), null);
        assertEquals("b is stored already and skipped", 1, second.addedCount);
        assertEquals("a is gone from the feed and marked", 1, second.removedCount);
        assertEquals("marked entries are not listed", 2, FeedLoader.queryEntries(feed).size());
        assertEquals("1", helper.getDao(Entity.class).queryRaw("SELECT status FROM Entity WHERE url=?", "http://x/a").getResults().get(0)[0]);
    }

    /** A primary downloader that answers a fixed status, or throws for 0. */
    static final class Fixed implements Downloader {
        final int status;
        Fixed(int status) { this.status = status; }
        public void start(Context c) {}
        public void stop(Context c) {}
        public DownloadResult fetch(String url, StringCallback l) { return null; }
        public int download(String url, OutputStream out, StringCallback l) {
            if (status == 0) throw new IllegalStateException("primary broke");
            return status;
        }
    }

    @Test
    public void fallbackDownloaderRetriesFailuresButNotTooLarge() throws Exception {
        File file = dir.newFile("feed.xml");
        Files.write(file.toPath(), "<rss/>".getBytes("UTF-8"));
        // A file: URL lets UrlDownloader read the six bytes of "<rss/>" from disk as the fallback
        // source.
        String url = file.toURI().toString();
        UrlDownloader fallback = new UrlDownloader(app);
        // Each row holds the primary's status, the status FallbackDownloader must return, and the
        // bytes expected in the output: 6 when the fallback copied the file and 0 when it was not
        // used.
        int[][] cases = {
            {0x10000001, 16777217, 6},   // not found: the fallback reads it
            {0, 16777217, 6},            // primary threw
            {16777217, 16777217, 0},     // success: no fallback
            {268439568, 268439568, 0},   // data too large: returned as is
            {268435472, 268435472, 0},   // out of memory: returned as is
        };
        for (int[] c : cases) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            assertEquals(c[1], new FallbackDownloader(new Fixed(c[0]), fallback).download(url, out, null));
            assertEquals(c[2], out.size());
        }
        // A limit of 4 bytes is below the file's 6, so the fallback read fails, and the result is
        // the same value as in the data-too-large row.
        fallback.setMaxBytes(4);
        assertEquals("read past maxBytes", 268439568,
                new FallbackDownloader(new Fixed(0x10000001), fallback).download(url, new ByteArrayOutputStream(), null));
    }

    /**
     * Builds a dependent select with this id plus an update run_<id> that depends on it and
     * creates ok_<id>, so the table exists only if the check passed; column_name='b' names the
     * column that column_exists looks for.
     */
    static String check(String id, String type, String cond, String result, String sql) {
        return "<statement id='" + id + "' dependent='true' mode='select' type='" + type + "' condition='" + cond + "' result='" + result
                + "' column_name='b'>" + sql + "</statement><statement id='run_" + id + "' depends='" + id
                + "' mode='update'>CREATE TABLE ok_" + id + " (a)</statement>";
    }

    @Test
    public void scriptRunnerChecksDependencies() throws Exception {
        // create(null) opens an in-memory database; t holds the single row (1, 5), so the count
        // query gives 1.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (a INTEGER, b INTEGER)");
        db.execSQL("INSERT INTO t VALUES (1, 5)");
        String count = "SELECT count(*) FROM t";
        // With a count of 1, gt 0, lt 2 and eq 1 pass, while ge 2, le 0, ne 1, bool_gt and the
        // float type fail. exists passes, exists_none fails because no row has a = 9, and
        // no_column fails because b exists. Statement m depends on an id that no statement has,
        // and it still runs.
        String xml = "<statements>" + check("exists", "bool", "exists", "true", "SELECT a FROM t")
                + check("exists_none", "bool", "exists", "true", "SELECT a FROM t WHERE a = 9")
                + check("equal", "bool", "equal", "true", "SELECT a FROM t")
                + check("column", "bool", "column_exists", "true", "SELECT * FROM t")
                + check("no_column", "bool", "column_exists", "false", "SELECT * FROM t")
                + check("gt", "integer", "greaterthan", "0", count) + check("ge", "integer", "greaterthanequal", "2", count)
                + check("lt", "integer", "lessthan", "2", count) + check("le", "integer", "lessthanequal", "0", count)
                + check("ne", "integer", "notequal", "1", count) + check("eq", "integer", "equal", "1", count)
                + check("bool_gt", "bool", "greaterthan", "true", count) + check("bad_type", "float", "equal", "1", count)
                + "<statement id='m' depends='nope' mode='update'>CREATE TABLE ok_missing (a)</statement></statements>";
        int ran = new SqliteScriptRunner(db, "unused").runScripts(
                StatementConfig.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getStatements());
        List<String> made = new ArrayList<String>();
        // substring(3) strips the ok_ prefix, and ORDER BY name gives the sorted list compared
        // below.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name LIKE 'ok_%' ORDER BY name", null);
        while (c.moveToNext()) {
            made.add(c.getString(0).substring(3));
        }
        c.close();
        assertEquals(Arrays.asList("column", "eq", "equal", "exists", "gt", "lt", "missing"), made);
        // ran equals the seven tables made, one for each update that ran.
        assertEquals(7, ran);
    }

    @Test
    public void historyKeepsTenAndPopsNewestFirst() {
        NavigationHistory history = new NavigationHistory();
        for (int i = 0; i < 12; i++) {
            history.push("u" + i, "t" + i, i);
        }
        // Pops give u10 down to u2, nine entries, and then null: u0 and u1 fell out of the ten
        // held, and the newest push, u11, is not returned by pop.
        for (int i = 10; i >= 2; i--) {
            assertEquals("u" + i, history.pop().url);
        }
        assertNull(history.pop());
    }
}
