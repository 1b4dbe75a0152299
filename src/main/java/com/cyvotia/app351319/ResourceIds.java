/*
 * Holds a single attribute resource id in a public static int array.
 */
package com.cyvotia.app351319;

public final class ResourceIds {
	public static final int styleableAttrs[] = {0x7f010000};
}
