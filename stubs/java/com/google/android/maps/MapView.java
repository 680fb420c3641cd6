/*
 * Stand-in for com.google.android.maps.MapView of the Google Maps API v1 add-on: a plain map
 * with no tiles (a Web Mercator projection on a blank background) that keeps its centre and
 * zoom, draws its overlays and offers a tap to them, topmost first.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ZoomButtonsController;

import java.util.ArrayList;
import java.util.List;

/**
 * Zoom is held between 1 and 21, and the map never pans on drag, unlike the real view.
 */
public class MapView extends android.view.View {
	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoomLevel = MIN_ZOOM;
	private ZoomButtonsController zoomButtonsController;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	int setZoom(int level) {
		zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		invalidate();
		return zoomLevel;
	}

	/** The built-in zoom buttons zoom by one level unless their listener is replaced. */
	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomButtonsController == null) {
			zoomButtonsController = new ZoomButtonsController(this);
			zoomButtonsController.setOnZoomListener(new ZoomButtonsController.OnZoomListener() {
				public void onVisibilityChanged(boolean visible) {
				}

				public void onZoom(boolean zoomIn) {
					if (zoomIn) {
						controller.zoomIn();
					} else {
						controller.zoomOut();
					}
				}
			});
		}
	}

	public ZoomButtonsController getZoomButtonsController() {
		return zoomButtonsController;
	}

	public Projection getProjection() {
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				// At zoom 1 the world is 512 pixels wide, so a point 180 degrees east of the
				// centre sits 256 pixels to the right.
				double scale = 256.0 * (1 << zoomLevel);
				out.x = (int) Math.round((worldX(in) - worldX(center)) * scale) + getWidth() / 2;
				out.y = (int) Math.round((worldY(in) - worldY(center)) * scale) + getHeight() / 2;
				return out;
			}

			public GeoPoint fromPixels(int x, int y) {
				double scale = 256.0 * (1 << zoomLevel);
				double wx = worldX(center) + (x - getWidth() / 2) / scale;
				double wy = worldY(center) + (y - getHeight() / 2) / scale;
				double lon = wx * 360.0 - 180.0;
				double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
				return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
			}
		};
	}

	private static double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1E6 + 180.0) / 360.0;
	}

	private static double worldY(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xDF));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true, getDrawingTime());
			overlay.draw(canvas, this, false, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any finger-up is taken as a tap, even after a drag.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
			List<Overlay> copy = new ArrayList<Overlay>(overlays);
			for (int i = copy.size() - 1; i >= 0; i--) {
				if (copy.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
