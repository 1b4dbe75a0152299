/*
 * Walks from MainActivity's feed list to WebViewActivity and through each kind of link on an entry
 * page. The backend serves the copied demo data for the single test and is stopped in finally, and
 * unloadApp runs afterwards. openRow taps a row and builds the page from the intent the tap
 * started, so main and feed are reused for rows 0 and 2. Links are exercised by calling the page's
 * WebViewClient.shouldOverrideUrlLoading directly, then reading the activity started or the dialog
 * shown.
 */
package com.cyvotia.app351319.activity;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.TestSupport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/**
 * The entry page: a feed row of the served news feed opens WebViewActivity, which shows the entry as
 * HTML with its links; the links open the map, the video, the browser or the link error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPageTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void unload() throws Exception {
        TestSupport.unloadApp();
    }

    @Test
    public void feedRowOpensEntryAsHtmlWithItsLinks() throws Exception {
        BackendServer server = TestSupport.startBackend(dir.getRoot());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            final ListView feed = (ListView) main.findViewById(R.id.feedview);
            // The feed loads off the main thread, so the looper is run until the adapter is set
            // and three rows are laid out, one for each entry of the served feed.
            assertTrue(idleUntil(() -> feed.getAdapter() != null && feed.getChildCount() == 3));

            // Row 0 is the harbour festival entry. Its HTML must hold the stylesheet, the coloured
            // title, the author, the date, the body paragraph and the map link.
            WebViewActivity page = openRow(main, feed, 0);
            WebView web = (WebView) page.findViewById(R.id.entry_webview);
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            String[] parts = { "<style type=\"text/css\">body { font-family: sans-serif; }</style>",
                    "style=\"color:rgb(32,64,128)\">Harbour festival opens this weekend</h2>", "(Ana Silva)</div><div class=\"date\">", " Jun 2014 ",
                    "<p>Boats, music and food stalls along the quay from Saturday morning.</p>", "href=\"showmap://map\"" };
            for (String part : parts) {
                assertTrue(html, html.contains(part));
            }
            // This entry has no audio and no video link, so neither link scheme may appear.
            assertFalse(html, html.contains("playaudio://") || html.contains("playvideo://"));

            // The map link opens the map at the entry's point.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showmap://map");
            // The map activity receives the point as the string extras lat and long, together with
            // the entry's title as caption.
            Intent map = shadowOf(page).getNextStartedActivity();
            assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
            assertEquals("38.7075 -9.1364 Harbour festival opens this weekend", map.getStringExtra("lat") + " "
                    + map.getStringExtra("long") + " " + map.getStringExtra("caption"));

            // Another link opens in a browser when one is installed, else the link error dialog shows.
            String link = "http://example.com/more";
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            browser.activityInfo.name = "Browser";
            shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
            Intent view = shadowOf(page).getNextStartedActivity();
            // The browser intent carries the link unchanged as its data.
            assertEquals(Intent.ACTION_VIEW + " " + link, view.getAction() + " " + view.getDataString());
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nothing://opens");
            assertEquals(page.getString(R.string.url_link_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            // The ad shows under the page once its page has loaded.
            ViewGroup ad = (ViewGroup) page.findViewById(R.id.ad_marker);
            // The ad holder stays GONE until the ad's page reports finished.
            assertEquals(View.GONE, ad.getVisibility());
            // Robolectric's WebView never finishes a page by itself, so onPageFinished is called
            // by hand to let the ad show.
            shadowOf((WebView) page.webAdView).getWebViewClient().onPageFinished((WebView) page.webAdView, "file:///android_asset/custom_ad_tag.html");
            assertEquals(View.VISIBLE, ad.getVisibility());
            assertEquals(page.webAdView, ad.getChildAt(0));

            // The video entry has a video link, which opens the player with the entry's video.
            page = openRow(main, feed, 2);
            web = (WebView) page.findViewById(R.id.entry_webview);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("href=\"playvideo://video\""));
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://video");
            Intent video = shadowOf(page).getNextStartedActivity();
            assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
            // The player gets the entry's video as the url extra.
            assertEquals("http://localhost:8351/media/tram-test.mp4", video.getStringExtra("url"));
        } finally {
            server.stop();
        }
    }

    /**
     * Taps the row, checks that the started intent targets WebViewActivity, then builds and sets
     * up that activity from it.
     */
    private static WebViewActivity openRow(MainActivity main, ListView feed, int row) {
        TestSupport.tap(main, feed.getChildAt(row));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
    }
}
