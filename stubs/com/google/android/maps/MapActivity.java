/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps): a plain
 * replacement with only the members this app calls, not the vendor's code.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * Base activity for screens that host a {@link MapView}.
 */
public abstract class MapActivity extends Activity {

	/**
	 * Tells whether the screen shows route information.
	 */
	protected abstract boolean isRouteDisplayed();
}
