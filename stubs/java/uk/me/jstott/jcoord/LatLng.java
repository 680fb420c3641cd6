/*
 * Stand-in for uk.me.jstott.jcoord.LatLng (Jcoord), which no registry serves: a latitude and
 * longitude in degrees on the OSGB36 datum until toWGS84() moves it to WGS84. The datum work is
 * handed on to proj4j.
 */
package uk.me.jstott.jcoord;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * The constructor is package-only, unlike Jcoord's public one.
 */
public class LatLng {
	static final String OSGB36 = "+proj=longlat +ellps=airy +towgs84=446.448,-125.157,542.06,0.15,0.247,0.842,-20.489 +no_defs";

	private double latitude;
	private double longitude;

	LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLat() {
		return latitude;
	}

	public double getLng() {
		return longitude;
	}

	public void toWGS84() {
		CRSFactory crs = new CRSFactory();
		CoordinateReferenceSystem from = crs.createFromParameters("OSGB36", OSGB36);
		CoordinateReferenceSystem to = crs.createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs");
		ProjCoordinate out = new ProjCoordinate();
		// proj4j puts longitude in x and latitude in y, hence the order here.
		new CoordinateTransformFactory().createTransform(from, to).transform(new ProjCoordinate(longitude, latitude), out);
		latitude = out.y;
		longitude = out.x;
	}
}
