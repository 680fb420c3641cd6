/*
 * Stand-in for com.google.android.maps.Projection of the Google Maps API v1 add-on: turns map
 * points into screen pixels of a MapView and back.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * The real interface's metersToEquatorPixels is not here.
 */
public interface Projection {
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
