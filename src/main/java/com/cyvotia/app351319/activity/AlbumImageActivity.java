/*
 * Shows one album image full screen. onCreate reads the "url" and "caption" extras and builds an
 * ImageLoadCallback around the flipper, image view and caption view. It then asks the image cache
 * to load the url with an ActivityTaskCallback tied to this activity. Messages with code 10002 go
 * to the image callback. onDestroy releases the image through ImageLoadCallback's static
 * recycleImage.
 */
package com.cyvotia.app351319.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.album.callback.ActivityTaskCallback;
import com.cyvotia.app351319.album.handler.ImageLoadCallback;
import com.cyvotia.app351319.controller.MetricsModule;

public class AlbumImageActivity extends BaseActivity {

    private ImageLoadCallback imageCallback;
    private ActivityTaskCallback taskCallback;

    @Override
   protected void
   onCreate( Bundle savedInstanceState ) {
      super.onCreate( savedInstanceState );
      getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

      setContentView( R.layout.album_image_view );

      final ViewFlipper flipper = (ViewFlipper) findViewById( R.id.album_content_flipper );
      final ImageView imageView = (ImageView) findViewById( R.id.album_image );
      final TextView caption = (TextView) findViewById( R.id.album_caption );

      // The flipper always starts on its first child and is then handed to the ImageLoadCallback.
      flipper.setDisplayedChild( 0 );

      // The launching intent must carry extras, or getExtras() returns null and this line throws.
      // A missing "caption" gives null text.
      String imageUrl = getIntent().getExtras().getString( "url" );
      String imageText = getIntent().getExtras().getString( "caption" );

      // Clean up previous Image if we have one
      if ( imageCallback != null ) {
         MetricsModule.getLogger().info( "Disposing image" );
         ImageLoadCallback.recycleImage();
      }
      
      imageCallback = new ImageLoadCallback(flipper, imageView, caption, imageUrl, imageText);
      taskCallback = new ActivityTaskCallback(this);

      // Load the new image
      ServiceManager.getInstance().getImageService().getImageCache().load( imageUrl, taskCallback );
   }

	@Override
	protected final void
	handleMessage( final Message msg ) {
		// Any code other than 10002 is ignored.
		switch ( msg.what ) {
			case 10002:
				imageCallback.handle( this, msg );
				break;
		}
	}

   @Override
   protected void
   onDestroy() {
      // recycleImage is static, so it acts through the class. The null check only confirms
      // onCreate got far enough to build a callback.
      if ( imageCallback != null ) {
         MetricsModule.getLogger().info( "Disposing image" );
         ImageLoadCallback.recycleImage();
      }
      super.onDestroy();
   }
}
