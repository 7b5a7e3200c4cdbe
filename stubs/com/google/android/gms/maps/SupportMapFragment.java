/* Stand-in for Google Maps (play-services-maps, not served here): a plain map that keeps its markers and camera and draws nothing. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		if (map == null) {
			map = new GoogleMap(getActivity());
		}
		callback.onMapReady(map);
	}

	@Override
	public void onDestroy() {
		if (map != null) {
			map.setMyLocationEnabled(false);
		}
		super.onDestroy();
	}
}
