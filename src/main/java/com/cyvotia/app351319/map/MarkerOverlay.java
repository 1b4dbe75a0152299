/*
 * Map overlay that draws one marker image, anchored at its bottom center on each point, for a
 * growing list of items.
 */
package com.cyvotia.app351319.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay extends ItemizedOverlay
{
   private final ArrayList overlayItems = new ArrayList();

   public MarkerOverlay(Drawable marker)
   {
      super(ItemizedOverlay.boundCenterBottom(marker));
   }

   public final void addItem(OverlayItem item)
   {
      this.overlayItems.add(item);
      // populate() makes ItemizedOverlay re-read size and createItem; without it a newly added
      // item would not be drawn.
      populate();
   }

   protected final OverlayItem createItem(int i)
   {
      return (OverlayItem) this.overlayItems.get(i);
   }

   public final int size()
   {
      return this.overlayItems.size();
   }
}
