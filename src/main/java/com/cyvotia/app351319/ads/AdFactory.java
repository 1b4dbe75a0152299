/*
 * Ad provider contract: createView builds the view, then loadAd fills it and notifies a listener.
 */
package com.cyvotia.app351319.ads;

import android.app.Activity;
import android.view.View;

public interface AdFactory {
	public View createView(Activity activity);
	public void loadAd(View adview, AdLoadListener listener);
}
