/*
 * Stand-in for com.google.android.maps.MapActivity of the Google Maps API v1 add-on: the
 * Activity that hosts a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * This adds nothing beyond the abstract isRouteDisplayed().
 */
public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
