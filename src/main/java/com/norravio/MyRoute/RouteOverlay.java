/*
 * Draws one piece of a route on the map's non-shadow pass. GeoPoints are projected to pixels at
 * draw time, so the piece follows panning and zooming. The start and end are filled circles of
 * radius 8, green and red, at gp1. A segment is a 5-pixel line from gp1 to gp2 in the given
 * colour, blue by default.
 */
package com.norravio.MyRoute;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

/**
 * One piece of a drawn route. Mode 1 marks the start, mode 2 is a segment from gp1 to gp2 in
 * the colour, mode 3 marks the end.
 */
public class RouteOverlay extends Overlay {
	private GeoPoint gp1;
	private GeoPoint gp2;
	private int mode = 0;
	private int defaultColor;

	public RouteOverlay(GeoPoint gp1, GeoPoint gp2, int mode) {
		this(gp1, gp2, mode, Color.BLUE);
	}

	public RouteOverlay(GeoPoint gp1, GeoPoint gp2, int mode, int defaultColor) {
		this.gp1 = gp1;
		this.gp2 = gp2;
		this.mode = mode;
		this.defaultColor = defaultColor;
	}

	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		// The map calls draw once with shadow set and once without; drawing only on the second
		// call paints each piece once.
		if (!shadow) {
			Projection projection = mapView.getProjection();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Point point = projection.toPixels(gp1, null);
			if (mode == 1) {
				paint.setColor(Color.GREEN);
				canvas.drawCircle(point.x, point.y, 8, paint);
			} else if (mode == 2) {
				Point point2 = projection.toPixels(gp2, null);
				paint.setColor(defaultColor);
				paint.setStrokeWidth(5);
				// This must come after setColor, because setColor also sets the alpha. At 180 of
				// 255 the map stays visible under the line.
				paint.setAlpha(180);
				canvas.drawLine(point.x, point.y, point2.x, point2.y, paint);
			} else if (mode == 3) {
				paint.setColor(Color.RED);
				canvas.drawCircle(point.x, point.y, 8, paint);
			}
		}
		return super.draw(canvas, mapView, shadow, when);
	}

	@Override
	public String toString() {
		return "RouteOverlay [mode=" + mode + ", from=" + gp1 + ", to=" + gp2 + "]";
	}
}
