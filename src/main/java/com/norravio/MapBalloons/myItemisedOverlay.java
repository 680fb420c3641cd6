/*
 * Keeps the markers of one balloon overlay in its own list. The base class reads them back through
 * size() and createItem(i) whenever populate() runs. Items added with addOverlay therefore stay
 * unseen until populateNow(), while clear() empties the list and repopulates at once.
 */
package com.norravio.MapBalloons;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * One map layer of markers. Items are added first and shown once populateNow() has run.
 */
public class myItemisedOverlay extends BalloonItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	SharedPreferences.Editor editor;

	public myItemisedOverlay(Drawable defaultMarker, MapView mapView, SharedPreferences.Editor editor) {
		super(defaultMarker, mapView);
		this.editor = editor;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
	}

	public void populateNow() {
		populate();
	}

	public void clear() {
		// Repopulating right after clearing makes the base class drop the old items now rather
		// than on the next populateNow().
		mOverlays.clear();
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}
}
