/* Stand-in for Google Maps (play-services-maps, not served here): a plain map that keeps its markers and camera and draws nothing. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
