/*
 * Supplies center-cropped thumbnail cells for feed entities by extending FeedAdapter. The
 * constructor reads the cell width and height from configuration and scales them by screen
 * density. Each inflated cell is a bare ImageView, so the view itself serves as the icon view, and
 * the holder and entity binding steps do nothing.
 */
package com.cyvotia.app351319.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.feed.FeedAdapter;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.album.callback.ContextTaskCallback;
import com.cyvotia.app351319.ui.ViewHolder;

public final class ThumbnailAdapter extends FeedAdapter
{
   private int thumbnailWidth;
   private int thumbnailHeight;

   public ThumbnailAdapter(Context context, ContextTaskCallback callback)
   {
      super(context, callback);

      ServiceManager manager = ServiceManager.getInstance();
      this.thumbnailWidth = manager.getConfigService().getConfigStore().getInt(
            "image.thumbnail.width", 64);
      this.thumbnailHeight = manager.getConfigService().getConfigStore().getInt(
            "image.thumbnail.height", 64);
      // scale the configured size to the screen density
      float scale = manager.getDisplayService().getDisplayMetrics().density;
      this.thumbnailWidth = (int) (this.thumbnailWidth * scale);
      // The cast truncates: a configured 64 at density 1.5 gives 96 pixels, and at density 1.33
      // gives 85.12, which is stored as 85.
      this.thumbnailHeight = (int) (this.thumbnailHeight * scale);
   }
   
   @Override
   public final View inflateView(LayoutInflater inflater)
   {
      ImageView view = new ImageView(this.context);

      AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
            thumbnailWidth, thumbnailHeight);

      view.setLayoutParams(layoutParams);
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // Padding is given in raw pixels and is not scaled by density as the size is.
      view.setPadding(5, 5, 5, 5);

      return view;
   }

   @Override
   public final void bindViewHolder(View view, ViewHolder holder)
   {}

   @Override
   public final void bindEntity(ViewHolder holder, Entity entity)
   {}

   @Override
   public final ImageView getIconView(View holderView)
   {
      // The inflated view is the ImageView itself, so the holder view is returned as it is.
      return (ImageView) holderView;
   }
}
