package com.cyvotia.app351319.util;

/**
 * Mutable pair of integer x and y coordinates, both public and starting at zero.
 */
public final class Point {
	public int x;
	public int y;
	
}
