/*
 * Drives the Photos section end to end under Robolectric, against a local backend that serves
 * files from a temporary folder, so deleting a file there stops the server from offering it. Each
 * start goes through SplashActivity and follows its intent into MainActivity. The test then waits
 * with idleUntil for background loads rather than for fixed times, and unloadApp runs after each
 * test.
 */
package com.cyvotia.app351319;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app351319.activity.AlbumImageActivity;
import com.cyvotia.app351319.activity.MainActivity;
import com.cyvotia.app351319.activity.SplashActivity;
import com.cyvotia.app351319.ui.SafeBitmapDrawable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.BackendServer;

/**
 * The Photos section: thumbnails in the grid, a click opens the full image with its caption or
 * the failure page, and after a restart the thumbnails come from the cache directory.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumSectionTest {
    /**
     * Image cache keys are full URLs under this prefix, as the restart check looks up HOST +
     * "thumb1.png".
     */
    private static final String HOST = "http://localhost:8351/images/";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void unload() throws Exception {
        TestSupport.unloadApp();
    }

    @Test
    public void gridShowsThumbnailsAndClickOpensFullImage() throws Exception {
        BackendServer server = TestSupport.startBackend(dir.getRoot());
        try {
            MainActivity main = startMain();
            GridView grid = openPhotos(main);
            // Counts the cache files ending in _thumb: two, one for each grid cell.
            String[] cache = main.getCacheDir().list((d, name) -> name.endsWith("_thumb"));
            assertEquals(2, cache.length);

            // Removing photo2.png before any image is opened makes the second cell's full image
            // fail, so it ends on flipper child 2, the failure page, while the first ends on child
            // 1 with its image and caption.
            new File(dir.getRoot(), "images/photo2.png").delete();
            AlbumImageActivity first = openImage(main, grid, 0);
            assertEquals(1, ((ViewFlipper) first.findViewById(R.id.album_content_flipper)).getDisplayedChild());
            assertEquals("Sunrise over the bay", ((TextView) first.findViewById(R.id.album_caption)).getText().toString());
            BitmapDrawable image = (BitmapDrawable) ((ImageView) first.findViewById(R.id.album_image)).getDrawable();
            assertEquals(320, image.getBitmap().getWidth());
            assertEquals(2, ((ViewFlipper) openImage(main, grid, 1).findViewById(R.id.album_content_flipper)).getDisplayedChild());

            // a restart reads the saved index and finds the thumbnails on disk, not on the server
            TestSupport.unloadApp();
            // With both thumbnails gone from the server, openPhotos can only succeed if they are
            // read back from the cache directory.
            new File(dir.getRoot(), "images/thumb1.png").delete();
            new File(dir.getRoot(), "images/thumb2.png").delete();
            main = startMain();
            // The key is present before Photos is opened, so the cache index is read during
            // startup.
            assertTrue(ServiceManager.getInstance().getImageService().getImageCache().getKeys().contains(HOST + "thumb1.png"));
            openPhotos(main);
        } finally {
            server.stop();
        }
    }

    private static MainActivity startMain() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity starts MainActivity itself; the test waits for that intent and builds
        // MainActivity from that very intent.
        assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Clicks "Photos" in the drawer and waits until both thumbnails are shown. */
    private static GridView openPhotos(MainActivity main) throws Exception {
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        // Position 1 of the section list is Photos; getView supplies a row view to pass with the
        // click.
        sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1);
        final GridView grid = (GridView) main.findViewById(R.id.albumview);
        assertTrue("thumbnails shown", idleUntil(() -> grid.getChildCount() == 2 && shown(grid, 0) && shown(grid, 1)));
        return grid;
    }

    private static boolean shown(GridView grid, int i) {
        ImageView cell = (ImageView) grid.getChildAt(i);
        // A cell counts as shown only when it is visible and its drawable is a SafeBitmapDrawable,
        // not while it is hidden or holds any other drawable.
        return cell.getVisibility() == View.VISIBLE && cell.getDrawable() instanceof SafeBitmapDrawable;
    }

    private static AlbumImageActivity openImage(MainActivity main, GridView grid, int i) throws Exception {
        // The tap only records the started intent. The test builds AlbumImageActivity from it and
        // waits until the flipper leaves child 0, so the page ends on either the image or the
        // failure page.
        TestSupport.tap(main, grid.getChildAt(i));
        final AlbumImageActivity image = Robolectric.buildActivity(AlbumImageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
        assertTrue(idleUntil(() -> flipper.getDisplayedChild() != 0));
        return image;
    }
}
