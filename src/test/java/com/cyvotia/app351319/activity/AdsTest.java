package com.cyvotia.app351319.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.TestSupport;
import com.cyvotia.app351319.config.AppConfig;
import com.millennialmedia.android.MMAdView;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Ads on the main screen: each ad_type of config.json gives its ad view, which appears under the
 * content once it reports loaded; an unknown type shows none. The screen is then closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdsTest {

    @After
    public void unload() throws Exception {
        TestSupport.unloadApp();
    }

    @Test
    public void mainScreenShowsTheConfiguredAdOnceLoaded() throws Exception {
        Method setAdType = AppConfig.class.getDeclaredMethod("setAdType", String.class);
        setAdType.setAccessible(true);
        String[] types = { "debug", "custom", "millennial", "unknown" };
        Class[] views = { ImageView.class, WebView.class, MMAdView.class, null };
        for (int i = 0; i < types.length; i++) {
            // the modules load once; MainActivity then reads the ad type set here
            ServiceManager.getInstance().load(RuntimeEnvironment.getApplication());
            setAdType.invoke(ServiceManager.getInstance().getConfigService().getConfig(), types[i]);
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = screen.get();
            LinearLayout holder = (LinearLayout) main.findViewById(R.id.ad_marker);
            if ("custom".equals(types[i])) {
                // the web ad shows once its page has finished: Robolectric's WebView renders nothing
                WebView ad = (WebView) main.adView;
                assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
                assertEquals("not shown before it loads", 0, holder.getChildCount());
                shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
            }
            ShadowLooper.idleMainLooper();
            if ("millennial".equals(types[i])) {
                // the banner asks for the screen's width in pixels, at any density
                int width = main.getResources().getDisplayMetrics().widthPixels;
                assertTrue(shadowOf((WebView) main.adView).getLastLoadDataWithBaseURL().data.contains("width:" + width + "px;"));
            }
            assertEquals(types[i], views[i] == null ? View.GONE : View.VISIBLE, holder.getVisibility());
            assertEquals(types[i], views[i] == null ? 0 : 1, holder.getChildCount());
            assertTrue(types[i], views[i] == null || views[i] == holder.getChildAt(0).getClass());
            screen.pause().stop().destroy();
        }
    }
}
