/*
 * Checks the eviction, reaping and reload rules of MemoryCache and QueuedCache using Item, a
 * Loadable that records how the cache treats it. A forced removal sets evicted, an unforced one
 * sets released, save sets saved, and load counts calls and answers a fixed code. The first test
 * fills a count-limited cache, a size-limited cache and a reaping cache, then checks which keys
 * remain and which flags were set. The second test runs QueuedCache loads through the load helper,
 * which waits until onSuccess has recorded a code.
 */
package com.cyvotia.app351319.cache;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app351319.cache.loader.Loadable;
import com.cyvotia.app351319.cache.loader.QueuedCache;
import com.cyvotia.app351319.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The rules of the caches under the image cache: lifetime, reaping, limits and reloads. */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {
    /**
     * Every cache in these tests is built with the Robolectric application as its context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** An entry whose file has a given size and whose load answers a given code. */
    static final class Item implements Loadable {
        final String key;
        final long bytes;
        final int loadResult;
        /**
         * result starts at a fixed value until the cache calls setResult. attempts grows only
         * through incrementAttempts, and loads counts the calls to load.
         */
        int result = 17895697, attempts, loads;
        boolean loaded, evicted, saved, released;

        Item(String key, long bytes, int loadResult) {
            this.key = key;
            this.bytes = bytes;
            this.loadResult = loadResult;
        }

        public long getSize(Context c) { return bytes; }
        /**
         * The flags are only ever set, never cleared. So evicted tells whether any forced removal
         * happened, and released tells whether any unforced one did.
         */
        public boolean onRemove(Context c, boolean force) { evicted |= force; released |= !force; return true; }
        public boolean isAvailable(Context c) { return true; }
        public boolean save(Context c) { saved = true; return true; }
        public Comparable getKey() { return key; }
        /**
         * The callback is never called here, so any onSuccess the helper sees comes from the cache
         * itself.
         */
        public int load(Context c, ResultCallback cb) { loads++; return loadResult; }
        public boolean isLoaded() { return loaded; }
        public int getResult() { return result; }
        public void setResult(int r) { result = r; }
        public int getAttempts() { return attempts; }
        public void incrementAttempts() { attempts++; }
    }

    @Test
    public void entriesExpireAreReapedAndKeptUnderTheLimits() throws Exception {
        // With 2 as the last argument, the third put leaves only b and c. The test expects the
        // oldest entry, a, to be the one evicted.
        MemoryCache counted = new MemoryCache(app, 1, 2);
        Item a = new Item("a", 0, 0);
        counted.put("a", a);
        counted.put("b", new Item("b", 0, 0));
        counted.put("c", new Item("c", 0, 0));
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), counted.getKeys());
        assertTrue("oldest evicted with its files", a.evicted);

        // With a 10-byte cap, d (6 bytes) plus e (6 bytes) gives 12, which is more than 10. So d
        // is evicted and only e remains.
        MemoryCache sized = new MemoryCache(app, 1, 0);
        sized.setMaxCapacityBytes(10);
        Item d = new Item("d", 6, 0);
        sized.put("d", d);
        sized.put("e", new Item("e", 6, 0));
        assertEquals(new HashSet<>(Arrays.asList("e")), sized.getKeys());
        assertTrue(d.evicted);

        final MemoryCache timed = new MemoryCache(app, 1, 0);
        // keep is put before setDefaultTtl(30) and old after it. The test expects only old to
        // carry the lifetime and be reaped, while keep stays.
        timed.setReapCycle(20);
        timed.start(app);
        Item keep = new Item("keep", 0, 0);
        timed.put("keep", keep);
        timed.setDefaultTtl(30);
        Item old = new Item("old", 0, 0);
        timed.put("old", old);
        assertTrue("expired entry reaped", idleUntil(() -> !timed.getKeys().contains("old")));
        assertTrue("saved and released, files kept", old.saved && old.released && !old.evicted);
        assertTrue(timed.getKeys().contains("keep"));
        timed.pause();
    }

    @Test
    public void failedLoadsStopAtMaxAttemptsUnlessForced() throws Exception {
        QueuedCache cache = new QueuedCache(app, 1, 0);
        cache.start(app);
        // With a limit of 1, three loads call Item.load only twice. The third load answers the
        // stored code without loading again.
        cache.setMaxAttempts(1);
        Item failing = new Item("f", 0, 268435457);
        cache.put("f", failing);
        for (int i = 0; i < 3; i++) {
            assertEquals(Integer.valueOf(268435457), load(cache, "f"));
        }
        assertEquals("first load and one more attempt", 2, failing.loads);

        // Forcing a reload lets the same failing item, already at its attempt limit, load a third
        // time.
        QueuedCache forced = new QueuedCache(app, 1, 0) {
            @Override
            protected boolean isForceReload() {
                return true;
            }
        };
        forced.start(app);
        forced.setMaxAttempts(1);
        forced.put("f", failing);
        load(forced, "f");
        assertEquals(3, failing.loads);

        // An item already marked loaded answers its own code with no call to load. A key that was
        // never put answers the same code as the failing load.
        Item loaded = new Item("l", 0, 0);
        loaded.loaded = true;
        forced.put("l", loaded);
        assertEquals("answered from memory", Integer.valueOf(16777232), load(forced, "l"));
        assertEquals(0, loaded.loads);
        assertEquals(Integer.valueOf(268435457), load(forced, "missing"));
    }

    /** Loads the key and waits for the callback's onSuccess; returns its code. */
    private static Integer load(QueuedCache cache, String key) throws Exception {
        // Only onSuccess records a code. A load that reported only onError would make the wait
        // below fail. Only the first recorded code is returned.
        final List<Integer> codes = new ArrayList<>();
        cache.load(key, new ResultCallback() {
            public void onSuccess(Object data, Integer code) { codes.add(code); }
            public void onError(Exception e, Integer code) { }
            public void onProgress(Object value, Integer code) { }
            public void onText(String text) { }
        });
        assertTrue(idleUntil(() -> !codes.isEmpty()));
        return codes.get(0);
    }
}
