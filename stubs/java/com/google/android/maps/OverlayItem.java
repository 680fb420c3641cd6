/*
 * Stand-in for com.google.android.maps.OverlayItem of the Google Maps API v1 add-on: one marker
 * of an ItemizedOverlay, with its point, title, snippet and optional own marker drawable.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	/**
	 * stateBitset is ignored, while the real item sets that state on the drawable.
	 */
	public Drawable getMarker(int stateBitset) {
		return mMarker;
	}
}
