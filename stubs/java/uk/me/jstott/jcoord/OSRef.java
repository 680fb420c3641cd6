/*
 * Stand-in for uk.me.jstott.jcoord.OSRef (Jcoord), which no registry serves: an Ordnance Survey
 * National Grid reference in metres. The projection work is handed on to proj4j.
 */
package uk.me.jstott.jcoord;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * There is no grid-letter string constructor, unlike in Jcoord.
 */
public class OSRef {
	private final double easting;
	private final double northing;

	public OSRef(double easting, double northing) {
		this.easting = easting;
		this.northing = northing;
	}

	/** The point on the OSGB36 datum, as the grid is drawn on it. */
	public LatLng toLatLng() {
		CRSFactory crs = new CRSFactory();
		CoordinateReferenceSystem grid = crs.createFromParameters("OSGB", "+proj=tmerc +lat_0=49 +lon_0=-2 +k=0.9996012717 +x_0=400000 +y_0=-100000 +ellps=airy +units=m +no_defs");
		CoordinateReferenceSystem osgb36 = crs.createFromParameters("OSGB36", LatLng.OSGB36);
		ProjCoordinate out = new ProjCoordinate();
		// Easting goes in as x and northing as y, and out.y comes back as latitude.
		new CoordinateTransformFactory().createTransform(grid, osgb36).transform(new ProjCoordinate(easting, northing), out);
		return new LatLng(out.y, out.x);
	}
}
