/*
 * Stand-in for com.google.android.maps.Overlay of the Google Maps API v1 add-on: a layer that a
 * MapView draws and offers taps to.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Only draw and onTap are here, with no touch or key hooks.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
