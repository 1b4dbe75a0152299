/*
 * Concrete feed adapter for the feed_entry row layout. It looks up the row's text and media
 * indicator views once per new row, and on each bind fills title, summary, author and publication
 * date and shows the audio, video and geo icons only when the entity has the matching non-blank
 * value; colors come from the app config style.
 */
package com.cyvotia.app351319.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.R;
import com.cyvotia.app351319.config.AppConfig;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.image.callback.ImageLoadListener;
import com.cyvotia.app351319.ui.ViewHolder;
import com.cyvotia.app351319.util.DateFormats;
import com.cyvotia.app351319.util.StringUtils;

/**
 * Populates the feed entry rows with the contents of the Entities
 */
public final class FeedEntryAdapter extends FeedAdapter 
{

    
    public FeedEntryAdapter (Context context, ImageLoadListener listener)
    {
        // The listener becomes the callback for every image load this adapter starts.
        super (context, listener);
    }

    @Override
    public final View inflateView (LayoutInflater inflater)
    {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        return inflater.inflate (R.layout.feed_entry, null);
    }

    @Override
    public final void bindViewHolder (View convertView, ViewHolder holder)
    {
        // findViewById returns null for ids absent from the layout, which is why bindEntity checks
        // each view before using it.
        holder.row = (ViewGroup) convertView.findViewById (R.id.list_row);
        holder.title = (TextView) convertView.findViewById (R.id.entryTitle);
        holder.description = (TextView) convertView.findViewById (R.id.entryDescription);
        holder.authorName = (TextView) convertView.findViewById (R.id.authorName);
        holder.pubDate = (TextView) convertView.findViewById (R.id.pubDate);

        holder.audioIcon = (ImageView) convertView.findViewById (R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) convertView.findViewById (R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) convertView.findViewById (R.id.entryMovieIcon);
        
        // These colors are set again in bindEntity, so a config style change shows on rows as they
        // are rebound.
        holder.description.setTextColor (ServiceManager.getInstance().getConfigService().getConfig().getStyle().getRowDescColor());
        holder.title.setTextColor (ServiceManager.getInstance().getConfigService().getConfig().getStyle().getRowTitleColor());
        // The date color is a fixed resource, not part of the config style.
        holder.pubDate.setTextColor (this.context.getResources().getColor (R.color.lightgray));

    }


    /**
     * Binds the Entity properties to the associated UI
     */
    @Override
    public final void bindEntity (ViewHolder holder, Entity entity)
    {

        String audioUrl = entity.getPlayableAudioUrl();
        String videoUrl = entity.getPlayableVideoUrl();
        // Only the latitude is checked to decide whether the geo icon is shown.
        String geoPoint = entity.getGeoPointLat();
        AppConfig config = ServiceManager.getInstance().getConfigService().getConfig();

        if (holder.movieIcon != null)
        {
            // Each media icon is visible only for a non-null, non-blank url; the else branch hides
            // it again on recycled rows.
            if (!StringUtils.isNullOrBlankLiteral (videoUrl))
            {
                holder.movieIcon.setVisibility (View.VISIBLE);
            }
            else
            {
                holder.movieIcon.setVisibility (View.GONE);
            }
        }

        if (holder.audioIcon != null)
        {
            if (!StringUtils.isNullOrBlankLiteral (audioUrl))
            {
                holder.audioIcon.setVisibility (View.VISIBLE);
            }
            else
            {
                holder.audioIcon.setVisibility (View.GONE);
            }
        }

        if (holder.geoIcon != null)
        {
            if (!StringUtils.isNullOrBlankLiteral (geoPoint))
            {
                holder.geoIcon.setVisibility (View.VISIBLE);
            }
            else
                {
                holder.geoIcon.setVisibility (View.GONE);
            }
        }

        if (holder.title != null)
        {
            holder.title.setText (entity.getTitle());
            holder.title.setTextColor (config.getStyle().getRowTitleColor());
        }

        if (holder.description != null)
        {
            holder.description.setText (entity.getSummary());
            holder.description.setTextColor (config.getStyle().getRowDescColor());
        }

        if (holder.authorName != null)
        {
            // A blank author hides the field, removing its space from the row.
            if (!StringUtils.isNullOrBlankLiteral (entity.getAuthorName()))
            {
                holder.authorName.setVisibility (View.VISIBLE);
                holder.authorName.setTextColor (config.getStyle().getRowTitleColor());
                holder.authorName.setText (entity.getAuthorName());
            }
            else
            {
                holder.authorName.setVisibility (View.GONE);
            }
        }


        if (holder.pubDate != null)
        {
            // A missing publication date hides the field; otherwise it is formatted with the
            // shared short date format.
            if (entity.getPubdate() != null)
            {
                holder.pubDate.setVisibility (View.VISIBLE);
                holder.pubDate.setText (DateFormats.shortDateFormat.format (entity.getPubdate()));
            }
            else
            {
                holder.pubDate.setVisibility (View.GONE);
            }
        }
    }

    @Override
    public final ImageView getIconView (View convertView)
    {
        // getView keeps this icon hidden until a cached image passes its checks.
        return (ImageView) convertView.findViewById (R.id.entryIcon);
    }

}
