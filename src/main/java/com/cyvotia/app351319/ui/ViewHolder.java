package com.cyvotia.app351319.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app351319.feed.components.Entity;

/**
 * The views of one list row, kept as the row's tag so that a recycled row is bound without
 * looking its views up again. A row fills only the fields its layout has; the others stay null.
 */
public final class ViewHolder {
    /**
     * The entry the row currently shows.
     */
    public Entity entity;

    public ViewGroup row;
    public ImageView icon;
    public TextView name;

    public TextView title;
    public TextView description;
    public TextView authorName;
    public TextView pubDate;

    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
}
