/*
 * Supplies a banner ad that is only a bundled image. createView builds an ImageView showing the
 * banner drawable, and loadAd reports success at once because nothing is fetched.
 */
package com.cyvotia.app351319.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ads.AdFactory;
import com.cyvotia.app351319.ads.AdLoadListener;

public final class BannerViewFactory implements AdFactory {
    @Override
    public final View createView(Activity activity) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.banner);
        return imageView;
    }

    @Override
    public final void loadAd(View view, AdLoadListener listener) {
        // A null listener is allowed; otherwise the callback fires synchronously on the caller's
        // thread.
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
