/*
 * Base list adapter that turns a List of Entity objects into rows and fetches their images.
 * getView reuses rows through a ViewHolder stored as the view tag and lets the subclass hooks
 * inflate, bind and style the row. It then picks the entry's thumbnail or image url and either
 * shows the cached drawable or asks the image cache to load it, remembering requested urls so each
 * is asked for only once until its bitmap is invalid or clearImageRequests runs. The scrollIdle
 * and dirty flags are driven by FeedScrollListener, which refreshes the list once scrolling stops
 * if the adapter was marked dirty.
 */
package com.cyvotia.app351319.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.cache.ResultMessages;
import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.image.cache.ImageCacheRef;
import com.cyvotia.app351319.ui.ViewHolder;
import com.cyvotia.app351319.util.Point;
import com.cyvotia.app351319.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * FeedAdapter is responsible for populating the UIs used to represent the
 * contents of the Feed <br>. For this reason, this, a visual component,
 * also requests the entry images from the image cache
 */
public abstract class FeedAdapter extends BaseAdapter
{



    /**
     * Variables for the named Entity subset
     */
    private Feed feed;
    private String feedUrl;
    /**
     * Holds Entity objects; while null the adapter reports no rows.
     */
    private List entities;
    
    /**
     * Misc member vars
     */
    private boolean scrollIdle = true;
    /**
     * Set by markDirty and cleared by FeedScrollListener when scrolling stops, which then calls
     * notifyDataSetChanged.
     */
    private boolean dirty = false;
    
    /**
     * Image caching vars
     */
    private Set loadingImageUrls = null;
    /**
     * Passed to every image cache load started in getView.
     */
    private ResultCallback imageLoadCallback = null;
    private LayoutInflater inflater;
    protected Context context;
    public FeedAdapter (Context context, ResultCallback imageLoadCallback)
    {
        this.inflater = LayoutInflater.from(context);
        this.imageLoadCallback = imageLoadCallback;
        this.loadingImageUrls = new TreeSet<String>();
        this.context = context;
    }

    
    
    
    /**
     * List<Entity> getter
     * @return
     */
    public final List getEntities()
    {
        return this.entities;
    }
    
    
    /**
     * List<Entity> setter
     * @param entities
     */
    public final void setEntities (List entities)
    {
        this.entities = entities;
    }
    
    
    
    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list shows nothing before setEntities.
        return (this.entities == null ? 0 : this.entities.size());
    }


    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem (int position)
    {
        return this.entities == null ? null : (Entity) this.entities.get (position);
    }


    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId (int position)
    {
        // Row ids are just positions, so they change when the list is replaced.
        return position;
    }


    /**
     * Forgets all pending image urls so the next getView for each may request it again.
     */
    final public void clearImageRequests()
    {
        MetricsModule.getLogger().info ("Adapter reset");
        if (this.loadingImageUrls != null)
        {
            this.loadingImageUrls.clear();
        }
    }




    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Unlike getCount, this assumes entities is non-null and position is in range.
        Entity entity = (Entity) this.entities.get (position);


        // A new row is inflated and its views looked up once, with the icon starting hidden;
        // recycled rows reuse the holder from the tag.
        if (convertView == null)
        {
            convertView = inflateView (this.inflater);
            holder = new ViewHolder();
            
            bindViewHolder (convertView, holder);
            holder.icon = getIconView (convertView);
            holder.icon.setVisibility (View.GONE);
            
            convertView.setTag (holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.entity = entity;

        try
        {
            bindEntity (holder, entity);
        }
        catch (Exception e)// failures while binding one entry must not break the list
        {
            AppLog.reportException (e);
        }

        String imageUrl;

        // The thumbnail is preferred; the full image url is the fallback when it is null or blank.
        imageUrl = entity.getThumbnailUrl();
        if (StringUtils.isNullOrBlankLiteral (imageUrl))
        {
            imageUrl = entity.getImageUrl();
        }

        if (StringUtils.isNullOrBlankLiteral (imageUrl))
        {
            MetricsModule.getLogger().debug ("Feed entry has NO image");
            holder.icon.setImageBitmap (null);
            holder.icon.setVisibility (View.GONE);
        }
        else
        {
            MetricsModule.getLogger().debug ("Feed entry has image [" + imageUrl + "]" );
            ImageCacheRef imageRef = (ImageCacheRef) ServiceManager.getInstance().getImageService().getImageCache().get (imageUrl);
            boolean bindLoadedImage = false;
            if ((imageRef != null)
                    && (imageRef.getDrawable() != null))
            {
                // An invalid bitmap drops the url from the pending set, so the load branch below
                // requests it again.
                if (imageRef.getDrawable().isBitmapInvalid())
                {
                    this.loadingImageUrls.remove (imageUrl);
                }
                else
                {
                    bindLoadedImage = true;
                }
            }


            if (bindLoadedImage)
            {
                Point dimensions = imageRef.getDimensions();
                int widthPlusHeight = dimensions.x + dimensions.y;
                // Images whose width plus height is under 100 stay hidden: 40x50 gives 90 and is
                // not shown, 60x50 gives 110 and is.
                bindLoadedImage = (widthPlusHeight >= 100);
                if (!bindLoadedImage)
                {
                    MetricsModule.getLogger().debug ("image is too small [" + widthPlusHeight + "], " );
                }
            }

            // now, bind the image that exists, if there is one
            holder.icon.setImageBitmap (null);
            // The icon is cleared and hidden first so a recycled row never shows the previous
            // entry's image.
            holder.icon.setVisibility (View.GONE);
            if (bindLoadedImage)
            {
                holder.icon.setImageDrawable (imageRef.getDrawable());
                holder.icon.setVisibility (View.VISIBLE);
            }
            else if ((imageRef != null) && (!this.loadingImageUrls.contains (imageUrl)))
            {
                MetricsModule.getLogger().debug ("No image for [" + imageUrl + "], last result was [" + ResultMessages.getCodeName (imageRef.getResult()) + "]. Requesting..." );
                // The url is recorded before loading so rows redrawn while the load is pending do
                // not request it again.
                this.loadingImageUrls.add (imageUrl);
                ServiceManager.getInstance().getImageService().getImageCache().load (imageUrl, this.imageLoadCallback);
            }
            else if (imageRef == null)
            {

                // Without a cache record nothing is requested, so the row stays without an image.
                MetricsModule.getLogger().warn ("No cache record for [" + imageUrl + "].  This should not happen. Check the cache factory for this type.");
            }

        }
        return convertView;
    }



    
    // Scrolling and Dirtification

    final public synchronized boolean isScrollIdle()
    {
        return scrollIdle;
    }


    /**
     * Protected so only subclasses and same-package code such as FeedScrollListener change it.
     */
    final protected synchronized void setScrollIdle (boolean scrollIdle)
    {
        this.scrollIdle = scrollIdle;
    }


    // Dirty functions
    
    final public synchronized void markDirty()
    {
        this.dirty = true;
    }
    final public synchronized void clearDirty()
    {
        this.dirty = false;
    }
    final public boolean isDirty()
    {
        return this.dirty;
    }

    /**
     * For a new row getView calls inflateView, then bindViewHolder, then getIconView; bindEntity
     * runs for every row.
     */
    public abstract ImageView getIconView(View convertView);
    public abstract View inflateView (LayoutInflater inflater);

    public abstract void bindViewHolder (View convertView, ViewHolder holder);
    public abstract void bindEntity (ViewHolder holder, Entity entity);
    
    public final Feed getFeed()
    {
        return feed;
    }
    public final void setFeed(Feed feed)
    {
        this.feed = feed;
    }
    public final String getFeedUrl()
    {
        return feedUrl;
    }
    public final void setFeedUrl(String feedUrl)
    {
        this.feedUrl = feedUrl;
    }
    
    
    
}
