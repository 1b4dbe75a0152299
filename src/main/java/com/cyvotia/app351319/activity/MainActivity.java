/*
 * Main screen. onCreate loads every module and applies the configured style. It wires the sliding
 * section drawer and its refresh icon, creates an ad if ads are on, and attaches click listeners
 * to the album grid, feed list and section list. It then opens the last visited link or the first
 * configured module. Each lifecycle callback passes to ServiceManager and then the database module
 * before calling super. Message code 10099 sets the drawer's text; all other codes go to the
 * message module. The options menu opens the drawer or refreshes the current section's feed, and
 * Back closes the drawer and moves to the previous section.
 */
package com.cyvotia.app351319.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.album.listener.AlbumClickListener;
import com.cyvotia.app351319.config.AppConfig;
import com.cyvotia.app351319.config.ModuleConfig;
import com.cyvotia.app351319.controller.ViewModule;
import com.cyvotia.app351319.feed.listener.FeedItemClickListener;
import com.cyvotia.app351319.feed.callback.FeedLoadCallback;
import com.cyvotia.app351319.feed.FeedLoader;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.section.SectionClickListener;
import com.cyvotia.app351319.section.SectionListSetup;
import com.cyvotia.app351319.ui.CustomImageView;
import com.cyvotia.app351319.util.ConnectivityUtils;
import com.cyvotia.app351319.util.ErrorDialogs;
import com.cyvotia.app351319.util.StringUtils;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
   /**
    * Stays null when ads are disabled. onDestroy, refreshFeed and SectionClickListener all check
    * for that.
    */
   View adView;
   private TextView sliderText;

   public
   MainActivity() {}

   /**
    * Fills the rect with the view's visible bounds, grown by 4 pixels on each side.
    */
   static void
   expandHitRect( final CustomImageView view, final Rect rect ) {
      view.getGlobalVisibleRect( rect );
      // Negative insets grow the rect, so visible bounds of (10,20,50,60) become (6,16,54,64).
      rect.inset( -4, -4 );
   }

   @Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		try {
			setContentView( R.layout.main );
			// Runs every enabled module's load in registration order before any module is used
			// below.
			ServiceManager.getInstance().load( this );
			ServiceManager.getInstance().getDatabaseService().load( this );

			// The config is read only after all modules have been through load.
			final AppConfig config = ServiceManager.getInstance().getConfigService().getConfig();
			config.getStyle().applyToActivity( this, config.getDisplayName() );

			// Ad container
			final LinearLayout adHolder = (LinearLayout) findViewById( R.id.ad_marker );

			final View v = findViewById( R.id.slider_text );
			final CustomImageView refreshIcon = (CustomImageView) findViewById( R.id.slider_refresh );
			final SlidingDrawer drawer = (SlidingDrawer) findViewById( R.id.slider );
			// One Rect object goes to the layout listener and all three drawer listeners, so what
			// one of them writes into it the others see.
			final Rect refreshBounds = new Rect();

			refreshIcon.setOnLayoutListener( new MainLayoutListener(this, refreshIcon, refreshBounds) );
			drawer.setOnTouchListener( new SliderTouchListener(this, refreshBounds) );
			drawer.setOnDrawerOpenListener( new DrawerOpenListener(this, refreshIcon, refreshBounds));
			drawer.setOnDrawerCloseListener( new DrawerCloseListener(this, refreshIcon, refreshBounds) );
			sliderText = (TextView) v;

			// Create and render the ad
			if ( ServiceManager.getInstance().getAdService().isAdsEnabled() ) {
				// This is the only place adView is set.
				adView = ServiceManager.getInstance().getAdService().createAdView( this );
				final MainContentCallback callback = new MainContentCallback(this, adHolder );
				ServiceManager.getInstance().getAdService().renderAd( adView, callback );
			}

			// Album grid
			((GridView)findViewById(R.id.albumview)).setOnItemClickListener(new AlbumClickListener(this));

			// Feed list
			((ListView)findViewById(R.id.feedview)).setOnItemClickListener(new FeedItemClickListener(this));

			// Section list
			SectionListSetup.setup( this, new SectionClickListener( this, adView ) );

			// Swaps the refresh icon for the progress view before a section starts opening.
			showProgress();

			// Reopens the link the section module last recorded. Without one, the first configured
			// module is opened, with its type mapped to a view id.
			if ( ServiceManager.getInstance().getSectionService().getLastLink() != null ) {
				ServiceManager.getInstance().getSectionService().open( this, ServiceManager.getInstance().getSectionService().getLastLink() );
			}
			else {
				final ModuleConfig firstModule = ServiceManager.getInstance().getConfigService().getConfig().getFirstModule();
				final int viewId = ViewModule.getViewId( firstModule.getType() );
				ServiceManager.getInstance().getSectionService().open( this, firstModule.getUrl(), firstModule.getName(), viewId );
			}
		}
		catch ( final Exception e ) {
			// Any failure leaves the remaining setup undone, but the activity stays open.
			AppLog.reportException( e );
		}
	}

   @Override
   protected final void
   handleMessage( final Message msg ) {
		// Code 10099 carries its text under "text", and blank text leaves the drawer label
		// unchanged. Every other code is handed, with this activity, to the message module.
		switch( msg.what ) {
			case 10099:
				final String text = msg.getData().getString( "text" );
				if ( !StringUtils.isBlank( text ) ) {
					sliderText.setText( text );
				}
			  break;
			default:
			  ServiceManager.getInstance().getMessageService().handleMessage( this, msg );
		}
   }

   @Override
   protected void
   onDestroy() {
      try {
         // The database module is unloaded before ServiceManager.unload, which then calls every
         // enabled module's unload in reverse order and empties the registry.
         ServiceManager.getInstance().getDatabaseService().unload( this );
         ServiceManager.getInstance().unload( this );
      }
      catch ( final Exception e ) {
         AppLog.reportException( e );
      }
      // The ad is released after the modules so that module teardown runs even if ad cleanup
      // throws.
      if ( adView != null ) {
         // The ad view is only attached once it has loaded, and only the web ads are WebViews.
         if ( adView.getParent() != null ) {
            ((ViewGroup) adView.getParent()).removeView( adView );
         }
         if ( adView instanceof WebView ) {
            ((WebView) adView).destroy();
         }
         adView = null;
      }

      super.onDestroy();
   }

   @Override
   protected void
   onPause() {
      try {
         // Modules first, then the database module, then super. onResume, onStart and onStop
         // follow the same order.
         ServiceManager.getInstance().onPause( this );
         ServiceManager.getInstance().getDatabaseService().onPause( this );
      }
      catch ( final Exception e ) {
         AppLog.reportException( e );
      }
      super.onPause();
   }

   @Override
   protected void
   onResume() {
      try {
         ServiceManager.getInstance().onResume( this );
         ServiceManager.getInstance().getDatabaseService().onResume( this );
      }
      catch ( final Exception e ) {
         AppLog.reportException( e );
      }
      super.onResume();
   }

   @Override
   protected void
   onStart() {
      try {
         ServiceManager.getInstance().onStart( this );
         ServiceManager.getInstance().getDatabaseService().onStart( this );
      }
      catch ( final Exception e ) {
         AppLog.reportException( e );
      }
      super.onStart();
   }
 
   @Override
   protected void
   onStop() {
      try {
         ServiceManager.getInstance().onStop( this );
         ServiceManager.getInstance().getDatabaseService().onStop( this );
     }
      catch ( final Exception e ) {
         AppLog.reportException( e );
      }
      super.onStop();
   }

   @Override
   public void
   onBackPressed() {
      final SlidingDrawer sectionHost = (SlidingDrawer) findViewById( R.id.slider );
      // Closing an open drawer does not consume Back. openPrevious still runs, and default Back
      // happens only when it returns false.
      if ( sectionHost != null && sectionHost.isOpened() ) {
         sectionHost.animateClose();
      }
      if ( !ServiceManager.getInstance().getSectionService().openPrevious( this ) ) {
			super.onBackPressed();
      }
   }

   /**
    * The PhoneGap screen hands back the position of the section picked in its list, which opens here.
    * Back hands back RESULT_CANCELED, 0, so the first section opens.
    */
   @Override
   protected void
   onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
      super.onActivityResult( requestCode, resultCode, data );
      // resultCode is used as an index into the modules' values() order. SectionAdapter and
      // SectionClickListener build their lists from the same values() order, so a list position
      // names the same section here.
      final ModuleConfig module = (ModuleConfig) new ArrayList( ServiceManager.getInstance().getConfigService().getConfig().getModules().values() ).get( resultCode );
      ServiceManager.getInstance().getSectionService().open( this, module.getUrl(), module.getName(), ViewModule.getViewId( module.getType() ) );
   }

   @Override
   public boolean
   onCreateOptionsMenu( final Menu menu ) {
      super.onCreateOptionsMenu( menu );

      getMenuInflater().inflate( R.menu.context_menu, menu );
      // Returning true lets the inflated menu be shown.
      return true;
   }

   /**
    * Always suppresses the transition animations.
    */
   @Override
   public void overridePendingTransition(int enterAnim, int exitAnim) {

   		super.overridePendingTransition(0, 0);
   }

   @Override
   public boolean
   onOptionsItemSelected( final MenuItem item ) {
      boolean returnVal = true;

      switch ( item.getItemId() ) {
         case R.id.mnu_sections:
            final SlidingDrawer sectionHost = (SlidingDrawer) findViewById( R.id.slider );
            if ( sectionHost != null ) {
               sectionHost.animateOpen();
            }
            break;
         case R.id.mnu_refresh:
         	refreshFeed();
            break;
         default:
            // Unhandled items return false so the framework can pass them on.
            returnVal = false;
      }

      return returnVal;
   }
   
   final void
   refreshFeed() {
   	// But first, see if we have any internet connection at all...
		if ( ConnectivityUtils.isNetworkAvailable( this ) ) {
   		// The progress view is shown only once the network check passes.
   		showProgress();
   		// And if so, start the refresh...
			String url, name;
			// Refreshes the last opened link's url and title, or the first module's if no link was
			// recorded.
			if ( ServiceManager.getInstance().getSectionService().getLastLink() != null ) {
				url = ServiceManager.getInstance().getSectionService().getLastLink().url;
				name = ServiceManager.getInstance().getSectionService().getLastLink().title;
			}
			else {
				final ModuleConfig firstModule = ServiceManager.getInstance().getConfigService().getConfig().getFirstModule();
				url = firstModule.getUrl();
				name = firstModule.getName();
			}
			// The modules map is keyed by url, so url must be one of its keys for this lookup to
			// find the section.
			final ModuleConfig sectionData = (ModuleConfig) ServiceManager.getInstance().getConfigService().getConfig().getModules().get( url );
			final FeedLoadCallback callback;
			// An "album" section reloads into the album grid with code 10003. Any other type
			// reloads into the feed list with 10001. Both pass 10007 and false.
			if ( sectionData.getType().equals( "album" ) ) {
				callback = new FeedLoadCallback( this, url, name, R.id.albumview, 10003, 10007, false );
			}
			else {
				callback = new FeedLoadCallback( this, url, name, R.id.feedview, 10001, 10007, false );
			}
   		FeedLoader.getInstance().downloadFeed( this, url, callback );
   		// A refresh also renders a new ad, with no callback, when ads are on.
   		if ( adView != null ) {
   			ServiceManager.getInstance().getAdService().renderAd( adView, null );
   		}
   	}
		else {
			// When offline, nothing is downloaded and the refresh icon stays visible.
			ErrorDialogs.showErrorDialog( this, "No Internet Connection" );
		}
   }

   private final void
   showProgress() {
   	final View refreshIcon = findViewById( R.id.slider_refresh );
   	final View progress = findViewById( R.id.slider_progress );
   	progress.setVisibility( View.VISIBLE );
   	// GONE removes the icon from layout, not just from sight, so the progress view takes its
   	// place.
   	refreshIcon.setVisibility( View.GONE );

   }
}
