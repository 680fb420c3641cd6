/*
 * Checks the update check that runs after start. A version record staged under VERSION is compared
 * with the app's, and the result and the day of the check are saved in SHARED_PREF. While that
 * flag is set, a later start prompts the user to update. startAndCheck waits for the check by
 * queueing a latch behind it, then idles the main looper so that posted results run.
 */
package com.norravio.londontraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.format.DateFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UpdateTest extends AppTest {
	static final String VERSION = "simpledb/TrafficLondonApp/Item_01";

	/** Starts the app and waits for the update check queued behind the loads. */
	static AAA startAndCheck() throws Exception {
		AAA activity = startAccepted();
		final CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so the latch counts down only after
		// the tasks queued before it; the wait is bounded at 30 seconds.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(30, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static SharedPreferences preferences(AAA activity) {
		return activity.getSharedPreferences("SHARED_PREF", 0);
	}

	@Test
	public void newVersionIsFlaggedOncePerDayAndPromptedUntilUpdated() throws Exception {
		put(VERSION, "Version=2\n");
		AAA first = startAndCheck();
		// Version 2 flags an update and records today's date in dd-MM-yyyy form.
		assertTrue(preferences(first).getBoolean("Update Required", false));
		assertEquals(DateFormat.format("dd-MM-yyyy", new Date()).toString(), preferences(first).getString("Date of last update check", ""));

		// The second start on the same day still prompts although version 1 is now staged, so the
		// saved flag drives the prompt, not a new check.
		put(VERSION, "Version=1\n");
		AAA second = startAndCheck();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("London Traffic v1.0", shadowOf(prompt).getTitle());
		assertEquals("A new version has been released, please update.", shadowOf(prompt).getMessage());
		// Declining keeps the flag, so the third start prompts again; accepting clears it and
		// opens the market page.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(preferences(second).getBoolean("Update Required", false));

		AAA third = startAndCheck();
		prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(preferences(third).getBoolean("Update Required", true));
		assertTrue(shadowOf(third).getNextStartedActivity().getDataString().startsWith("https://market.android.com/details?id=com.norravio.londontraffic"));
	}

	@Test
	public void refusedTokenStoresNothingAndTheNextStartChecksAgain() throws Exception {
		// While tvm/closed is staged, the check stores neither the flag nor the date.
		put("tvm/closed", "");
		AAA first = startAndCheck();
		assertFalse(preferences(first).contains("Update Required"));
		assertNull(preferences(first).getString("Date of last update check", null));

		new File(folder.getRoot(), "tvm/closed").delete();
		// Once it is removed, the next start checks again and stores false, so the following start
		// shows no update prompt.
		AAA second = startAndCheck();
		assertFalse(preferences(second).getBoolean("Update Required", true));
		startAndCheck();
		for (Object dialog : ShadowDialog.getShownDialogs()) {
			assertFalse("London Traffic v1.0".equals(shadowOf((AlertDialog) dialog).getTitle()));
		}
	}
}
