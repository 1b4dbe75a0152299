/*
 * Drives the audio bar of WebViewActivity from the podcast entry's playaudio link. The backend is
 * started from a temporary folder, and the entry is reached through FeedLaunchActivity.
 * playPodcast fills the shared fields server, player, page and seek, which both tests then read.
 * buffered feeds a percentage into the player's own buffering listener, while click and buttons
 * read the bar back after idling the main looper. close releases page.audioPlayer, unloads the app
 * and then stops the server, which only playPodcast sets, so each test calls playPodcast first.
 */
package com.cyvotia.app351319.activity;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.TestSupport;
import com.cyvotia.app351319.media.audio.AudioService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The audio bar: playaudio:// on the podcast entry plays its audio through AudioService. The test
 * hands the service's binder to the binding (the OS's part) and plays a 100 s stream on Robolectric's
 * MediaPlayer (the media engine's part), whose buffering reports it makes.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryAudioTest {
    /**
     * Both go into the launch intent as the url and entry_url extras, and launchEntry asserts that
     * FeedLaunchActivity forwards them unchanged to WebViewActivity.
     */
    private static final String FEED = "http://localhost:8351/feeds/news.xml";
    private static final String ENTRY = "http://localhost:8351/news/podcast-week.html";

    /**
     * Each test gets a fresh folder, deleted afterwards, for the copy of the backend data that
     * startBackend serves.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Set by playPodcast and shared by both tests.
     */
    private BackendServer server;
    /**
     * The ShadowMediaPlayer create listener assigns this for every MediaPlayer created, so it
     * holds the latest one.
     */
    private MediaPlayer player;
    private WebViewActivity page;
    private SeekBar seek;

    @After
    public void close() throws Exception {
        // Stops the player and its progress thread, which would outlive the test.
        if (page != null) {
            // Releasing the player stops playback, so that nothing keeps running after the test
            // ends.
            page.audioPlayer.release();
        }
        TestSupport.unloadApp();
        // Throws if playPodcast failed before it set server.
        server.stop();
    }

    @Test
    public void playAudioPlaysPausesAndMovesTheBar() throws Exception {
        playPodcast();
        assertEquals("pause", buttons());

        // The notification names the entry and opens it again through FeedLaunchActivity.
        ShadowNotificationManager nm = shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("Podcast: the week in review", n.extras.getString(Notification.EXTRA_TITLE));
        // Replaying the notification's saved intent runs FeedLaunchActivity again, and launchEntry
        // checks that it leads back to the same entry; the returned intent is not used.
        launchEntry(shadowOf(n.contentIntent).getSavedIntent());

        // 40% buffered and 25 s of 100 s played.
        buffered(40);
        // Advances the main looper by 25 s of the 100000 ms stream, which is 25 on the bar. Since
        // 26 is also accepted, the bar may be read one step later.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertTrue(idleUntil(() -> seek.getProgress() == 25 || seek.getProgress() == 26));
        // The secondary progress carries the buffered percentage as reported: 40 in, 40 shown.
        assertEquals(40, seek.getSecondaryProgress());

        click(R.id.audiobar_pause);
        assertFalse(player.isPlaying());
        assertEquals("play", buttons());
        // Pausing removes the notification that playing posted.
        assertEquals(0, nm.size());
        click(R.id.audiobar_play);
        assertTrue(player.isPlaying());
        assertEquals("pause", buttons());

        click(R.id.audiobar_close);
        // Closing hides the whole audio_player container, not only its buttons.
        assertEquals(View.GONE, page.findViewById(R.id.audio_player).getVisibility());
    }

    @Test
    public void seekBarStopsAtTheBuffer() throws Exception {
        playPodcast();
        buffered(40);
        SeekBarListener drag = new SeekBarListener(page);
        // Each case is a bar position and the expected player position in ms. With 40% of 100000
        // ms buffered, 60 would mean 60000 ms but is held at 40000. 25 gives 25000, and 40,
        // exactly at the buffer, gives 40000. Positions must be within 500 ms.
        int[][] cases = { { 60, 40000 }, { 25, 25000 }, { 40, 40000 } };
        for (int[] c : cases) {
            seek.setProgress(c[0]);
            drag.onStartTrackingTouch(seek);
            // userSeeking is set by the start of a drag and must be cleared again once the drag
            // stops.
            assertTrue(page.userSeeking);
            drag.onStopTrackingTouch(seek);
            ShadowLooper.idleMainLooper();
            assertEquals("drag to " + c[0], c[1], player.getCurrentPosition(), 500);
            assertFalse(page.userSeeking);
        }
        // With the bar hidden a drag seeks nowhere.
        click(R.id.audiobar_close);
        // Position 10 would mean 10000 ms, so a position still at or beyond 40000 shows that no
        // seek took place.
        seek.setProgress(10);
        drag.onStopTrackingTouch(seek);
        ShadowLooper.idleMainLooper();
        assertTrue(player.getCurrentPosition() >= 40000);
    }

    /** Opens the podcast's page through FeedLaunchActivity and clicks its audio link. */
    private void playPodcast() throws Exception {
        server = TestSupport.startBackend(dir.getRoot());
        Application app = RuntimeEnvironment.getApplication();
        // A real AudioService is created, and its binder is handed to bindService for that
        // component, so the activity binds to this instance.
        AudioService service = Robolectric.setupService(AudioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
        DataSource audio = DataSource.toDataSource(app, Uri.parse("http://localhost:8351/media/week-review.mp3"));
        // The stream at this URL gets a 100000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(100000, 0));
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);

        Intent launch = new Intent(app, FeedLaunchActivity.class).putExtra("url", FEED).putExtra("entry_url", ENTRY);
        // launchEntry returns the intent FeedLaunchActivity started, and WebViewActivity is built
        // from it.
        page = Robolectric.buildActivity(WebViewActivity.class, launchEntry(launch)).setup().get();
        seek = (SeekBar) page.findViewById(R.id.audiobar_seek);
        WebView web = (WebView) page.findViewById(R.id.entry_webview);
        // The entry's HTML carries the playaudio link, and the bar stays hidden until that link is
        // used.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("href=\"playaudio://audio\""));
        assertEquals(View.GONE, page.findViewById(R.id.audio_player).getVisibility());

        // The link tap is simulated by calling the page's WebViewClient directly. The bar shows at
        // once, while playback starts later on the player.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://audio");
        assertEquals(View.VISIBLE, page.findViewById(R.id.audio_player).getVisibility());
        assertTrue(idleUntil(() -> player != null && player.isPlaying()));
    }

    /** Starts FeedLaunchActivity, which loads the feed and then starts the entry page. */
    private static Intent launchEntry(Intent launch) throws Exception {
        final FeedLaunchActivity loading = Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get();
        // FeedLaunchActivity starts the entry page only after the feed has loaded. The test
        // therefore polls with peek, which leaves the intent in place, and getNextStartedActivity
        // then takes it.
        assertTrue(idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null));
        Intent entry = shadowOf(loading).getNextStartedActivity();
        // The class name and both extras are joined into one string, so a mismatch shows all three
        // at once.
        assertEquals(WebViewActivity.class.getName() + " " + FEED + " " + ENTRY, entry.getComponent().getClassName() + " "
                + entry.getStringExtra("url") + " " + entry.getStringExtra("entry_url"));
        return entry;
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Which of the bar's play button, pause button and spinner show. */
    private String buttons() {
        // Gives, for example, "pause" while playing and "play" while paused; trim drops the
        // trailing space of a single name.
        return (shows(R.id.audiobar_play, "play ") + shows(R.id.audiobar_pause, "pause ") + shows(R.id.audiobar_spinner, "spinner")).trim();
    }

    private String shows(int id, String name) {
        return page.findViewById(id).getVisibility() == View.VISIBLE ? name : "";
    }

    /** The media engine reports the buffered percentage to the player's listener. */
    private void buffered(int percent) {
        // Reads MediaPlayer's mOnBufferingUpdateListener field, the listener the app registered,
        // and calls it as the media engine would.
        MediaPlayer.OnBufferingUpdateListener l = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
        l.onBufferingUpdate(player, percent);
        ShadowLooper.idleMainLooper();
    }
}
