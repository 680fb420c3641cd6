/*
 * A plain holder of one Placemark's text, filled directly by NavigationSaxHandler. coordinates
 * stays the raw trimmed KML text and is not parsed.
 */
package com.norravio.MyRoute;

/**
 * One Placemark of a KML route: a step, or the route line itself.
 */
public class Placemark {
	String title;
	String description;
	String coordinates;

	public String getCoordinates() {
		return coordinates;
	}

	@Override
	public String toString() {
		return "Placemark [title=" + title + ", description=" + description + ", coordinates=" + coordinates + "]";
	}
}
