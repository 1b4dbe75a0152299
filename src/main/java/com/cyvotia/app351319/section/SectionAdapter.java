/*
 * List adapter with one row per configured module, showing the module's name and an icon. The
 * module list is copied once, in values() order, when the adapter is built, and the click listener
 * relies on that same order. Rows are reused through a ViewHolder stored as the view's tag. An
 * icon is decoded from the assets folder, so icon "home.png" is read from
 * "tabbar_images/home.png".
 */
package com.cyvotia.app351319.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.config.ModuleConfig;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {
	private Activity		activity;
	private List			sections;
	private LayoutInflater	inflater;

	public
	SectionAdapter( final Activity activity ) {
		this.activity = activity;
		this.inflater = LayoutInflater.from( activity );
		// The list is copied once, so config changes made later do not reach this adapter.
		sections = new ArrayList( ServiceManager.getInstance().getConfigService().getConfig().getModules().values() );
	}

	public final int
	getCount() {
		return sections.size();
	}

	public final Object
	getItem( final int position ) {
		return sections.get( position );
	}

	public final long
	getItemId( final int position ) {
		// The id is the position itself, since modules have no separate numeric id here.
		return position;
	}

	public final View
	getView( final int position, final View row, final ViewGroup parent ) {
		View view = row;
		ViewHolder holder;
		// A new row is inflated only when there is no recycled one. Its two child views are found
		// once and kept in the holder.
		if ( view == null ) {
			view	= inflater.inflate( R.layout.section_entry, null );
			holder	= new ViewHolder();
			holder.icon = (ImageView) view.findViewById( R.id.sectionIcon );
			holder.name = (TextView) view.findViewById( R.id.sectionName );
			view.setTag( holder );
		}
		else {
			holder = (ViewHolder) view.getTag();
		}

		final ModuleConfig section = (ModuleConfig) sections.get( position );

		holder.name.setText( section.getName() );
		// A recycled row shows no icon of the section it held before.
		holder.icon.setImageBitmap( null );
		if ( section.getIcon() != null ) {

			InputStream stream = null;
			final String resPath = "tabbar_images/" + section.getIcon();
			try {
				// A missing asset throws IOException, which is reported, and the row is left with
				// no icon.
				stream	= activity.getAssets().open( resPath );
				final Bitmap bitmap = BitmapFactory.decodeStream( stream );
				holder.icon.setImageBitmap( bitmap );
			}
			catch ( final IOException e ) {
				AppLog.reportException( e );
			}
			finally {
				// The stream is closed whether or not decoding succeeded. A close failure is only
				// reported.
				if ( stream != null ) {
					try {
						stream.close();
					}
					catch ( final IOException e ) {
						AppLog.reportException( e );
					}
				}
			}
		}

		view.setTag( holder );
		return view;
	}
}
