/*
 * Checks route planning through GetMyRoute on the map screen. open starts the app with a staged
 * postcode table and builds the planner over the plan-route table, and plan fills both fields and
 * presses the plan button. The result is read back as the map's RouteOverlay items, in order.
 * Routing runs in the background, so tests wait for overlays or for a showing alert rather than
 * idling.
 */
package com.norravio.londontraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.norravio.MyRoute.RouteOverlay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RouteTest extends AppTest {
	AAA activity;
	MapView map;
	TableLayout table;
	GetMyRoute planner;

	void open() throws Exception {
		// Postcodes are staged without spaces, while the tests type them spaced or in lower case;
		// E1 6AN is valid but absent, which drives the failure case below.
		put("geocoder/postcodes", "SW1A1AA 51.501009 -0.141588\nW68RF 51.4921 -0.2235\n");
		activity = startAccepted();
		map = (MapView) activity.findViewById(R.id.mapview);
		table = (TableLayout) activity.findViewById(R.id.tblPlanMyRoute);
		planner = new GetMyRoute(activity, table, map);
		assertEquals(View.VISIBLE, table.getVisibility());
	}

	void plan(String from, String to) {
		((EditText) activity.findViewById(R.id.etxtFromLocation)).setText(from);
		((EditText) activity.findViewById(R.id.etxtEndPoint)).setText(to);
		activity.findViewById(R.id.btnPlanMyRoute).performClick();
	}

	List<String> route() {
		List<String> route = new ArrayList<String>();
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof RouteOverlay) {
				// RouteOverlay.toString gives the mode and both endpoints in E6 units, which the
				// tests compare as text.
				route.add(overlay.toString());
			}
		}
		return route;
	}

	void waitForRoute() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return route().size() > 0;
			}
		});
	}

	/**
	 * Waits for a showing alert, closes it with its positive button and returns its message;
	 * idling runs the click before the caller checks the table.
	 */
	String alert() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(alert).getMessage().toString();
	}

	@Test
	public void routeBetweenTwoPostCodesIsDrawnAndCentredOnItsStart() throws Exception {
		open();
		plan("sw1a 1aa", "W6 8RF");
		// The form is hidden as soon as planning starts, before any route arrives.
		assertEquals(View.INVISIBLE, table.getVisibility());
		waitForRoute();
		List<String> route = route();
		// Seven overlays: mode 1 first, with both ends at SW1A 1AA; mode 2 legs starting there;
		// and mode 3 last, with both ends at W6 8RF, whose 51.4921,-0.2235 become
		// 51492100,-223500.
		assertEquals(7, route.size());
		assertEquals("RouteOverlay [mode=1, from=51501009,-141588, to=51501009,-141588]", route.get(0));
		assertTrue(route.get(1).startsWith("RouteOverlay [mode=2, from=51501009,-141588"));
		assertEquals("RouteOverlay [mode=3, from=51492100,-223500, to=51492100,-223500]", route.get(6));
		assertEquals(51501009, map.getMapCenter().getLatitudeE6());
		assertEquals(-141588, map.getMapCenter().getLongitudeE6());
		assertTrue(planner.getSuccess());
	}

	@Test
	public void emptyStartPlansFromTheCurrentLocation() throws Exception {
		// Granting fine location lets an empty start field fall back to the location manager; the
		// simulated fix only arrives after the button press.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		open();
		plan("", "W6 8RF");
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(51.5007);
		location.setLongitude(-0.1246);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		waitForRoute();
		// The fix 51.5007,-0.1246 becomes 51500700,-124600 and also centres the map.
		assertEquals("RouteOverlay [mode=1, from=51500700,-124600, to=51500700,-124600]", route().get(0));
		assertEquals(51500700, map.getMapCenter().getLatitudeE6());
	}

	@Test
	public void badInputIsRefusedWithAnAlert() throws Exception {
		open();
		plan("SW1A 1AA", "");
		// A missing end point is refused before any lookup, and the form stays visible.
		assertEquals("Please enter an End Point.", alert());
		assertEquals(View.VISIBLE, table.getVisibility());

		plan("NOT A CODE", "W6 8RF");
		// A malformed code is named in the message.
		assertEquals("NOT A CODE is not a valid post code.", alert());

		plan("SW1A 1AA", "E1 6AN");
		// A well-formed code missing from the lookup fails later, with the generic message, no
		// success and no overlays.
		assertTrue(alert().startsWith("Oops, there has been a problem please try again."));
		assertEquals(View.VISIBLE, table.getVisibility());
		assertFalse(planner.getSuccess());
		assertEquals(0, route().size());
	}
}
