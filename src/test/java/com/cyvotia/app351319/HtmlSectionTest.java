package com.cyvotia.app351319;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.cyvotia.app351319.activity.MainActivity;
import com.cyvotia.app351319.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app351319.phonegap.PhoneGapTabActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * The html section ("About") clicked in MainActivity's drawer opens PhoneGapTabActivity with
 * its title; its tab hosts PhoneGapActivityGroup, which hosts PhoneGapActivity, the asset page. A
 * section picked in the screen's own list opens in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlSectionTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void unload() throws Exception {
        TestSupport.unloadApp();
    }

    @Test
    public void aboutOpensPhoneGapScreenWithTitleAndPage() throws Exception {
        // Robolectric's ActivityThread has no system context, which the sandbox-activity check of
        // LocalActivityManager's launch reads: turn that check's flag off.
        Object flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((name, f) -> false));
        BackendServer server = TestSupport.startBackend(dir.getRoot());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 3, 0); // About
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(PhoneGapTabActivity.class.getName(), next.getComponent().getClassName());

            PhoneGapTabActivity tab = Robolectric.buildActivity(PhoneGapTabActivity.class, next).setup().get();
            assertEquals("About", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());

            // Robolectric's TabHost only records its tabs: start the tab's intent as the TabHost would.
            Intent tabIntent = shadowOf(shadowOf(tab.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
            PhoneGapActivityGroup group = Robolectric.buildActivity(PhoneGapActivityGroup.class, tabIntent).setup().get();
            ViewGroup page = (ViewGroup) group.getLocalActivityManager()
                    .getActivity("PhoneGapActivity").findViewById(android.R.id.content);
            WebView web = (WebView) page.getChildAt(0);
            assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());

            // Photos picked in the screen's section list closes it, and the main screen opens the album.
            ((ListView) tab.findViewById(R.id.section_list)).performItemClick(null, 1, 0);
            assertTrue(tab.isFinishing());
            shadowOf(main).receiveResult(next, shadowOf(tab).getResultCode(), shadowOf(tab).getResultIntent());
            final GridView grid = (GridView) main.findViewById(R.id.albumview);
            assertTrue(idleUntil(() -> grid.isShown() && grid.getChildCount() == 2));
            assertEquals("Photos", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        } finally {
            server.stop();
            ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        }
    }
}
