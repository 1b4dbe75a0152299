/*
 * Opens the full image screen for a tapped album thumbnail, passing the entity's image URL and
 * title to AlbumImageActivity as the extras "url" and "caption".
 */
package com.cyvotia.app351319.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app351319.activity.AlbumImageActivity;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.album.ThumbnailAdapter;

public final class AlbumClickListener implements AdapterView.OnItemClickListener
{
   private Context context;

   public AlbumClickListener(Context context)
   {
      this.context = context;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int pos,
                           long id)
   {
      // Works only when the clicked view is backed by a ThumbnailAdapter, and pos is used directly
      // as an index into that adapter's entity list.
      ThumbnailAdapter adapter = (ThumbnailAdapter) parent.getAdapter();
      Entity entity = (Entity) adapter.getEntities().get(pos);

      Intent intent = new Intent(this.context, AlbumImageActivity.class);

      intent.putExtra("url", entity.getImageUrl());
      intent.putExtra("caption", entity.getTitle());

      context.startActivity(intent);
   }
}
