/*
 * Base for the app tests. Before each test it writes the camera, disruption and road-sign feeds
 * and a SimpleDB item as files in a temporary folder, laid out by host and path, then starts
 * WebServices on that folder; it stops it after the test. Subclasses drive the AAA activity
 * through startAccepted and waitUntil, which pump the main looper until a view state holds. camera
 * and disruption build the feed XML so tests can vary one field at a time.
 */
package com.norravio.londontraffic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.HostRunner;
import standin.WebServices;

/**
 * Runs each test against the web-service stand-in, fed from files the test writes.
 */
@RunWith(HostRunner.class)
public abstract class AppTest {
	/**
	 * Each key is a host and path without a scheme; put() turns it into a file path under the
	 * temporary folder.
	 */
	static final String CAMERA_FEED = "tfl.camera-feed.example/links/getLinkFile/1";
	static final String VMS_FEED = "tfl.datadigest.co.uk/links/getLinkFile/2";
	static final String TIMS_FEED = "tfl.datadigest.co.uk/links/getLinkFile/3";
	static final String CAMERA_DIR = "www.tfl.gov.uk/cctv/";

	/**
	 * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so feeds written
	 * in one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	WebServices services;

	@Before
	public void startServices() throws Exception {
		// Three cameras, one marked available="false", all at points inside the London bounds in
		// Constants.
		put(CAMERA_FEED, "<syndicatedFeed><header><identifier>cctv</identifier></header><cameraList><rooturl>/cctv/</rooturl>"
				+ camera("0001", "true", "Holloway Road", "North", "51.5520", "-0.1130")
				+ camera("0002", "false", "Old Street", "East", "51.5256", "-0.0875")
				+ camera("0003", "true", "Cromwell Road", "West", "51.4950", "-0.1900")
				+ "</cameraList></syndicatedFeed>");
		// Two active disruptions and one scheduled. In coordinatesLL the longitude comes first,
		// then the latitude.
		put(TIMS_FEED, "<Root xmlns=\"http://www.tfl.gov.uk/tims/1.0\"><Header><Identifier>TIMS</Identifier></Header><Disruptions>"
				+ disruption("101", "Active", "Traffic Incidents", "Collision", "2020-01-01T08:00", "[A4] Cromwell Road", "-0.1700,51.4960")
				+ disruption("102", "Active", "Works", "Utility Works", "2020-02-01T08:00", "[A1] Holloway Road", "-0.1150,51.5500")
				+ disruption("103", "Scheduled", "Special and Planned Events", "Concert", "2099-06-01T18:00", "Hyde Park", "-0.1600,51.5070")
				+ "</Disruptions></Root>");
		// The signs are placed by grid easting and northing, not degrees, and one sign's text has
		// a | between two phrases.
		put(VMS_FEED, "<Root xmlns=\"http://www.tfl.gov.uk/vms/1.0\"><Signs>"
				+ "<Sign><siteid>1001</siteid><easting>530000</easting><northing>180000</northing>"
				+ "<signtext>QUEUES AHEAD|USE ALT ROUTE</signtext><roadnr>A40</roadnr></Sign>"
				+ "<Sign><siteid>1002</siteid><easting>525000</easting><northing>175000</northing>"
				+ "<signtext>SLOW TRAFFIC</signtext><roadnr>A3</roadnr></Sign></Signs></Root>");
		put("simpledb/TrafficLondonApp/Item_01", "Version=1\n");
		// Started only after every file is written, so the first request already finds them.
		services = WebServices.start(folder.getRoot());
	}

	@After
	public void stopServices() {
		services.stop();
	}

	static String camera(String id, String available, String location, String view, String lat, String lng) {
		return "<camera id=\"" + id + "\" available=\"" + available + "\"><corridor>A</corridor><location>" + location
				+ "</location><currentView>" + view + "</currentView><file>" + id + ".jpg</file><captureTime>2026-12-16T08:00:00</captureTime>"
				+ "<lat>" + lat + "</lat><lng>" + lng + "</lng><osgr>TQ</osgr><postCode>N7</postCode></camera>";
	}

	static String disruption(String id, String status, String category, String subCategory, String start, String location, String ll) {
		return "<Disruption id=\"" + id + "\"><status>" + status + "</status><severity>Moderate</severity><category>" + category
				+ "</category><subCategory>" + subCategory + "</subCategory><startTime>" + start + "</startTime><endTime>2099-12-31T18:00</endTime>"
				+ "<location>" + location + "</location><comments>Lanes closed</comments><currentUpdate>Delays of 10 minutes</currentUpdate>"
				+ "<lastModTime>2026-12-16T08:10</lastModTime><CauseArea><DisplayPoint><Point><coordinatesLL>" + ll
				+ "</coordinatesLL></Point></DisplayPoint></CauseArea></Disruption>";
	}

	void put(String hostAndPath, String content) throws Exception {
		put(hostAndPath, content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * hostAndPath may contain slashes. Missing parent folders are made first, and an existing file
	 * is overwritten.
	 */
	void put(String hostAndPath, byte[] content) throws Exception {
		File file = new File(folder.getRoot(), hostAndPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
	}

	/** Lets the main looper run until the condition holds, for at most 30 s. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Each round idles the main looper so that posted work, such as AsyncTask results, runs.
		// It then checks the condition and sleeps 20 ms so background threads can progress. After
		// 30 s without success the test fails.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Starts the app, accepts the licence if it is asked for and waits for the three loads. */
	static AAA startAccepted() throws Exception {
		final AAA activity = Robolectric.buildActivity(AAA.class).setup().get();
		// The licence is shown only until it is accepted, so a later start in the same test may
		// have nothing to click. Matching the button text avoids pressing another dialog's
		// positive button.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Button accept = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
			if (dialog.isShowing() && "Accept".equals(accept.getText().toString())) {
				accept.performClick();
			}
		}
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Startup counts as finished once all three progress views are GONE.
				return activity.findViewById(R.id.pBarCameras).getVisibility() == View.GONE
						&& activity.findViewById(R.id.pBarEvents).getVisibility() == View.GONE
						&& activity.findViewById(R.id.pBarRoadSigns).getVisibility() == View.GONE;
			}
		});
		// Refusing the licence, or starting without a network, finishes the activity, and this
		// check catches both.
		assertTrue(!activity.isFinishing());
		return activity;
	}
}
