/* Stand-in for Google Maps (play-services-maps, not served here): a plain map that keeps its markers and camera and draws nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: to a position, or to fit bounds (the zoom then stays as it was). */
public final class CameraUpdate {
	final CameraPosition position;
	final LatLngBounds bounds;

	CameraUpdate(CameraPosition position, LatLngBounds bounds) {
		this.position = position;
		this.bounds = bounds;
	}
}
