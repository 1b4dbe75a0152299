package com.cyvotia.app351319.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.config.AppConfig;
import com.cyvotia.app351319.config.ModuleConfig;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.media.audio.AudioController;
import com.cyvotia.app351319.util.DateFormats;
import com.cyvotia.app351319.util.StringUtils;
import com.cyvotia.app351319.web.UrlHandler;
import com.cyvotia.app351319.web.UrlOverrideClient;

/**
 * Entry page: shows one feed entry as HTML, with links that play its audio in the audio bar, open
 * its video or show its place on a map. Started with the extras "url" (the feed) and "entry_url".
 */
public class WebViewActivity extends BaseActivity {
    AudioController audioPlayer;
    Entity entity;
    View webAdView;
    SeekBar audioProgressBar;

    /**
     * Set while the user drags the audio seek bar, so position updates leave it alone.
     */
    boolean userSeeking = false;
    boolean audioBarVisible = false;

    private WebView webView;
    private View audioBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        try {
            createContentView();

            Bundle extras = getIntent().getExtras();
            String feedUrl = extras.getString("url");
            String entryUrl = extras.getString("entry_url");
            entity = ServiceManager.getInstance().getFeedService().getFeedStore().getEntity(feedUrl, entryUrl);

            // Only an entry with audio binds to the audio service. Once bound, the listener shows
            // the bar if the service is already playing.
            if (entity != null && !StringUtils.isNullOrBlankLiteral(entity.getPlayableAudioUrl())) {
                ImageView playButton = (ImageView) audioBar.findViewById(R.id.audiobar_play);
                ImageView pauseButton = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
                ProgressBar progressBar = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
                audioPlayer = new AudioController();
                audioPlayer.initialize(this, feedUrl, entity.getTitle(), entity.getUrl(), entity.getPlayableAudioUrl(),
                        new AudioPlayerListener(this, progressBar, playButton, pauseButton));
            }

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new UrlOverrideClient(new AudioStateCallback(this),
                    new VideoLaunchCallback(this, this, entity),
                    new MapLaunchCallback(this, this, entity),
                    new LinkOpenCallback(this)));
            webView.loadDataWithBaseURL(entity != null ? entity.getUrl() : null, buildPage(feedUrl),
                    "text/html", "utf-8", null);

            // Create and render the ad
            if (ServiceManager.getInstance().getAdService().isAdsEnabled()) {
                LinearLayout adHolder = (LinearLayout) findViewById(R.id.ad_marker);
                webAdView = ServiceManager.getInstance().getAdService().createAdView(this);
                ServiceManager.getInstance().getAdService().renderAd(webAdView, new LayoutAddCallback(this, adHolder));
            }
        }
        catch (Exception e) {
            // Any failure is only reported, which can leave the page partly set up.
            AppLog.reportException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // While audio plays the service keeps running; otherwise it is released and stopped.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }

        if (webAdView != null) {
            if (webAdView.getParent() != null) {
                ((ViewGroup) webAdView.getParent()).removeView(webAdView);
            }
            if (webAdView instanceof WebView) {
                ((WebView) webAdView).destroy();
            }
            webAdView = null;
        }

        if (webView != null) {
            webView.destroy();
        }

        super.onDestroy();
    }

    final Handler getUiHandler() {
        return getHandler();
    }

    /**
     * Moves the audio seek bar: 10001 carries the playback position, 10002 the buffered part, both
     * already scaled to the bar's max under "progress".
     */
    @Override
    protected void handleMessage(Message msg) {
        int progress = msg.getData().getInt("progress");
        switch (msg.what) {
            case 10001:
                audioProgressBar.setProgress(progress);
                break;
            case 10002:
                audioProgressBar.setSecondaryProgress(progress);
                break;
            default:
                break;
        }
    }

    final void showAudioBar() {
        audioBar.setVisibility(View.VISIBLE);
        audioBarVisible = true;
    }

    final void hideAudioBar() {
        audioBar.setVisibility(View.GONE);
        audioBarVisible = false;
    }

    /**
     * The page: the module's css and js snippets, the title in the row title colour, author, date,
     * summary, and a link for each of audio, video and map that the entry has.
     */
    private String buildPage(String feedUrl) {
        AppConfig config = ServiceManager.getInstance().getConfigService().getConfig();
        // Modules are keyed by their feed url.
        ModuleConfig module = (ModuleConfig) config.getModules().get(feedUrl);

        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta name=\"viewport\" content=\"width=device-width\"/>");
        if (module != null && !StringUtils.isNullOrBlankLiteral(module.getCssSnippet())) {
            html.append("<style type=\"text/css\">").append(module.getCssSnippet()).append("</style>");
        }
        if (module != null && !StringUtils.isNullOrBlankLiteral(module.getJsSnippet())) {
            html.append("<script type=\"text/javascript\">").append(module.getJsSnippet()).append("</script>");
        }
        html.append("</head><body>");

        if (entity != null) {
            if (!StringUtils.isNullOrBlankLiteral(entity.getTitle())) {
                html.append("<h2 class=\"title\" style=\"color:").append(config.getStyle().getRowTitleColorString()).append("\">")
                        .append(TextUtils.htmlEncode(entity.getTitle())).append("</h2>");
            }
            if (!StringUtils.isNullOrBlankLiteral(entity.getAuthorName())) {
                html.append("<div class=\"author\">").append(TextUtils.htmlEncode(entity.getAuthorName())).append("</div>");
            }
            if (entity.getPubdate() != null) {
                html.append("<div class=\"date\">").append(DateFormats.shortDateFormat.format(entity.getPubdate())).append("</div>");
            }
            // The summary is the feed's own HTML.
            if (!StringUtils.isNullOrBlankLiteral(entity.getSummary())) {
                html.append("<div class=\"summary\">").append(entity.getSummary()).append("</div>");
            }
            if (!StringUtils.isNullOrBlankLiteral(entity.getPlayableAudioUrl())) {
                html.append("<p><a class=\"media\" href=\"playaudio://audio\">Play audio</a></p>");
            }
            if (!StringUtils.isNullOrBlankLiteral(entity.getPlayableVideoUrl())) {
                html.append("<p><a class=\"media\" href=\"playvideo://video\">Play video</a></p>");
            }
            if (!StringUtils.isNullOrBlankLiteral(entity.getGeoPointLat())) {
                html.append("<p><a class=\"media\" href=\"showmap://map\">Show map</a></p>");
            }
        }

        html.append("</body></html>");
        return html.toString();
    }

    /**
     * The page above, the audio bar (hidden until audio is asked for) and the ad holder below.
     */
    private void createContentView() {
        setContentView(R.layout.webview);
        webView = (WebView) findViewById(R.id.entry_webview);
        audioBar = findViewById(R.id.audio_player);
        // The play button starts playback, the pause button pauses it; one of them or the spinner
        // shows at a time.
        audioBar.findViewById(R.id.audiobar_play).setOnClickListener(new PlayClickListener(this));
        audioBar.findViewById(R.id.audiobar_pause).setOnClickListener(new PauseClickListener(this));
        audioProgressBar = (SeekBar) audioBar.findViewById(R.id.audiobar_seek);
        audioProgressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        audioBar.findViewById(R.id.audiobar_close).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Opens the map with the entry's position, captioned with its title.
     */
    static final class MapLaunchCallback implements UrlHandler {
        private Entity entity;
        private Context context;
        private WebViewActivity activity;

        MapLaunchCallback(WebViewActivity activity, Context context, Entity entity) {
            this.activity = activity;
            this.entity = entity;
            this.context = context;
        }

        @Override
        public final void handleUrl(String url) {
            // As for video, the clicked url is not used; the position comes from the entity.
            Intent mapIntent = new Intent(context, MapViewActivity.class);
            mapIntent.putExtra("lat", entity.getGeoPointLat());
            mapIntent.putExtra("long", entity.getGeoPointLong());
            mapIntent.putExtra("caption", entity.getTitle());

            activity.startActivity(mapIntent);
        }
    }
}
