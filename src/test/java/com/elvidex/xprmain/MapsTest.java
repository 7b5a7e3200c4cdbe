/*
 * Robolectric tests of the content map and the Near-you map, driven through AppRunner helpers.
 * Both screens use the GoogleMap stub, so markers and camera are read straight from it. deviceAt
 * feeds device positions through Robolectric's LocationManager shadow, and they reach the map
 * through its my-location layer. Globals.isShowingMap is checked while a map is shown and after it
 * closes.
 */
package com.elvidex.xprmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elvidex.xprspecific.Globals;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@Test
	public void contentMapShowsOneMarkerAtTheEntryUntilOverviewOrDetails() {
		AppRunner app = new AppRunner();
		ContentViewLayout harbour = app.openSight(1);
		harbour.findViewById(R.id.butMap).performClick();
		GoogleMap map = harbour.mapFragmentView.map;
		List<Marker> markers = map.getMarkers();
		assertEquals(1, markers.size());
		assertEquals("OLD HARBOUR", markers.get(0).getTitle());
		assertEquals(36.4150, markers.get(0).getPosition().latitude, 1e-4);
		assertEquals(25.4280, markers.get(0).getPosition().longitude, 1e-4);
		assertEquals(BitmapDescriptorFactory.HUE_AZURE, markers.get(0).getIcon().hue, 0);
		// The camera is centred on the entry itself at zoom 15.
		assertEquals(36.4150, map.getCameraPosition().target.latitude, 1e-4);
		assertEquals(15f, map.getCameraPosition().zoom, 0);

		assertTrue(Globals.isShowingMap);
		long now = SystemClock.uptimeMillis();
		// While a map is shown, the pager lets a down event pass rather than intercepting it, so
		// drags go to the map and not to a tab switch.
		assertFalse(app.activity.viewPager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));

		harbour.findViewById(R.id.butOverview).performClick();
		// settle lets the switch back to the overview finish. After it, the map fragment is gone
		// from the fragment manager and the layout's field is cleared.
		app.settle();
		assertNull(harbour.mapFragmentView);
		assertNull(app.activity.getSupportFragmentManager().findFragmentById(R.id.mainMap));
		assertTrue(AppRunner.page(harbour.mainWebView).data.contains("<h1>OLD HARBOUR</h1>"));
	}

	/**
	 * Sends one GPS fix through the LocationManager shadow. The GoogleMap stub hears GPS updates
	 * only once its my-location layer is on, and settle lets the app handle the fix.
	 */
	private static void deviceAt(AppRunner app, double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		LocationManager locationManager = (LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).simulateLocation(fix);
		app.settle();
	}

	@Test
	public void nearYouShowsTheCategorysEntriesAroundTheUserAndOpensThem() {
		AppRunner app = new AppRunner();
		shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		NearYouFragment near = app.tab(3);
		View beaches = near.nearYouLayout.findViewById(R.id.butNear4);
		beaches.performClick();
		app.settle();
		// subList(1, 7) takes the six categories after index 0. Only category 4, the one tapped,
		// may be enabled.
		for (MapCatInfo category : Globals.mapCatInfos.subList(1, 7)) {
			assertEquals(category.catId == 4, category.isEnabled);
		}
		assertEquals(View.VISIBLE, near.nearYouLayout.findViewById(R.id.imgNear4on).getVisibility());
		MapNearLayout nearMap = (MapNearLayout) AppRunner.top(near);
		assertTrue(Globals.isShowingMap);

		// the red beach is 1.1 km away, the black beach 4.4 km, both of category 4
		deviceAt(app, 36.4166, 25.4325);
		assertEquals(2, nearMap.map.getMarkers().size());
		assertEquals(36.4366, nearMap.map.getCameraPosition().target.latitude, 1e-4);
		deviceAt(app, 36.4162, 25.4325);
		// A move of 0.0004 degrees of latitude, about 44 m, leaves prevLatLng at the first fix, so
		// this move does not count as a new position.
		assertEquals(36.4166, nearMap.prevLatLng.latitude, 1e-6);
		// 1.1 km south the black beach is 5.6 km away
		deviceAt(app, 36.4066, 25.4325);
		// The black beach drops out at 5.6 km while it stayed at 4.4 km, so the distance cutoff
		// lies between those two values.
		assertEquals(1, nearMap.map.getMarkers().size());
		Marker red = nearMap.map.getMarkers().get(0);
		assertEquals("RED BEACH", red.getTitle());

		nearMap.map.clickInfoWindow(red);
		app.settle();
		ContentViewLayout content = (ContentViewLayout) AppRunner.top(near);
		assertEquals(21, content.contentInfo.idx);
		// An entry opened from the Near-you map has its own Map button disabled. From Favourites
		// the same button is enabled.
		assertFalse(content.findViewById(R.id.butMap).isEnabled());
		// The first back closes the content view, and the second closes the map, leaving only the
		// category grid.
		app.back();

		app.back();
		assertEquals(1, near.viewFlipper.getChildCount());
		assertFalse(Globals.isShowingMap);
		assertNull(app.activity.getSupportFragmentManager().findFragmentById(R.id.nearMap));
		assertEquals(View.VISIBLE, beaches.getVisibility());
		assertEquals(View.INVISIBLE, near.nearYouLayout.findViewById(R.id.imgNear4on).getVisibility());
		// After closing, imgIdxOpen is -1 and the category's highlight image is hidden again.
		assertEquals(-1, near.nearYouLayout.imgIdxOpen);

		// coarse location alone turns the location layer on; a tap during the slide-out is ignored
		shadowOf(app.activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		beaches.performClick();
		View otherCategory = near.nearYouLayout.findViewById(R.id.butNear2);
		otherCategory.performClick();
		app.settle();
		// Two children, the grid and the beaches map: the tap on category 2 during the slide-out
		// added no view.
		assertEquals(2, near.viewFlipper.getChildCount());
		for (MapCatInfo category : Globals.mapCatInfos.subList(1, 7)) {
			assertEquals(category.catId == 4, category.isEnabled);
		}
		assertEquals(View.VISIBLE, otherCategory.getVisibility());
		deviceAt(app, 36.4166, 25.4325);
		// With only coarse permission the fixes still reach the map, giving the same two markers
		// as at the first position.
		assertEquals(2, ((MapNearLayout) AppRunner.top(near)).map.getMarkers().size());
	}
}
