/*
 * URL handler that ignores the tapped URL. Instead it opens VideoViewActivityNew with the entity's
 * playable video URL in the "url" extra. The Intent is built from the given context but started
 * from the activity.
 */
package com.cyvotia.app351319.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.web.UrlHandler;

final class VideoLaunchCallback implements UrlHandler {
    private Entity entity;
    private Context context;
    private WebViewActivity activity;

    public VideoLaunchCallback(WebViewActivity activity, Context context, Entity entity) {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handleUrl(String url) {
        Intent videoIntent = new Intent(context, VideoViewActivityNew.class);
        videoIntent.putExtra("url", entity.getPlayableVideoUrl());

        activity.startActivity(videoIntent);
    }
}
