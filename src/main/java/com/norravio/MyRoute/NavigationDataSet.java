/*
 * Holds the output of NavigationSaxHandler, which writes the package-private fields directly;
 * callers only read them through the getters. The steps keep the order of the document.
 */
package com.norravio.MyRoute;

import java.util.ArrayList;

/**
 * What NavigationSaxHandler reads from a KML route: its steps, the route line, and the last
 * Placemark read.
 */
public class NavigationDataSet {
	ArrayList<Placemark> placemarks = new ArrayList<Placemark>();
	Placemark currentPlacemark;
	Placemark routePlacemark;

	public Placemark getCurrentPlacemark() {
		return currentPlacemark;
	}

	public Placemark getRoutePlacemark() {
		return routePlacemark;
	}
}
