package com.cyvotia.app351319.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.config.ModuleConfig;
import com.cyvotia.app351319.controller.ViewModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles taps in the section list. It closes the drawer, renders a new ad when there is an ad
 * view, and opens the module at the tapped position. It uses its own copy of the configured
 * modules, taken in values() order at construction, which matches SectionAdapter's rows.
 * openSection is protected so subclasses can change how a section opens.
 */
public class SectionClickListener implements AdapterView.OnItemClickListener {
	protected Activity		activity;
	private List			sections;
	private View			adView;

	public
	SectionClickListener( final Activity activity, final View adView ) {
		this.activity = activity;
		// Copied once at construction. Positions stay valid only while the config's modules match
		// this copy.
		sections = new ArrayList( ServiceManager.getInstance().getConfigService().getConfig().getModules().values() );
		this.adView = adView;
	}

	public void
	onItemClick( final AdapterView parent, final View view, final int position, final long id ) {
		final SlidingDrawer sectionHost = (SlidingDrawer) activity.findViewById( R.id.slider );
		if ( sectionHost != null ) {
			// Closes without animation before the new section opens.
			sectionHost.close();
		}
		if ( adView != null ) {
			// adView is null when ads are off, and then no ad is rendered.
			ServiceManager.getInstance().getAdService().renderAd( adView, null );
		}

		openSection( (ModuleConfig) sections.get( position ), position );
	}

	protected void
	openSection( final ModuleConfig module, final int position ) {
		final ViewModule analytics = ServiceManager.getInstance().getViewService();
		final int viewId = ViewModule.getViewId( module.getType() );
		// The activity passed to the constructor must be a BaseActivity, or this cast throws.
		ServiceManager.getInstance().getSectionService().open( (BaseActivity) activity,
		                                                       module.getUrl(),
		                                                       module.getName(),
		                                                       viewId );
	}
}
