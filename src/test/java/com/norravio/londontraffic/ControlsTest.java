/*
 * Drives AAA's map controls. It covers the current-location button with simulated fixes inside and
 * outside London and with none, the zoom buttons against the level-10 limit, the options menu and
 * placeholder buttons, the rating prompt across launches, and a start without network. Each test
 * except the last starts through startAccepted, so the feeds written by AppTest are loaded before
 * any click. Results are checked through views, map overlays, toasts and started intents.
 */
package com.norravio.londontraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowZoomButtonsController;

import java.util.concurrent.Callable;

public class ControlsTest extends AppTest {

	/**
	 * First checks the waiting state a click should leave, with progress shown and the button
	 * hidden. It then feeds a GPS fix through the shadow LocationManager and waits for the
	 * progress view to hide.
	 */
	static void fix(AAA activity, double latitude, double longitude) throws Exception {
		final View progress = activity.findViewById(R.id.pBarCurrent);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btnCurrent).getVisibility());
		// Latitude 0 means no fix is sent, so the wait ends only when the app stops waiting by
		// itself, which must happen within waitUntil's 30 s.
		if (latitude != 0) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		}
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return progress.getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void currentLocationInsideLondonIsMarkedAndZoomedTo() throws Exception {
		// Granted before the activity is built, so the location request made on the click is
		// allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		AAA activity = startAccepted();
		MapView map = (MapView) activity.findViewById(R.id.mapview);

		activity.findViewById(R.id.btnCurrent).performClick();
		// 51.5007, -0.1246 lies inside the bounds in Constants. The centre is checked in
		// microdegrees: 51.5007 × 1,000,000 = 51500700.
		fix(activity, 51.5007, -0.1246);
		assertEquals(16, map.getZoomLevel());
		assertEquals(51500700, map.getMapCenter().getLatitudeE6());
		assertEquals(1, map.getOverlays().size());
		// The only overlay is a myItemisedOverlay whose first item is the location marker.
		assertEquals("Current Location", ((com.norravio.MapBalloons.myItemisedOverlay) map.getOverlays().get(0)).getItem(0).getTitle());
		assertEquals(R.drawable.ic_target_on, shadowOf(activity.findViewById(R.id.btnCurrent).getBackground()).getCreatedFromResId());

		// A second click on the active button removes the marker layer.
		activity.findViewById(R.id.btnCurrent).performClick();
		assertEquals(0, map.getOverlays().size());

		activity.findViewById(R.id.btnCurrent).performClick();
		// 53.4808 is north of GEO_LAT_NORTH (51.7), so the fix is refused with a toast and no
		// marker is added.
		fix(activity, 53.4808, -2.2426);
		assertEquals("Your current location is outside London.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, map.getOverlays().size());
	}

	@Test
	public void noFixWithinFifteenSecondsIsReported() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		AAA activity = startAccepted();
		activity.findViewById(R.id.btnCurrent).performClick();
		fix(activity, 0, 0);
		assertEquals("Oops, unable to get your current location!", ShadowToast.getTextOfLatestToast());
		// After a failed fix the button is shown again, so the user can retry.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCurrent).getVisibility());
	}

	@Test
	public void zoomButtonsZoomAndClearTheLayersAtLevelTen() throws Exception {
		AAA activity = startAccepted();
		MapView map = (MapView) activity.findViewById(R.id.mapview);
		// The cameras layer is switched on first, so there is a layer for the zoom limit to remove
		// and restore.
		activity.findViewById(R.id.btnCamera).performClick();
		ShadowZoomButtonsController zoom = shadowOf(map.getZoomButtonsController());

		zoom.simulateZoomInButtonClick();
		// One step in reaches 15, and the open balloon is closed.
		assertEquals(15, map.getZoomLevel());
		assertEquals(View.GONE, activity.findViewById(R.id.balloon_inner_layout).getVisibility());
		// Five steps out take 15 down to 10, where every layer is removed with a toast.
		for (int i = 0; i < 5; i++) {
			zoom.simulateZoomOutButtonClick();
		}
		assertEquals(10, map.getZoomLevel());
		assertEquals("Too many alerts to display, please zoom in.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, map.getOverlays().size());

		// Back at 11, the cameras layer returns.
		zoom.simulateZoomInButtonClick();
		assertEquals(1, map.getOverlays().size());
	}

	@Test
	public void optionsMenuOffersFeedbackAboutAndFavourite() throws Exception {
		AAA activity = startAccepted();

		shadowOf(activity).clickMenuItem(R.id.about);
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("About", shadowOf(about).getTitle());
		about.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The neutral button of About opens a web page; the positive button, used next, opens an
		// e-mail chooser.
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://www.paypal.com/"));
		shadowOf(activity).clickMenuItem(R.id.about);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Intent.createChooser wraps the e-mail in EXTRA_INTENT, so the subject and text are read
		// from there.
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("London Traffic", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi there"));

		shadowOf(activity).clickMenuItem(R.id.feedback);
		AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Help Us", shadowOf(feedback).getTitle());
		feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Rating through Help Us stores the "feedback form" flag in SHARED_PREF and opens the
		// app's store page.
		assertTrue(activity.getSharedPreferences("SHARED_PREF", 0).getBoolean("feedback form", false));
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://market.android.com/details?id=com.norravio.londontraffic"));

		shadowOf(activity).clickMenuItem(R.id.favourte);
		assertEquals("Feature coming soon.", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btnDirections).performClick();
		assertEquals("Route Planner \nFeature coming soon.", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btnLists).performClick();
		assertEquals("Road Incidents \nFeature coming soon.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ratingPromptShowsFromTheThirdLaunchUntilRated() throws Exception {
		// The first two launches add no dialog and the third shows Help Us. Once it is answered
		// with the positive button, a fourth launch shows none.
		startAccepted();
		int dialogs = ShadowDialog.getShownDialogs().size();
		startAccepted();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		startAccepted();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Help Us", shadowOf(prompt).getTitle());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialogs = ShadowDialog.getShownDialogs().size();
		startAccepted();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void withoutNetworkTheAppSaysSoAndCloses() {
		// With no active network the app shows a toast and finishes during setup. startAccepted is
		// not used here because it asserts that the activity is still running.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AAA activity = Robolectric.buildActivity(AAA.class).setup().get();
		assertEquals("There is no internet connection.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
