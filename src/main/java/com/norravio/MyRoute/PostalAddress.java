/*
 * A plain bean that keeps latitude and longitude as strings exactly as they are set, with no
 * parsing or range checks. toString shows both for logging.
 */
package com.norravio.MyRoute;

/**
 * The position the geocoder gives for a post code, in degrees as text.
 */
public class PostalAddress {
	private String latitude;
	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "PostalAddress [latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
