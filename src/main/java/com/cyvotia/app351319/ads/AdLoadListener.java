/*
 * Single callback that an ad factory invokes once an ad view is ready to show.
 */
package com.cyvotia.app351319.ads;

public interface AdLoadListener {
	
	public void onLoaded();
}
