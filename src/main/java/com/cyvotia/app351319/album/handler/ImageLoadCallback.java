/*
 * Handles the message sent once an image has loaded. It looks up the image in the shared image
 * cache by URL, shows it with an optional caption, and flips a ViewFlipper to either the image
 * page or the failure page. The last drawable loaded by any instance is kept in one static field
 * so that recycleImage can free its bitmap later.
 */
package com.cyvotia.app351319.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.image.cache.ImageCacheRef;
import com.cyvotia.app351319.handler.MessageHandler;
import com.cyvotia.app351319.ui.SafeBitmapDrawable;

public final class ImageLoadCallback implements MessageHandler
{
   private ViewFlipper flipper;
   private ImageView imageView;
   private TextView captionView;
   /**
    * Because this field is static, every instance shares it, and each handle call overwrites it,
    * with null on a cache miss.
    */
   private static SafeBitmapDrawable cachedImage;
   private String url;
   private String captionText;

   public ImageLoadCallback(ViewFlipper flipper, ImageView imageView, TextView captionView,
                            String url, String captionText)
   {
      this.flipper = flipper;
      this.imageView = imageView;
      this.captionView = captionView;
      this.url = url;
      this.captionText = captionText;
   }
   
   @Override
   public final void handle(BaseActivity activity, Message message)
   {
      int page;
      
      MetricsModule.getLogger().debug("Image [" + this.url + "] loaded");

      ImageCacheRef ref = (ImageCacheRef) ServiceManager.getInstance().getImageService()
            .getImageCache().get(this.url);
      
      if (ref != null)
      {
         cachedImage = ref.loadDrawable(activity);
      }
      else
      {
         cachedImage = null;
      }
      
      if (cachedImage == null || cachedImage.isBitmapInvalid())
      {
         MetricsModule.getLogger().error("No valid reference for image [" + this.url + "]");
         // Flipper children are addressed by index: 1 shows the image and 2 shows the failure
         // view.
         page = 2;
      }
      else
      {
         imageView.setImageDrawable(cachedImage);
         if (captionView != null)
         {
            captionView.setText(this.captionText);
         }
         page = 1;
      }
      
      flipper.setDisplayedChild(page);
   }
   
   public static void recycleImage()
   {
      if (cachedImage != null)
      {
         // Frees the bitmap of whichever drawable was loaded last. A recycled bitmap can no longer
         // be drawn, so no view should still be showing it.
         cachedImage.getBitmap().recycle();
         System.gc();
      }
   }
}
