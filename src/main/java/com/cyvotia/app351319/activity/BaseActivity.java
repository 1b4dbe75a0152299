/*
 * Base class for the app's activities. onCreate hides the title bar. The class owns one Handler
 * built with the activity. handleMessage is empty and exists for subclasses to override.
 */
package com.cyvotia.app351319.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
   private Handler handler = new ActivityHandler( this );

   public
   BaseActivity() {
   }

   public final Handler
   getHandler() {
      return handler;
   }

   @Override
   protected void
   onCreate( final Bundle savedInstanceState ) {
      super.onCreate( savedInstanceState );

      // A window feature must be requested before content is set, so subclasses call
      // super.onCreate before setContentView.
      requestWindowFeature( Window.FEATURE_NO_TITLE );
   }

	/**
	 * Implemented by sub-classes , for processing of messages 
	 */
   protected void
   handleMessage( final Message msg ) {}
}
