/*
 * Starts updates from each enabled provider with no minimum time or distance, all sharing one
 * listener. The first fix from either provider removes that listener from both and is passed to
 * gotLocation. The reported flag blocks a second report from a fix that was already queued.
 * Updates are delivered on the looper of the thread that called getLocation.
 */
package com.norravio.londontraffic;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Asks the device's GPS and network providers for a fix and reports the first one, once, to the
 * given LocationResult.
 */
public class MyLocation {
	LocationManager lm;
	LocationResult locationResult;
	boolean reported;

	/**
	 * Returns false when no provider is enabled; then nothing is reported.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		// Calling again replaces the result and resets the flag, so each request reports once.
		locationResult = result;
		reported = false;
		if (lm == null) {
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gpsEnabled) {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		}
		if (networkEnabled) {
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		}
		// A true return only means a request was made; if no fix ever arrives, gotLocation is
		// never called.
		return gpsEnabled || networkEnabled;
	}

	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			lm.removeUpdates(this);
			if (!reported) {
				reported = true;
				locationResult.gotLocation(location);
			}
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Callers subclass this to receive the single fix.
	 */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
