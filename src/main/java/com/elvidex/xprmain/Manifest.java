/*
 * Declares the app-specific MAPS_RECEIVE permission name used by the runtime permission helpers.
 */
package com.elvidex.xprmain;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE="com.elvidex.xprmain.santorinigr.permission.MAPS_RECEIVE";
		}
}
