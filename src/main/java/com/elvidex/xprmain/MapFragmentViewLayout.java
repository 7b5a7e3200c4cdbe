/*
 * Inflates a layout holding the map fragment and, once given a content item, shows that item as
 * one titled marker, coloured by its hue, with the camera centred on it at zoom 15. setContentInfo
 * must be called after construction. The map work runs later, in the getMapAsync callback, and
 * preDestroyMe removes the map fragment when the view is being torn down.
 */
package com.elvidex.xprmain;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapFragmentViewLayout extends LinearLayout {

	public NavigationFragment navFragment;
	
	public GoogleMap map;
	public ContentInfo contentInfo;
	
	public MapFragmentViewLayout(NavigationFragment navFragment) {
		super(navFragment.getActivity());
		
		this.navFragment = navFragment;
		
		final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.map_fragment_view_layout, this, true);
	}
	
	public void setContentInfo(ContentInfo cInfo){
		contentInfo = cInfo;
		
		// The fragment is looked up by id in the navigation fragment's manager; if it is not
		// there, the lookup returns null and getMapAsync throws.
		SupportMapFragment fragment = (SupportMapFragment) navFragment.getFragmentManager().findFragmentById(R.id.mainMap);
		fragment.getMapAsync(new OnMapReadyCallback() {
			
			@Override
			public void onMapReady(GoogleMap googleMap) {
				// map stays null until this callback runs, so code that reads it right after
				// setContentInfo can still see null.
				map = googleMap;
				map.setOnInfoWindowClickListener(getInfoWindowClickListener());
				
				//create the marker with all needed attributes
				MarkerOptions markerOptions = new MarkerOptions();
				// contentInfo is read when the callback fires, not when it was registered, and
				// markers from earlier calls are not cleared.
				markerOptions.position(contentInfo.latLng);
				markerOptions.title(contentInfo.title);
				
				//get icon and add it to marker
				markerOptions.icon(BitmapDescriptorFactory.defaultMarker(contentInfo.mapHue));
				
				//finally add marker to map
				map.addMarker(markerOptions);
				
				//create a camera position object for initial camera location
		        CameraPosition cameraPosition = new CameraPosition.Builder().target(contentInfo.latLng).zoom(15).build();
		        
		        //now create a camera update object with our camera position object
		        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
		        
		        //finally move camera to the position we just set
		        map.moveCamera(cameraUpdate);
			}
		});
	}
	
	public GoogleMap.OnInfoWindowClickListener getInfoWindowClickListener(){
		return new GoogleMap.OnInfoWindowClickListener() {
			
			@Override
			public void onInfoWindowClick(Marker marker) {
				Log.d("mine", "MapFragmentViewLayout getInfoWindowClickListener:" + marker.toString());
			}
		};
	}
	
	public void preDestroyMe(){
		FragmentManager mFragmentMgr = this.navFragment.getFragmentManager();
		FragmentTransaction mTransaction = mFragmentMgr.beginTransaction();
		Fragment childFragment = mFragmentMgr.findFragmentById(R.id.mainMap);
        // commit only schedules the removal; the fragment manager carries it out later on the main
        // thread.
        mTransaction.remove(childFragment);
        mTransaction.commit();
		
	}
}
