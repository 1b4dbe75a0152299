/*
 * Binds the section ListView to a new SectionAdapter and the given click listener. Each call
 * replaces the adapter held in the static field.
 */
package com.cyvotia.app351319.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app351319.R;

public final class SectionListSetup {
	private static SectionAdapter adapter;

	public static final void
	setup( final Activity activity, final SectionClickListener listener ) {
		ListView sections = (ListView) activity.findViewById( R.id.section_list );
		adapter = new SectionAdapter( activity );
		sections.setAdapter( adapter );
		sections.setOnItemClickListener( listener );
	}
}
