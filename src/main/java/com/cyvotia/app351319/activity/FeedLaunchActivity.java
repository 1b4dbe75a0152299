package com.cyvotia.app351319.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.media.audio.AudioController;

public class FeedLaunchActivity extends BaseActivity {
	@Override
	protected void
	onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		try {
			// Set to loading screen just to get an instant screen.
			setContentView( R.layout.loading_screen );
			// Zero turns off window animations so the loading screen appears at once.
			getWindow().setWindowAnimations(0);

			// Make sure we have everything we need...
			ServiceManager.getInstance().load( this );
			ServiceManager.getInstance().getDatabaseService().load( this );

			// Create Intent for completion in call back
			final Intent intent = new Intent( this, WebViewActivity.class );

			// Requires non-null extras. All incoming extras are copied to the next activity.
			intent.putExtras( getIntent().getExtras() );
			intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );

			// Fall back to the entry id when no entry url is given
			final String entryId = getIntent().getExtras().getString( "id" );
			// The entry id is used as entry_url only when no entry_url was given.
			if ( getIntent().getExtras().getString( "entry_url" ) == null && entryId != null ) {
				intent.putExtra("entry_url", entryId);
			}

			final String url = getIntent().getExtras().getString( "url" );

			ServiceManager.getInstance().getFeedService().getFeedStore().loadFeed( url, new FeedLaunchCallback( this, intent ) );
		}
		catch ( final Exception e ) {
			// Any failure leaves the loading screen up. The audio controller is then bound,
			// released and unbound, and errors there are only reported.
			AppLog.reportException( e );
			try {
				final AudioController controller = new AudioController();
				controller.bind();
				controller.release();
				controller.unbind();
			}
			catch ( final Exception e2 ) {
				AppLog.reportException( e2 );
			}
		}
	}
}
