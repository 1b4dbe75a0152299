/*
 * Checks that AppCacheFileStore saves a MemoryCache of ImageCacheRef entries to a file in the app
 * cache directory and reads it back into another cache. The keys read back must equal the saved
 * keys exactly, and a file that does not parse must be deleted when load throws. Also checks
 * ImageCacheRef.checkLocalCache against image files copied from the backend's image folder into
 * the paths the ref reports. The display and cache storage modules are loaded before each test,
 * and the app is unloaded after it.
 */
package com.cyvotia.app351319.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.TestSupport;
import com.cyvotia.app351319.cache.MemoryCache;
import com.cyvotia.app351319.cache.store.AppCacheFileStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

/** The image cache on disk: the saved index and what a reference finds in the cache directory. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheStoreTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loadModules() throws Exception {
        ServiceManager.getInstance().getDisplayService().load(app);
        ServiceManager.getInstance().getCacheStorageService().load(app);
    }

    @After
    public void unload() throws Exception {
        TestSupport.unloadApp();
    }

    /**
     * Every ref asks for a 64x64 thumbnail, and the width check below relies on that size.
     */
    private static ImageCacheRef ref(String url) {
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        ref.setThumbnailWidth(64);
        ref.setThumbnailHeight(64);
        return ref;
    }

    @Test
    public void indexRoundTripAndCorruptFilePurged() throws Exception {
        MemoryCache saved = new MemoryCache(app, 1, 0);
        ImageCacheRef done = ref("http://localhost/a.png");
        done.setResult(16777217);
        saved.put("http://localhost/a.png", done);
        saved.put("http://localhost/b.png", ref("http://localhost/b.png"));
        AppCacheFileStore store = new AppCacheFileStore("image.cache");
        store.save(app, saved);

        MemoryCache loaded = new MemoryCache(app, 1, 0);
        // The stale key is in the cache before load. The key-set equality then shows that load
        // replaces the cache's contents rather than merging into them.
        loaded.put("stale", ref("stale"));
        store.load(app, loaded);
        assertEquals(saved.getKeys(), loaded.getKeys());
        ImageCacheRef back = (ImageCacheRef) loaded.get("http://localhost/a.png");
        assertEquals(16777217, back.getResult());
        assertEquals("http://localhost/a.png", back.getText());

        File file = new File(app.getCacheDir(), "image.cache");
        // The index file is overwritten with bytes that are not an index. The first load must
        // throw and delete the file. The second load finds no file and must leave the cache empty,
        // even though it still held the keys read before.
        Files.write(file.toPath(), "not a cache index".getBytes());
        try {
            store.load(app, loaded);
            fail("corrupt index read");
        } catch (Exception expected) {
            assertFalse("corrupt index purged", file.exists());
        }
        store.load(app, loaded);
        assertTrue(loaded.getKeys().isEmpty());
    }

    @Test
    public void localCacheFindsThumbnailOrFullFile() throws Exception {
        String images = BackendServer.DEFAULT_ROOT + "/images/";

        // The full 320-pixel-wide image sits at the cache path. Checking it scales the drawable
        // down to the 64-pixel thumbnail width and writes a "_thumb" file beside it.
        ImageCacheRef full = ref("http://localhost/photo.png");
        Files.copy(Paths.get(images + "photo1.png"), full.getCacheFile(app).toPath());
        assertEquals("full file scaled", 16777233, full.checkLocalCache(app));
        assertTrue(full.isLoaded());
        assertEquals(320, full.getDimensions().x);
        assertEquals(64, full.getDrawable().getBitmap().getWidth());
        assertTrue("thumbnail written", new File(full.getCacheFile(app) + "_thumb").exists());

        // Only the "_thumb" file exists here, and it still counts as loaded with the same code.
        ImageCacheRef thumb = ref("http://localhost/thumb.png");
        Files.copy(Paths.get(images + "thumb1.png"), Paths.get(thumb.getCacheFile(app) + "_thumb"));
        assertEquals("thumbnail only", 16777233, thumb.checkLocalCache(app));
        assertTrue(thumb.isLoaded());

        // With no file under either name, the ref gets a different code and stays unloaded.
        ImageCacheRef missing = ref("http://localhost/missing.png");
        assertEquals(268435457, missing.checkLocalCache(app));
        assertFalse(missing.isLoaded());
    }
}
