/*
 * Opens VideoViewActivityNew through open(), which records every controller in opened so that
 * close can pause, stop and destroy each one before unloading the app. open also keeps the
 * activity, its VideoView, that view's shadow and the latest dialog as the loading dialog. The
 * buffer level comes from the static BufferingVideoView.buffer, reset before each test. The tests
 * set that level, fire the shadow's prepared, completion and error listeners, and read the UI
 * back. The first test also binds a real AudioService and checks that opening the video pauses it.
 */
package com.cyvotia.app351319.activity;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.TestSupport;
import com.cyvotia.app351319.media.audio.AudioService;
import com.cyvotia.remote.IAudioService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoViewActivityNew plays its url extra. Robolectric's ShadowVideoView and ShadowMediaPlayer
 * stand in for the media engine; BufferingVideoView adds the buffer level the engine reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayerTest.BufferingVideoView.class)
public class VideoPlayerTest {
    /**
     * Passed as the url extra, and it must reach the VideoView unchanged as its video URI.
     */
    static final String URL = "http://localhost:8351/media/tram-test.mp4";

    @Implements(VideoView.class)
    public static class BufferingVideoView extends ShadowVideoView {
        /**
         * Volatile so that the test thread's writes are seen by whichever thread calls
         * getBufferPercentage.
         */
        static volatile int buffer;

        @Implementation
        protected int getBufferPercentage() {
            return buffer;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller opened in a test, including both of errorTellsUserAndCancelCloses, so close
     * tears them all down.
     */
    final List<ActivityController<VideoViewActivityNew>> opened = new ArrayList<>();
    VideoViewActivityNew activity;
    VideoView video;
    BufferingVideoView engine;
    ProgressDialog loading;

    @Before
    public void load() {
        // Static state outlives a test, so it is reset here.
        BufferingVideoView.buffer = 0;
        // The modules are loaded before each test, since close unloads them after each one.
        ServiceManager.getInstance().load(app);
    }

    @After
    public void close() throws Exception {
        for (ActivityController<VideoViewActivityNew> c : opened) {
            c.pause().stop().destroy();
        }
        TestSupport.unloadApp();
    }

    void open() {
        ActivityController<VideoViewActivityNew> c = Robolectric.buildActivity(VideoViewActivityNew.class,
                new Intent(app, VideoViewActivityNew.class).putExtra("url", URL)).setup();
        opened.add(c);
        activity = c.get();
        video = (VideoView) activity.findViewById(R.id.video_surface);
        engine = Shadow.extract(video);
        // Right after setup, the latest dialog is the activity's loading ProgressDialog.
        loading = (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    int icon() {
        // Compares the play button's state by the resource its drawable was created from.
        ImageButton play = (ImageButton) activity.findViewById(R.id.btn_video_play);
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsPausesSeeksAndEnds() throws Exception {
        // Audio from the audio service plays when the video opens.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // onBind's binder is the IAudioService itself. Its asBinder is registered for bindService,
        // so the video activity reaches this same service.
        final IAudioService audio = (IAudioService) service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), audio.asBinder());
        String mp3 = "http://localhost:8351/media/week-review.mp3";
        // The mp3 gets a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(mp3)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        audio.init(null, mp3, "Week", null);
        audio.prepare();
        // Idling lets prepare complete before play is called.
        ShadowLooper.idleMainLooper();
        audio.play();
        assertTrue(audio.isPlaying());

        open();
        assertEquals(URL, engine.getVideoURIString());
        assertTrue("loading dialog up", loading.isShowing());
        // Opening the video must pause the audio, which happens after binding, so the test polls.
        assertTrue("audio paused", idleUntil(() -> !audio.isPlaying()));

        final SeekBar bar = (SeekBar) activity.findViewById(R.id.video_progress);
        engine.setDuration(120000);
        BufferingVideoView.buffer = 4;
        // With a 120000 ms duration and a reported buffer of 4, the loading message reads
        // "Buffering 40%", and playback must wait.
        engine.getOnPreparedListener().onPrepared(null);
        assertTrue("buffering shown", idleUntil(() -> "Buffering 40%".equals(shadowOf(loading).getMessage().toString())));
        assertFalse(video.isPlaying());

        BufferingVideoView.buffer = 50;
        // Once the buffer rises to 50, playback starts and the loading dialog closes.
        assertTrue("plays once buffered", idleUntil(() -> video.isPlaying() && !loading.isShowing()));
        assertEquals(android.R.drawable.ic_media_pause, icon());
        video.seekTo(30000);
        // 30000 of 120000 ms is 25 on the bar, and the secondary progress equals the buffer of 50.
        assertTrue("seek bar follows", idleUntil(() -> bar.getProgress() == 25 && bar.getSecondaryProgress() == 50));

        activity.findViewById(R.id.btn_video_play).performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play_icon, icon());

        bar.setProgress(75);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // 75 on the bar is 75% of 120000 ms, which is 90000 ms.
        assertEquals(90000, video.getCurrentPosition());

        activity.findViewById(R.id.btn_video_play).performClick();
        assertTrue(video.isPlaying());
        engine.getOnCompletionListener().onCompletion(null);
        // Completion returns the button to its play icon.
        assertEquals(R.drawable.play_icon, icon());

        activity.findViewById(R.id.btn_video_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorTellsUserAndCancelCloses() throws Exception {
        open();
        // onError returns true for the error, closes the loading dialog and shows the alert, while
        // the activity stays open.
        assertTrue(engine.getOnErrorListener().onError(null, 1, 0));
        assertFalse(loading.isShowing());
        assertEquals("The video could not be played.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());

        open();
        // Cancelling the second activity's loading dialog finishes that activity.
        loading.cancel();
        assertTrue("cancel closes", idleUntil(activity::isFinishing));
    }
}
