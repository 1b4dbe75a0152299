/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps): a plain
 * replacement with only the members this app calls, not the vendor's code. It renders no map
 * tiles; it keeps the state the app sets (centre, span, overlays, zoom controls).
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view, usable from a layout.
 */
public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private boolean builtInZoomControls = false;
	private GeoPoint mapCenter = new GeoPoint(0, 0);
	private int latitudeSpan = 0;
	private int longitudeSpan = 0;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBuiltInZoomControls(boolean on) {
		this.builtInZoomControls = on;
	}

	/**
	 * The live list of overlays; adding to it puts an overlay on the map.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return mapCenter;
	}

	final void setMapCenter(GeoPoint point) {
		this.mapCenter = point;
		invalidate();
	}

	final void setSpan(int latSpanE6, int lonSpanE6) {
		this.latitudeSpan = latSpanE6;
		this.longitudeSpan = lonSpanE6;
		invalidate();
	}
}
