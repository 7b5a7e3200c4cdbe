/* Stand-in for Google Maps (play-services-maps, not served here): a plain map that keeps its markers and camera and draws nothing. */
package com.google.android.gms.maps.model;

/** A marker's icon: the default pin in the given hue. */
public final class BitmapDescriptor {
	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
