/*
 * Tests config loading from the backend. The first test turns config.live.enabled on inside the
 * loaded AppProperties through reflection, then checks MainActivity's header and the copy written
 * to files/config.json. The second drives CachingConfigSource through the load helpers. Between
 * calls it edits the served JSON file and the copy's modified time. It ends against a socket that
 * never answers, with a shortened read timeout. Each load builds a new source, so only the file in
 * files/ carries state from one call to the next.
 */
package com.cyvotia.app351319;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.TextView;

import com.cyvotia.app351319.activity.MainActivity;
import com.cyvotia.app351319.config.AppProperties;
import com.cyvotia.app351319.config.CachingConfigSource;
import com.cyvotia.app351319.download.UrlDownloader;

import org.json.JSONException;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * Live config: with config.live.enabled the app takes its config from the backend (build 1's
 * "Feed Reader (live)") and keeps a copy in files/; CachingConfigSource reuses that copy while it
 * is younger than the max life and falls back to the asset (title "Feed Reader") when the
 * download fails or gets no answer in time; a config that fails to load is not kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveConfigTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same file name the load helper passes to CachingConfigSource, so this is the copy the
     * source reads and writes.
     */
    private final File cached = new File(app.getFilesDir(), "config.json");

    @After
    public void unload() throws Exception {
        TestSupport.unloadApp();
    }

    @Test
    public void mainScreenUsesTheLiveConfig() throws Exception {
        BackendServer server = TestSupport.startBackend(dir.getRoot());
        // app.conf ships it off; the switch is set on the loaded AppProperties
        AppProperties.getInstance().load(app);
        // The field is private. field.get returns the object AppProperties itself holds, so a
        // change to it is seen by the app.
        Field field = AppProperties.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties conf = (Properties) field.get(AppProperties.getInstance());
        // setProperty returns the previous value, which is kept so the finally block can put it
        // back.
        Object shipped = conf.setProperty("config.live.enabled", "true");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("Feed Reader (live)", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
            assertTrue(new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8).contains("Feed Reader (live)"));
        } finally {
            conf.put("config.live.enabled", shipped);
            server.stop();
        }
    }

    @Test
    public void cachingConfigSourceAgeAndFallback() throws Exception {
        BackendServer server = TestSupport.startBackend(dir.getRoot());
        // Build 1's config as the backend serves it from its root. serve() and the rename below
        // edit this file between loads.
        Path served = dir.getRoot().toPath().resolve("app_manager/edit_app/mashup/get_app_config/1.json");
        try {
            assertEquals("no copy yet: downloaded", "Feed Reader (live)", load("1", 60));
            serve(served, "Feed Reader (v2)");
            // The served file now says v2, but the copy is under 60 minutes old, so the earlier
            // download is returned.
            assertEquals("fresh copy reused", "Feed Reader (live)", load("1", 60));
            // Setting the copy's time to 61 minutes ago puts it past the 60-minute life, so the
            // next load downloads again.
            assertTrue(cached.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L));
            assertEquals("stale copy replaced", "Feed Reader (v2)", load("1", 60));
            serve(served, "Feed Reader (v3)");
            // A max age of -1 skips the copy, so v3 comes back straight away.
            assertEquals("no max life: always downloaded", "Feed Reader (v3)", load("1", -1));
            // No file is served for build 9.
            assertEquals("download fails: the asset", "Feed Reader", load("9", -1));
            // Renaming the "build" key to "built" leaves the served config without its build, so
            // the load below must throw JSONException.
            Files.write(served, new String(Files.readAllBytes(served), StandardCharsets.UTF_8).replace("\"build\"", "\"built\"")
                    .getBytes(StandardCharsets.UTF_8));
            try {
                load("1", -1);
                fail("a config without its build loads");
            } catch (JSONException expected) {
            }
            assertEquals("a config that fails to load is not cached", "Feed Reader", load("1", 60));
        } finally {
            server.stop();
        }
        // Port 0 binds any free port. The socket accepts connections but never replies, so the
        // download waits until its read timeout.
        try (ServerSocket silent = new ServerSocket(0)) {
            UrlDownloader downloader = new UrlDownloader(app);
            Field readTimeout = UrlDownloader.class.getDeclaredField("readTimeout");
            readTimeout.setAccessible(true);
            // The download gets a read timeout of 500 on this host that never replies.
            readTimeout.set(downloader, 500);
            // The load runs on another thread, so the 10-second get bounds the wait. A download
            // that ignored its timeout would end the test with a TimeoutException instead of
            // hanging it.
            Future<String> title = Executors.newSingleThreadExecutor()
                    .submit(() -> load("http://localhost:" + silent.getLocalPort(), "1", -1, downloader));
            assertEquals("no answer in time: the asset", "Feed Reader", title.get(10, TimeUnit.SECONDS));
        }
    }

    /**
     * Uses the backend's default port and a new downloader for each call.
     */
    private String load(String buildPk, long maxAgeMinutes) throws Exception {
        return load("http://localhost:" + BackendServer.DEFAULT_PORT, buildPk, maxAgeMinutes, new UrlDownloader(app));
    }

    private String load(String host, String buildPk, long maxAgeMinutes, UrlDownloader downloader) throws Exception {
        // Each call sets up its own source: init, downloader and max age, then load.
        CachingConfigSource source = new CachingConfigSource("config.json", host, buildPk);
        source.init(app);
        source.setDownloader(downloader);
        source.setMaxAgeMinutes(maxAgeMinutes);
        return source.load(app).getDisplayName();
    }

    /**
     * The regex replaces the first "Feed Reader (…)", e.g. "Feed Reader (live)" becomes "Feed
     * Reader (v2)". The next call then matches "(v2)", because the new name keeps the same shape.
     */
    private static void serve(Path served, String displayName) throws Exception {
        String json = new String(Files.readAllBytes(served), StandardCharsets.UTF_8);
        Files.write(served, json.replaceFirst("Feed Reader \\([^)]*\\)", displayName).getBytes(StandardCharsets.UTF_8));
    }
}
