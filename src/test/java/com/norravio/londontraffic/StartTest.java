/*
 * Checks the licence dialog on first start and the map screen once it is accepted. Accepting keeps
 * the activity running and refusing finishes it. A later startAccepted start shows no further
 * dialog and opens the map at zoom 14, with every layer button visible and enabled.
 */
package com.norravio.londontraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

	@Test
	public void licenceIsAskedUntilAcceptedThenTheMapScreenOpens() throws Exception {
		AAA first = Robolectric.buildActivity(AAA.class).setup().get();
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(eula.isShowing());
		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(eula.isShowing());
		assertFalse(first.isFinishing());

		int dialogs = ShadowDialog.getShownDialogs().size();
		AAA second = startAccepted();
		// Equal counts before and after prove that no licence dialog is shown again once it has
		// been accepted.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		MapView map = (MapView) second.findViewById(R.id.mapview);
		assertEquals(14, map.getZoomLevel());
		assertEquals(51491661, map.getMapCenter().getLatitudeE6());
		assertEquals(-227277, map.getMapCenter().getLongitudeE6());
		for (int id : new int[]{R.id.btnCamera, R.id.btnWorks, R.id.btnCalendar, R.id.btnRoadSigns, R.id.btnFavorites, R.id.btnCurrent}) {
			assertEquals(View.VISIBLE, second.findViewById(id).getVisibility());
			assertTrue(second.findViewById(id).isEnabled());
		}
		assertEquals(2, second.getSharedPreferences("SHARED_PREF", 0).getInt("install date", 0));
	}

	@Test
	public void refusingTheLicenceClosesTheApp() {
		AAA activity = Robolectric.buildActivity(AAA.class).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The negative button refuses the licence; idling runs its handler before isFinishing is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
