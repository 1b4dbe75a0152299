/*
 * Shows a full-screen map centred on a coordinate passed in the starting intent, with one
 * captioned marker. A menu action reverse-geocodes the same coordinate and hands the address to
 * whatever app handles a geo: view intent. onCreate keeps the parsed latitude and longitude in
 * fields so the menu handler can reuse them.
 */
package com.cyvotia.app351319.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.map.MarkerOverlay;
import com.cyvotia.app351319.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
	
	private double longitude;
	private double latitude;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feed_map_view);
		 
        MapView mapView = (MapView)findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);
		
		//Set the marker and pin overlay
		Bundle extras = getIntent().getExtras();
		// Both coordinates arrive as text, and Double.parseDouble throws on a missing or
		// non-numeric value, so callers must supply "long" and "lat" as decimal degrees.
		String longStr = extras.getString("long");
		String latStr = extras.getString("lat");
		String caption = extras.getString("caption");
		longitude = Double.parseDouble(longStr);
		latitude = Double.parseDouble(latStr);
		// GeoPoint takes integer microdegrees: latitude 51.5 becomes 51500000.0, and intValue
		// truncates toward zero, so digits past the sixth decimal are dropped.
		Double longdbl= longitude*1E6;
		Double latdbl= latitude*1E6;
		GeoPoint point =
         new GeoPoint(latdbl.intValue(), longdbl.intValue());
		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
		MarkerOverlay itemizedoverlay = new MarkerOverlay(drawable);
		OverlayItem overlayitem = new OverlayItem(point, caption, caption);
		MapController controller = mapView.getController();
		controller.animateTo(point);
		// Spans are also in microdegrees, so 10000 requests about 0.01 degrees of latitude and
		// longitude on screen.
		controller.zoomToSpan(10000, 10000);
		itemizedoverlay.addItem(overlayitem);
		mapOverlays.add(itemizedoverlay);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this answer, and false reports that no route is drawn.
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.mnu_find_address:
				Geocoder gc = new Geocoder(this, Locale.getDefault());
				try 
				{
					// Asks for at most one address and uses the first to build a geo:0,0?q= search
					// query for an external map viewer.
					List<Address> addrList = gc.getFromLocation(latitude, longitude, 1);
					// the geocoder may return null when no backend service is available
					if (addrList != null && addrList.size() > 0)
					{
						Address address = addrList.get(0);
						String uri = "geo:0,0?q="+AddressFormatter.format(address);
					    startActivity(new Intent(Intent.ACTION_VIEW, 
					    Uri.parse(uri)));
					}
					
				} catch (IOException e) 
				{
					AppLog.reportException(e);
				}
				// The item counts as handled even when no address was found or the lookup failed.
				return true;
			
			default:
				return false;
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, 
              final int resultCode, 
              final Intent intent) {
	  super.onActivityResult(requestCode, resultCode, intent);
	  // Only request code 9000 closes this activity, and any other code is ignored.
	  switch (requestCode) {
	    case 9000:
	    	finish();
	  }
	}
}
