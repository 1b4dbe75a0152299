/*
 * Shows the fortestsonly layout with BaseActivity's title bar hidden, and does nothing else.
 */
package com.cyvotia.app351319.activity;

import android.os.Bundle;

import com.cyvotia.app351319.R;

public class EmptyActivity extends BaseActivity {
   @Override
   protected void
   onCreate( final Bundle savedInstanceState ) {
      super.onCreate( savedInstanceState );
      setContentView( R.layout.fortestsonly );
   }
}
