/*
 * Compile-time switches and the bounding box used for London checks. The west bound is negative
 * because longitudes west of Greenwich are negative.
 */
package com.norravio.londontraffic;

/**
 * App-wide switches and values. DEVELOPER_MODE reads the test feeds and logs more; release
 * builds keep it false and read the live feeds.
 */
public class Constants {
	/**
	 * Because this is a Boolean object and not a primitive, it is not a constant expression, so
	 * callers read it at run time instead of inlining it.
	 */
	public static final Boolean DEVELOPER_MODE = Boolean.FALSE;

	// London's bounds in degrees, read by AAA.checkIsLondon
	public static final double GEO_LAT_NORTH = 51.7;
	public static final double GEO_LAT_SOUTH = 51.28;
	public static final double GEO_LONG_EAST = 0.34;
	public static final double GEO_LONG_WEST = -0.52;
}
