package com.melbeno.sociax.unit;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's position as it is known when the object is made: the newest last known location of
 * the GPS or the network provider. Latitude and longitude are null when no provider knows one.
 */
public class Coordinate {
	private Location location;

	public Coordinate(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location known = lm.getLastKnownLocation(provider);
				if (known != null && (location == null || known.getTime() > location.getTime())) {
					location = known;
				}
			} catch (SecurityException e) {
				// without the permission this provider gives nothing
			} catch (IllegalArgumentException e) {
				// no such provider on this device
			}
		}
	}

	public String getLatitude() {
		return location == null ? null : String.valueOf(location.getLatitude());
	}

	public String getLongitude() {
		return location == null ? null : String.valueOf(location.getLongitude());
	}
}
