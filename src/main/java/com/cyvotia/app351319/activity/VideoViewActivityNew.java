/*
 * Plays a video from the intent's "url" extra in a full-screen landscape VideoView, with play,
 * back and seek controls that fade out after five seconds. onCreate hands this activity to each
 * listener object. The package-visible fields and methods below, such as controlsVisible,
 * prepared, bufferPercent, showControls and onBufferReady, are the state reachable from those
 * listeners. A daemon Timer drives the auto-hide, and onDestroy stops polling, playback, the audio
 * binding and the timer.
 */
package com.cyvotia.app351319.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.media.audio.AudioController;
import com.cyvotia.app351319.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {
    VideoView videoView;
    VideoProgressThread progressThread;
    private HideControlsTask hideTask;
    AudioController audioPlayer;

    /**
     * The pattern has no fractional digits, so 42.7 formats as "43".
     */
    final NumberFormat percentFormat = new DecimalFormat("#0");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.videoview);

        audioPlayer = new AudioController();

        AudioEventListener audioEventListener = new AudioEventListener(this);
        // Only the activity and the event listener are passed, and the other four arguments are
        // null.
        audioPlayer.initialize(this, null, null, null, null, audioEventListener);

        // Read without a fallback argument, and the result replaces the 0.0f field initialiser.
        bufferPercent = ServiceManager.getInstance().getConfigService().getConfigStore()
                .getFloat("video.buffer.percent");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        final SeekBar scrub = (SeekBar) findViewById(R.id.video_progress);
        playButton = (ImageButton) findViewById(R.id.btn_video_play);
        Button backButton = (Button) findViewById(R.id.btn_video_back);

        String url = this.getIntent().getExtras().getString("url");
        Uri uri = Uri.parse(url);

        // Indeterminate and cancelable, so dismissing it reaches VideoCancelListener. The same
        // dialog instance also goes to the error and prepared listeners.
        final ProgressDialog dlg = ProgressDialog.show(this, "", "Loading...",
                true, true);
        dlg.setOnCancelListener(new VideoCancelListener(this));

        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, dlg));

        playButton.setOnClickListener(new PlayPauseListener(this));

        backButton.setOnClickListener(new BackClickListener(this));

        videoView.setOnPreparedListener(new VideoPreparedListener(this, scrub, dlg));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        // The URI is set after the error, prepared and completion listeners are attached, so
        // callbacks from loading find their handlers already registered.
        videoView.setVideoURI(uri);
        scrub.setOnSeekBarChangeListener(new VideoSeekListener(this));
    }

    @Override
    protected void onDestroy() {
        // progressThread is not assigned in this class's onCreate, so it is null-checked.
        if (progressThread != null) {
            progressThread.stopPolling();
        }

        if (videoView != null)
            videoView.stopPlayback();

        if (audioPlayer != null)
            audioPlayer.unbind();

        prepared = false;
        // Timer.cancel discards any pending hide task. After that the timer accepts no new tasks,
        // and schedule on it throws IllegalStateException.
        hideTimer.cancel();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
            // The icon reverts to play so it matches the paused state when the activity returns.
            playButton.setImageResource(R.drawable.play_icon);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Controls reappear on every resume and the hide countdown starts again.
        showControls();
        scheduleHide();
        super.onResume();
    }

    boolean controlsVisible = true;
    boolean prepared;
    float bufferPercent = 0.0f;

    /**
     * A timer to hide controls.
     */
    private final Timer hideTimer = new Timer(true);

    /**
     * The amount of time to wait until the controls disappear.
     */
    private final int hideDelayMs = 5000;

    ImageButton playButton = null;

    final void cancelHideTask() {
        if (hideTask != null)
            hideTask.cancel();
    }

    final void scheduleHide() {
        // Cancelling first keeps at most one pending hide from this method, so each call restarts
        // the 5000 ms countdown instead of adding another.
        cancelHideTask();
        hideTask = new HideControlsTask(this);
        hideTimer.schedule(hideTask, hideDelayMs);
    }

    /**
     * Called on the progress thread once enough is buffered, just before playback is started on
     * the UI thread. Later buffer updates then only show the buffer level.
     */
    final void onBufferReady() {
        prepared = true;
    }

    final void showControls() {
        // The flag stops the fade from replaying when the controls already show; hideControls
        // checks the same flag the opposite way.
        if (!controlsVisible) {
            View controls = findViewById(R.id.video_controls);
            View navigation = findViewById(R.id.video_navigation);
            fadeIn(controls);
            fadeIn(navigation);
            controlsVisible = true;
        }
    }

    final void hideControls() {
        if (controlsVisible) {
            View controls = findViewById(R.id.video_controls);
            View navigation = findViewById(R.id.video_navigation);
            fadeOut(controls);
            fadeOut(navigation);
            controlsVisible = false;
        }
    }

    /**
     * Fades in the view.
     *
     * @param view The view to fade in.
     */
    private final void fadeIn(View view) {
        ViewParent parent = view.getParent();
        // Moves the view above its siblings before it fades in.
        parent.bringChildToFront(view);
        Animation animation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in);
        animation.reset();
        animation.setAnimationListener(new ViewAnimationListener(this, view));
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    final void fadeOut(View view) {
        Animation animation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out);
        animation.reset();
        animation.setAnimationListener(new FadeOutListener(this, view));
        // Fill-after holds the animation's end alpha, so a faded-out view stays invisible while
        // still occupying its place in the layout.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
