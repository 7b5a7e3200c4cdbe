/*
 * Shows nearby content items as colored markers on a Google map and keeps the camera framed around
 * them as the device location changes. initializeMap fetches the map asynchronously and registers
 * this view for location callbacks. The first fix, and any fix more than 100 m from the point
 * stored in prevLatLng, triggers showContents. That method drops markers now beyond
 * Globals.nearYouLimit, adds markers for enabled categories within it, and fits the camera to a
 * box built from the four extreme fields. Info window taps hand the matching item to the owning
 * NavigationFragment, and detaching from the window removes the map fragment.
 */
package com.elvidex.xprmain;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elvidex.xprspecific.Globals;

import java.util.ArrayList;
import java.util.List;

public class MapNearLayout extends LinearLayout implements GoogleMap.OnMyLocationChangeListener
{
	public NavigationFragment navFragment;
	public String actionBarTitle;
	
	
	/**
	 * The extremes start at opposite ends of the double range, so the first point passed to
	 * updateMaxMinLatLng becomes both the minimum and the maximum.
	 */
	private double maxLat = -Double.MAX_VALUE;
	private double minLat =  Double.MAX_VALUE;
	private double maxLng = -Double.MAX_VALUE;
	private double minLng =  Double.MAX_VALUE;
	
	/**
	 * Reference point for every distance check; it stays null until the first location fix, and
	 * showContents adds no markers while it is null.
	 */
	public LatLng prevLatLng;
	
	/**
	 * Items that currently have a marker on this map; showContents sets an item's marker when
	 * adding it and clears it when removing it.
	 */
	public List<ContentInfo> mapContents;
		
	public MapNearLayout(NavigationFragment _navFragment) 
	{
	    super(_navFragment.getActivity());
	    actionBarTitle = _navFragment.getResources().getString(R.string.actionbar_nearme);
		navFragment = _navFragment;
		
		// Copied into fields so the debug path in onMyLocationChange can advance its own latitude
		// without changing Globals.
		debugLat = Globals.debugLat;
		debugLng = Globals.debugLng;
		
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);	 
	    // attachToRoot is true, so the inflated children, including the nearMap fragment
	    // container, become children of this layout.
	    inflater.inflate(R.layout.map_near_layout, this, true);
		
		mapContents = new ArrayList<ContentInfo>();
	}	
	
	public GoogleMap map;
	
	public void initializeMap() 
	{   	 
	        // The map is fetched only once; until onMapReady runs, map stays null and showContents
	        // returns at once.
	        if (map == null) 
	        {
	        	SupportMapFragment mapFragment = (SupportMapFragment) navFragment.getFragmentManager().findFragmentById(R.id.nearMap);
        		
	        	mapFragment.getMapAsync(new OnMapReadyCallback()
	        	{
	        		
					@Override
					public void onMapReady(GoogleMap googleMap) 
					{
							        map = googleMap;
									map.setOnInfoWindowClickListener(getInfoWindowClickListener());
							        // Registering here means location callbacks, and so calls to
							        // showContents, start only after map has been set.
							        map.setOnMyLocationChangeListener(MapNearLayout.this);
							        									        
					                // The location layer, which feeds onMyLocationChange, is
					                // turned on when fine or coarse location is granted.
					                if (ContextCompat.checkSelfPermission(getContext(),	Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) 
					                {   
							                map.setMyLocationEnabled(true);
					                } 
					                else if (ContextCompat.checkSelfPermission(getContext(),Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) 
					                {       
										        map.setMyLocationEnabled(true);
					                }
							 // Cleared again in onDetachedFromWindow.
							 Globals.isShowingMap = true;
					}               
					 
	        	});
			}
	}
	
	
	public void showContents()
	{
		if(map == null)
			return;
		
		// Reset on each call so the box covers only the points kept or added in this pass.
		maxLat = -Double.MAX_VALUE;
		minLat =  Double.MAX_VALUE;
		maxLng = -Double.MAX_VALUE;
		minLng =  Double.MAX_VALUE;
		
		if(prevLatLng != null)
		{
            // The reference point is always inside the box, so with no items in range minLat
            // equals maxLat and the camera centers on it at zoom 15 below.
            updateMaxMinLatLng(prevLatLng);
			
			// Iterating backward keeps the indexes not yet visited valid after remove(i).
			for(int i=mapContents.size()-1; i>=0; i--) // remove old contents
			{
				ContentInfo mapContentInfo = mapContents.get(i);
				
				// An item at exactly nearYouLimit is kept if already shown but is not newly added
				// below.
				if(getDistanceFromMyLocation(mapContentInfo.latLng) > Globals.nearYouLimit)
				{
					mapContentInfo.marker.remove();
					mapContentInfo.marker = null;
					mapContents.remove(i);
				}
				else
				{
					updateMaxMinLatLng(mapContentInfo.latLng);
				}
			}
			
			for(ContentInfo contentInfo:ContentsManager.contentsManager.mapContents)
			{
				Boolean shouldAdd = false;
				// Category 0 and indexes past the end of Globals.mapCatInfos are never shown; the
				// upper check also keeps the get below in range.
				if(contentInfo.nearbycat > 0 && contentInfo.nearbycat < Globals.mapCatInfos.size())
				{
					// A non-null marker means the item is already on the map, so it is not added
					// twice.
					if(contentInfo.marker == null)
					{
						MapCatInfo mapCatInfo = Globals.mapCatInfos.get(contentInfo.nearbycat);
						
						if(mapCatInfo.isEnabled)
						{
							if(getDistanceFromMyLocation(contentInfo.latLng) < Globals.nearYouLimit)
							{
								shouldAdd = true;
							}
						}
					}
				}
				
				if(shouldAdd)
				{
					updateMaxMinLatLng(contentInfo.latLng);
					
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.position(contentInfo.latLng);
					markerOptions.title(contentInfo.title); 
					markerOptions.icon(BitmapDescriptorFactory.defaultMarker(contentInfo.mapHue));
					Marker marker = map.addMarker(markerOptions);
	            	contentInfo.marker = marker;
	            	mapContents.add(contentInfo);		            	
				}
			}
		}		
		
		// maxLat > minLat needs at least two points at different latitudes, and the reference
		// point counts as one of them.
		if(mapContents.size()>0 && maxLat > minLat)
		{
	        llBounds = new LatLngBounds(new LatLng(minLat, minLng) , new LatLng(maxLat, maxLng));  
	        try
	        {
	        	// 50 is the padding in pixels left around the box.
	        	map.moveCamera(CameraUpdateFactory.newLatLngBounds(llBounds, 50));
	        }
	        catch(IllegalStateException ex)
	        {
	        	// map not laid out yet: move the camera once layout is done
	        	final View mapView = navFragment.getFragmentManager().findFragmentById(R.id.nearMap).getView();
		        // The listener runs once: it removes itself before moving the camera, and it reads
		        // llBounds at that moment.
		        if (mapView.getViewTreeObserver().isAlive())
		        {
		        	
		            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		            {
		                @SuppressWarnings("deprecation")
		                @SuppressLint("NewApi")
		                // We check which build version we are using.
		                @Override
		                public void onGlobalLayout() 
		                {
		                    // removeOnGlobalLayoutListener exists only from API 16, so older
		                    // versions use the deprecated name.
		                    if (Build.VERSION.SDK_INT < 16) 
		                    {
		                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		                    } 
		                    else 
		                    {
		                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		                    }
		                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(llBounds, 50));
		                }
		            });
		        }       	
	        }
	        
		}
		else if(maxLat == minLat)
		{
			CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
			cameraPositionBuilder.target(new LatLng(maxLat, maxLng));
			cameraPositionBuilder.zoom(15);
			CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build());
			map.moveCamera(cameraUpdate);
		}
	}
	
	/**
	 * Kept in a field so the deferred layout listener can use the box computed in showContents.
	 */
	LatLngBounds llBounds;
	
	/**
	 * Each axis is checked on its own, so a single point can change anywhere from none to all four
	 * fields.
	 */
	private void updateMaxMinLatLng(LatLng latLng)
	{
		if(maxLat < latLng.latitude)
		{
			maxLat = latLng.latitude;
		}
		
		if(minLat > latLng.latitude)
		{
			minLat = latLng.latitude;
		}
		
		if(maxLng < latLng.longitude)
		{
			maxLng = latLng.longitude;
		}
		
		if(minLng > latLng.longitude)
		{
			minLng = latLng.longitude;
		}			
	}
	
	public GoogleMap.OnInfoWindowClickListener getInfoWindowClickListener() {
		return new GoogleMap.OnInfoWindowClickListener() {

	        @Override
	        public void onInfoWindowClick(Marker marker) {
	        	Log.d("mine", "MapFragmentViewLayout getInfoWindowClickListener:"+marker.toString());  
	        	
	        	// Matches with Marker.equals against the saved markers; the first match opens that
	        	// item's detail view with mapEnabled false, and a marker with no match does
	        	// nothing.
	        	for(int i=0;i<mapContents.size();i++)
	        	{
	        		ContentInfo contentInfo = mapContents.get(i);
	        		Marker savedMarker = contentInfo.marker;
	        		if(savedMarker.equals(marker))
	        		{
	        			navFragment.onListButtonClick(contentInfo,false);
	        			break;
	        		}
	        	}
	        }
	    };
	}	 	
	
	public void preDestroyMe()
	{
		FragmentManager mFragmentMgr = navFragment.getFragmentManager();
		FragmentTransaction mTransaction = mFragmentMgr.beginTransaction();
		Fragment childFragment = mFragmentMgr.findFragmentById(R.id.nearMap);
		mTransaction.remove(childFragment);
		mTransaction.commit();	
	}
	
	@Override
	public void onDetachedFromWindow ()
	{
		Globals.isShowingMap = false;
		Log.d("mine", "MapFragmentViewLayout onDetachedFromWindow:");	
		// Clears the marker reference on each item of the shared ContentsManager list and drops it
		// from mapContents before the map fragment is removed.
		for(ContentInfo contentInfo:ContentsManager.contentsManager.mapContents)
		{
			contentInfo.marker = null;
			mapContents.remove(contentInfo);
		}
		preDestroyMe();
	    super.onDetachedFromWindow();
	}
	
	private float debugLat;
	private float debugLng;
	
	@Override
	public void onMyLocationChange(Location loc) 
	{	       							
		String returnLoc = "Map NearLayout onLocationChanged: lat:"+loc.getLatitude()+" lon:"+loc.getLongitude();
		Log.d("mine", "MapNearLayout onMyLocationChange:"+returnLoc);
		
		LatLng curLatLng;
		
		if(prevLatLng == null)
		{
			
			// When Globals.useUserLocation is false, the fixed debug position is used in place of
			// the real fix.
			if(Globals.useUserLocation)
			{
				prevLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
			}
			else
			{
				prevLatLng = new LatLng(debugLat, debugLng);
			}

			showContents();
		}
		else
		{
			if(Globals.useUserLocation)
			{
				curLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
			}
			else // debug
			{
				// Each debug callback moves north by 0.0002 degrees, about 22 m, so the fifth one,
				// about 111 m from the start, passes the 100 m check and refreshes.
				debugLat += 0.0002f;
				curLatLng = new LatLng(debugLat, debugLng);
			}
			
			float[] results = new float[1];
			Location.distanceBetween(curLatLng.latitude, curLatLng.longitude, prevLatLng.latitude, prevLatLng.longitude, results);
			Log.d("mine", "MapNearLayout onMyLocationChange dist:"+results[0]);
			
			// Smaller moves leave prevLatLng unchanged, so distance is measured from the last
			// refresh point, not from the last fix.
			if(results[0] > 100)
			{
				prevLatLng = curLatLng;
				showContents();
			}
		}
	}
	
	/**
	 * Distance in meters from prevLatLng, which callers must have set; a null position gives
	 * Float.MAX_VALUE, so it counts as out of range.
	 */
	public float getDistanceFromMyLocation(LatLng latLng)
	{
		float distance = Float.MAX_VALUE;
		
		if(latLng != null)
		{
			float[] results = new float[1];
			Location.distanceBetween(latLng.latitude, latLng.longitude, prevLatLng.latitude, prevLatLng.longitude, results);
			distance = results[0];
		}
		
		return distance;
	}	
}
