/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps): a plain
 * replacement with only the members this app calls, not the vendor's code.
 */
package com.google.android.maps;

/**
 * Something a {@link MapView} keeps in its overlay list, on top of the map. This stand-in does
 * not render, so an overlay carries no drawing members.
 */
public abstract class Overlay {
}
