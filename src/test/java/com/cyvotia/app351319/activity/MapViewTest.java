/*
 * Checks MapViewActivity with Geocoder shadowed by OneAddressGeocoder, which records each point it
 * is asked about and answers with one fixed address. The test builds the activity from the lat,
 * long and caption extras and reads the first item of the first overlay. It then clicks the find
 * address menu item and checks both the point the geocoder got and the geo intent started.
 */
package com.cyvotia.app351319.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.map.MarkerOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The map: MapViewActivity pins the entry's point with its caption, and "find address" opens the
 * geocoded address as a geo: intent. The geocoding backend answers one address for any point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapViewTest.OneAddressGeocoder.class)
public class MapViewTest {

    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Static, so that the test can read what the activity asked; each call replaces it.
         */
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            asked = new double[] { latitude, longitude };
            // The address line, locality and country name joined with spaces form the geo query
            // asserted below.
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Praca do Comercio");
            address.setLocality("Lisboa");
            address.setCountryName("Portugal");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void pinsThePointAndFindsItsAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
                .putExtra("lat", "38.7075").putExtra("long", "-9.1364").putExtra("caption", "Harbour festival");
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();

        MapView view = (MapView) map.findViewById(R.id.feed_map_view);
        OverlayItem pin = ((MarkerOverlay) view.getOverlays().get(0)).getItem(0);
        assertEquals("Harbour festival", pin.getTitle());
        // 38.7075 degrees times 1000000 is 38707500 microdegrees. The delta of 1 allows rounding
        // when the double is converted.
        assertEquals(38707500, pin.getPoint().getLatitudeE6(), 1);
        assertEquals(-9136400, pin.getPoint().getLongitudeE6(), 1);
        // The map is centred on the pin. GeoPoints are compared through their strings.
        assertEquals(pin.getPoint().toString(), view.getMapCenter().toString());

        assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
        // A delta of 0 means the geocoder must get exactly the doubles parsed from the string
        // extras.
        assertEquals(38.7075, OneAddressGeocoder.asked[0], 0);
        assertEquals(-9.1364, OneAddressGeocoder.asked[1], 0);
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The query is "geo:0,0?q=" followed by the joined address lines.
        assertEquals("geo:0,0?q=Praca do Comercio Lisboa Portugal", geo.getData().toString());
    }
}
