/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps): a plain
 * replacement with only the members this app calls, not the vendor's code.
 */
package com.google.android.maps;

/**
 * One marked point with a title and a snippet of text.
 */
public class OverlayItem {
	private final GeoPoint point;
	private final String title;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
