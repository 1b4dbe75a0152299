/*
 * Turns audio player callbacks into UI work on the WebViewActivity. State changes are posted with
 * runOnUiThread as small Runnable tasks that read this object's package-private view fields.
 * Buffer and playback progress instead travel as Messages to the activity's UI handler, each
 * carrying a "progress" int. The activity's userSeeking flag, set and cleared by SeekBarListener,
 * holds back buffer updates while the user drags the seek bar.
 */
package com.cyvotia.app351319.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.media.audio.AudioListener;

final class AudioPlayerListener implements AudioListener {
    /**
     * Package-private so the posted tasks can reach the activity and views through their host
     * reference.
     */
    final WebViewActivity activity;
    final ProgressBar progressBar;
    final ImageView playButton;
    final ImageView pauseButton;

    AudioPlayerListener(WebViewActivity activity,
                                 ProgressBar progressBar,
                                 ImageView playButton,
                                 ImageView pauseButton) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    @Override
    public final void onPlay() {
        activity.runOnUiThread(new ShowPauseButtonTask(this));
    }

    @Override
    public final void onResume() {
        activity.runOnUiThread(new ShowPauseButtonTask(this));
    }

    @Override
    public final void onPrepared() {
        activity.runOnUiThread(new ShowPlayingStateTask(this));
    }

    @Override
    public final void onBufferUpdate(float percent) {
        // No buffer message is sent while the user is dragging, so nothing competes with the drag
        // for the bar.
        if (!activity.userSeeking)
		{
        int max = activity.audioProgressBar.getMax();
		 // Scales percent by the bar's max and rounds up. For example, max 1000 and percent 0.4523
		 // give 452.3, which is ceiled to 453.
		 int progress =(int) Math.ceil(max*percent);		
		 
		 Message message = Message.obtain();
		 // 10001 marks a buffer update, keeping it apart from the 10002 playback messages that
		 // onProgress sends to the same handler.
		 message.what = 10001;
		message.getData().putInt("progress",progress);
		activity.getUiHandler().sendMessage(message);            
		}
    }

    @Override
    public final void onSeekComplete() {
        // StartPlaybackUiTask restores the pause button and resumes the player once the seek
        // finishes.
        activity.runOnUiThread(new StartPlaybackUiTask(this));
    }

    @Override
    public final void onStop() {
        activity.runOnUiThread(new ResetPlayButtonTask(this));
    }

    @Override
    public final void onError(String error) {
        // The error text is wrapped in an Exception so it passes through the app's exception
        // reporter before the dialog appears.
        AppLog.reportException(new Exception(error));
        activity.runOnUiThread(new AudioErrorTask(this));
    }

    @Override
    public final void onProgress(float percentage) {
        final int max = activity.audioProgressBar.getMax();
   	 // Unlike onBufferUpdate, this is sent even while the user is seeking. It uses the same ceil
   	 // scaling, so max 1000 and 0.25 give 250.
   	 int progress = (int) Math.ceil(max * percentage);

      Message message = Message.obtain();
      message.what = 10002;
      message.getData().putInt("progress",progress);
      activity.getUiHandler().sendMessage(message);        
    }

    @Override
    public final void onCompletion() {
        // The audio has completed playing, so switch to "play mode"
        activity.runOnUiThread(new ShowPlayButtonTask(this));
    }
}
