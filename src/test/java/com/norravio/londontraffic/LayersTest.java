/*
 * Drives the map screen's layer buttons under Robolectric against feeds staged with put. It checks
 * the overlay each button adds, the detail dialog that a tap on a marker opens, and the favourite,
 * e-mail and error-report paths. Each test starts an activity through startAccepted and reads the
 * MapView's overlay list by index with layer. It opens dialogs with tap, which taps a marker's
 * projected pixel and idles the main looper so the dialog is shown before ShadowDialog is read.
 * Background work such as image loads is awaited with waitUntil on a view's state rather than by
 * idling. The last tests call the feed parsers and the grid-reference converter directly.
 */
package com.norravio.londontraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.norravio.EastNorthConverter.convert;
import com.norravio.MapBalloons.myItemisedOverlay;
import com.norravio.parser.Camera;
import com.norravio.parser.GetCameraSAXParser;
import com.norravio.parser.GetTrafficEventSAXParser;
import com.norravio.parser.TrafficEvent;
import com.norravio.parser._SaxFeedParser;
import com.norravio.parser_v02.CameraSAXEvents_v02;
import com.norravio.parser_v02.Camera_v02;
import com.norravio.parser_v02.DisruptionEvent;
import com.norravio.parser_v02.DisruptionEventSAXEvents;
import com.norravio.parser_v02.RoadsideMessage_v02;
import com.norravio.parser_v02.RoadsideMessage_v02_SAXEvents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

public class LayersTest extends AppTest {
	/**
	 * Encodes a blank RGB image of the given size as JPEG bytes; tests tell two staged images
	 * apart only by width, as the refresh check does with 352 and then 176.
	 */
	static byte[] jpeg(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/**
	 * Casts without a check, so an index past the end of the overlay list throws
	 * IndexOutOfBoundsException, and an overlay of another type throws ClassCastException.
	 */
	static myItemisedOverlay layer(MapView map, int index) {
		return (myItemisedOverlay) map.getOverlays().get(index);
	}

	/** A finger's tap on the marker at the point: above it (dy < 0) for a bottom-centred marker. */
	static void tap(MapView map, GeoPoint point, int dy) {
		// Centring on the point first puts its projected pixel in the middle of the view, so the
		// touch lands inside the map and reaches the overlay.
		map.getController().setCenter(point);
		Point p = map.getProjection().toPixels(point, null);
		long t = SystemClock.uptimeMillis();
		// The touch goes 2 pixels right of the point and dy pixels below it; down and up at the
		// same spot 50 ms apart, with no move between them, make a tap rather than a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x + 2, p.y + dy, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x + 2, p.y + dy, 0));
		// Idling runs the posted tap handling, so the dialog exists by the time the caller reads
		// ShadowDialog.getLatestDialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Dialog dialog, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// dialog has no view with that id.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void camerasLayerShowsAvailableCamerasAndTheirDialog() throws Exception {
		// Only camera 0001 gets an image, yet the toast counts two cameras, so the count comes
		// from the feed and not from the staged images.
		put(CAMERA_DIR + "0001.jpg", jpeg(352, 288));
		AAA activity = startAccepted();
		MapView map = (MapView) activity.findViewById(R.id.mapview);

		activity.findViewById(R.id.btnCamera).performClick();
		assertEquals("2 Live CCTV Camera Images", ShadowToast.getTextOfLatestToast());
		assertEquals(1, map.getOverlays().size());
		myItemisedOverlay cameras = layer(map, 0);
		assertEquals(2, cameras.size());
		// Items keep feed order: Holloway Road at 51.552 becomes 51552000 in E6 units, and the
		// second camera lies to its south at 51.495.
		assertEquals(51552000, cameras.getItem(0).getPoint().getLatitudeE6());
		assertEquals(51495000, cameras.getItem(1).getPoint().getLatitudeE6());

		tap(map, cameras.getItem(0).getPoint(), -4);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// The headline joins the title and the view direction with a newline.
		assertEquals("Holloway Road\nCurrent View: North", text(dialog, R.id.headline));
		// The image loads off the main thread; the progress row turning GONE marks the end of the
		// load, and only then are the bitmap and the e-mail button checked.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.findViewById(R.id.progress_bar_table_row).getVisibility() == View.GONE;
			}
		});
		final ImageView image = (ImageView) dialog.findViewById(R.id.cctv_image);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.eMailBtn).getVisibility());

		// The 176-wide image replaces the 352-wide one. The width is read before the click, so
		// even a reload that lands at once still shows up as a change.
		put(CAMERA_DIR + "0001.jpg", jpeg(176, 288));
		final int before = ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
		dialog.findViewById(R.id.refreshBtn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() != before;
			}
		});

		dialog.findViewById(R.id.crossBtn).performClick();
		assertFalse(dialog.isShowing());

		// A second press toggles the cameras layer off and leaves no overlay.
		activity.findViewById(R.id.btnCamera).performClick();
		assertEquals(0, map.getOverlays().size());
	}

	@Test
	public void disruptionLayersSplitCurrentFromPlannedWithSubCategoryIcons() throws Exception {
		AAA activity = startAccepted();
		MapView map = (MapView) activity.findViewById(R.id.mapview);

		activity.findViewById(R.id.btnWorks).performClick();
		assertEquals("2 Live Road Disruptions", ShadowToast.getTextOfLatestToast());
		myItemisedOverlay current = layer(map, 0);
		assertEquals(2, current.size());
		// The shadow of each item's marker drawable reports the resource it was built from: an
		// incident icon for the first item and the active roadwork icon for the second, chosen by
		// sub-category.
		assertEquals(R.drawable.ic_incident, shadowOf(current.getItem(0).getMarker(0)).getCreatedFromResId());
		assertEquals(R.drawable.ic_roadwork_on, shadowOf(current.getItem(1).getMarker(0)).getCreatedFromResId());

		// After the planned button, the planned layer is read at index 0; the feed holds one
		// planned disruption, at 51.507.
		activity.findViewById(R.id.btnCalendar).performClick();
		assertEquals("1 Planned Road Disruptions", ShadowToast.getTextOfLatestToast());
		myItemisedOverlay planned = layer(map, 0);
		assertEquals(1, planned.size());
		assertEquals(51507000, planned.getItem(0).getPoint().getLatitudeE6());
		assertEquals(R.drawable.ic_queue, shadowOf(planned.getItem(0).getMarker(0)).getCreatedFromResId());

		// The tap goes 4 pixels below the point, where the camera taps go above it for their
		// bottom-centred markers.
		tap(map, current.getItem(0).getPoint(), 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("[A4] Cromwell Road", text(dialog, R.id.headline));
		// The category line puts the sub-category in brackets after the category; the severity
		// view labels the level as congestion.
		assertEquals("Traffic Incidents (Collision)", text(dialog, R.id.category));
		assertEquals("Congestion Level: Moderate", text(dialog, R.id.severity));
		assertTrue(text(dialog, R.id.EventStart).startsWith("Start: "));
		// Only the year of the end is checked, so the test does not depend on the date's format or
		// time zone.
		assertTrue(text(dialog, R.id.EventEnd).contains("2099"));
		// The description prefixes the update text and puts the comments on a second line.
		assertEquals("Update: Delays of 10 minutes\nLanes closed", text(dialog, R.id.EventDescription));

		dialog.findViewById(R.id.eMailBtn).performClick();
		// The e-mail button starts a chooser whose wrapped intent sits in EXTRA_INTENT; the body
		// starts with the headline, and the subject names the category without its sub-category.
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("[A4] Cromwell Road\n"));
		assertEquals("London Traffic - Traffic Incidents", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void roadSignsLayerPlacesSignsFromTheirGridReference() throws Exception {
		AAA activity = startAccepted();
		MapView map = (MapView) activity.findViewById(R.id.mapview);

		activity.findViewById(R.id.btnRoadSigns).performClick();
		assertEquals("2 Live Roadside Messages", ShadowToast.getTextOfLatestToast());
		myItemisedOverlay signs = layer(map, 0);
		// Signs arrive as British grid eastings and northings, and the app converts them to
		// latitude and longitude; Charing Cross is checked to within 0.001 degree.
		GeoPoint charingCross = signs.getItem(0).getPoint();
		assertEquals(51.5043, charingCross.getLatitudeE6() / 1E6, 0.001);
		assertEquals(-0.1286, charingCross.getLongitudeE6() / 1E6, 0.001);
		// The second sign only has to fall inside the bounds of checkIsLondon, which takes E6
		// integers.
		assertTrue(activity.checkIsLondon(signs.getItem(1).getPoint().getLatitudeE6(), signs.getItem(1).getPoint().getLongitudeE6()));

		tap(map, charingCross, -4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// RoadMessage keeps the sign's line breaks, and the RoadMessageDate view holds the road
		// number A40, not a date.
		assertEquals("QUEUES AHEAD\nUSE ALT ROUTE", text(dialog, R.id.RoadMessage));
		assertEquals("A40", text(dialog, R.id.RoadMessageDate));
	}

	@Test
	public void favouriteCameraIsSavedShownAndEmailed() throws Exception {
		put(CAMERA_DIR + "0003.jpg", jpeg(352, 288));
		AAA activity = startAccepted();
		MapView map = (MapView) activity.findViewById(R.id.mapview);
		activity.findViewById(R.id.btnCamera).performClick();
		// Only camera 0003 gets an image, and it is item 1 of the layer, Cromwell Road.
		GeoPoint cromwell = layer(map, 0).getItem(1).getPoint();

		tap(map, cromwell, -4);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// The favourite button toggles. The first press stores a value containing the title under
		// the camera id 0003, the second empties it, and the third stores it again for the
		// favourites layer checked below.
		dialog.findViewById(R.id.favBtn).performClick();
		assertTrue(activity.getSharedPreferences("SHARED_PREF", 0).getString("0003", "").contains("Cromwell Road"));
		dialog.findViewById(R.id.favBtn).performClick();
		assertEquals("", activity.getSharedPreferences("SHARED_PREF", 0).getString("0003", ""));
		dialog.findViewById(R.id.favBtn).performClick();

		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The e-mail button turning VISIBLE marks that the image has loaded.
				return dialog.findViewById(R.id.eMailBtn).getVisibility() == View.VISIBLE;
			}
		});
		dialog.findViewById(R.id.eMailBtn).performClick();
		// E-mailing writes the image as 0003.jpg in external storage and attaches that file's URI
		// as the stream.
		File saved = new File(Environment.getExternalStorageDirectory(), "0003.jpg");
		assertTrue(saved.length() > 0);
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(saved), email.getParcelableExtra(Intent.EXTRA_STREAM));
		dialog.findViewById(R.id.crossBtn).performClick();

		// With favourites on, the camera button shows a single layer holding only the saved
		// camera, titled camera_fav.
		activity.findViewById(R.id.btnFavorites).performClick();
		activity.findViewById(R.id.btnCamera).performClick();
		assertEquals(1, map.getOverlays().size());
		myItemisedOverlay favourites = layer(map, 0);
		assertEquals(1, favourites.size());
		assertEquals("camera_fav", favourites.getItem(0).getTitle());
		tap(map, favourites.getItem(0).getPoint(), -4);
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.headline).startsWith("Cromwell Road"));
	}

	@Test
	public void failedLoadDisablesItsButtonAndOffersAnErrorReport() throws Exception {
		// Deleting the staged camera feed and staging a disruptions document that stops after its
		// opening tags make the camera and both disruption loads fail, while the signs feed stays
		// intact.
		new File(folder.getRoot(), CAMERA_FEED).delete();
		put(TIMS_FEED, "<Root xmlns=\"http://www.tfl.gov.uk/tims/1.0\"><Disruptions>");
		AAA activity = startAccepted();

		assertFalse(activity.findViewById(R.id.btnCamera).isEnabled());
		assertFalse(activity.findViewById(R.id.btnWorks).isEnabled());
		assertFalse(activity.findViewById(R.id.btnCalendar).isEnabled());
		assertTrue(activity.findViewById(R.id.btnRoadSigns).isEnabled());
		assertEquals(R.drawable.ic_camera_selected, shadowOf(activity.findViewById(R.id.btnCamera).getBackground()).getCreatedFromResId());

		// A single report dialog is shown for the failures; its positive button starts an e-mail
		// chooser, and idling runs that click before the started activity is read.
		AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(report.isShowing());
		assertEquals("An error has occurred! Send an error report?", shadowOf(report).getTitle());
		report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Problem downloading"));
	}

	@Test
	public void failedImageEmailOffersAnErrorReport() throws Exception {
		put(CAMERA_DIR + "0001.jpg", jpeg(352, 288));
		AAA activity = startAccepted();
		MapView map = (MapView) activity.findViewById(R.id.mapview);
		activity.findViewById(R.id.btnCamera).performClick();
		tap(map, layer(map, 0).getItem(0).getPoint(), -4);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.findViewById(R.id.eMailBtn).getVisibility() == View.VISIBLE;
			}
		});

		// A directory created at the path where 0001.jpg would be saved makes the save fail, so
		// the e-mail button must raise the error report instead of sending.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "0001.jpg").mkdirs());
		dialog.findViewById(R.id.eMailBtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("An error has occurred! Send an error report?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void gridReferenceHasItsLettersAndPaddedDigits() {
		// With 10 digits, each part of the reference keeps five zero-padded digits inside its
		// square: 500123 keeps 00123 and 180456 keeps 80456, after the two letters.
		assertEquals("TQ3000080000", new convert().gridrefNumToLet(530000, 180000, 10));
		assertEquals("TQ0012380456", new convert().gridrefNumToLet(500123, 180456, 10));
	}

	/**
	 * Builds one item in the older camera format, giving the position both as a georss:point pair
	 * and as geo lat and long elements; the link reuses the latitude.
	 */
	static String oldCamera(String title, String lat, String lng) {
		return "<item><title>" + title + "</title><link>http://www.tfl.gov.uk/cctv/" + lat + ".jpg</link><description>Camera</description>"
				+ "<georss:point>" + lat + " " + lng + "</georss:point><geo:Point><geo:lat>" + lat + "</geo:lat><geo:long>" + lng + "</geo:long></geo:Point></item>";
	}

	@Test
	public void olderCameraParsersKeepEachCameraOnceWithItsGeoPoint() throws Exception {
		String feed = "<syndicatedFeed xmlns:georss=\"http://www.georss.org/georss\" xmlns:geo=\"http://www.tfl.gov.uk/tfl/syndication/namespaces/geo\">"
				+ "<channel><title>Traffic cameras</title>" + oldCamera("Holloway Road", "51.552", "-0.113") + oldCamera("Old Street", "51.5256", "-0.0875")
				+ "</channel></syndicatedFeed>";
		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREF", 0);
		put("tfl.datadigest.co.uk/links/getLinkFile/1", feed);

		List<Camera> cameras = new GetCameraSAXParser("http://tfl.datadigest.co.uk/links/getLinkFile/1", preferences).parse();
		// Two cameras, not four, even though each position appears in two element forms;
		// getGeoRSSPoints keeps the pair as one string.
		assertEquals(2, cameras.size());
		assertEquals("Holloway Road", cameras.get(0).getTitle());
		assertEquals("51.552 -0.113", cameras.get(0).getGeoRSSPoints());

		// The empty braces make an anonymous subclass of _SaxFeedParser, which must read the same
		// title and point pair.
		List<Camera> read = new _SaxFeedParser("http://tfl.datadigest.co.uk/links/getLinkFile/1", preferences) {}.parse();
		assertEquals("Holloway Road", read.get(0).getTitle());
		assertEquals("51.552 -0.113", read.get(0).getGeoRSSPoints());
	}

	/**
	 * Builds one older-format event at grid 530000,180000, starting 2011-05-03 at 1230, with the
	 * given severity.
	 */
	static String oldEvent(int id, String severity) {
		return "<rr_event><ltisid>" + id + "</ltisid><eventstartdate>2011-05-03</eventstartdate><eventstarttime>1230</eventstarttime>"
				+ "<event_type>1</event_type><category>Incident</category><title>Collision</title><severity>" + severity + "</severity>"
				+ "<gridEasting>530000</gridEasting><gridNorthing>180000</gridNorthing></rr_event>";
	}

	@Test
	public void olderEventFeedShowsNoonAndFilesTheTopSeverityAsSevere() throws Exception {
		AAA activity = startAccepted();
		put(TIMS_FEED, "<Root><roadrunner>" + oldEvent(1, "Severe") + oldEvent(2, "Moderate") + "</roadrunner></Root>");
		List<TrafficEvent> read = new GetTrafficEventSAXParser(activity, "http://" + TIMS_FEED).parse();
		// The time 1230 is shown in 12-hour form as 12:30 PM, so hour 12 counts as afternoon.
		assertTrue(read.get(0).getEventStartDateTime().startsWith("12:30 PM"));

		DataArrays data = new DataArrays();
		final ProgressBar loading = new ProgressBar(activity);
		// Nothing else is called, so HelperEvents starts its load from the constructor; the first
		// progress bar turning GONE marks the end of the load.
		new HelperEvents(activity, data, (MapView) activity.findViewById(R.id.mapview), activity.getSharedPreferences("SHARED_PREF", 0).edit(),
				loading, new ProgressBar(activity), new Button(activity), new Button(activity));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return loading.getVisibility() == View.GONE;
			}
		});
		// The Severe event lands in itemizedOverlay_server and the Moderate one in
		// itemizedOverlay_moderate, one each.
		assertEquals(1, data.itemizedOverlay_server.size());
		assertEquals(1, data.itemizedOverlay_moderate.size());
	}

	@Test
	public void cameraFeedLeavesAMissingFieldEmptyAndStoresIt() throws Exception {
		// camera builds one feed entry; removing the second camera's postCode element leaves that
		// field out of the feed.
		String feed = "<syndicatedFeed><cameraList><rooturl>/cctv/</rooturl>" + camera("0001", "true", "Holloway Road", "North", "51.5520", "-0.1130")
				+ camera("0002", "true", "Old Street", "East", "51.5256", "-0.0875").replace("<postCode>N7</postCode>", "")
				+ "</cameraList></syndicatedFeed>";
		put(CAMERA_FEED, feed);
		List<Camera_v02> cameras = new CameraSAXEvents_v02("http://" + CAMERA_FEED).parse();
		// A missing element parses to the empty string.
		assertEquals("", cameras.get(1).getPostCode());

		Camera_v02 stored = new Camera_v02();
		// The empty post code survives a round trip through the parsed string, and the OSGR field
		// still reads back as TQ.
		stored.setParsedString(cameras.get(1).getParsedString());
		assertEquals("", stored.getPostCode());
		assertEquals("TQ", stored.getOsgr());
	}

	@Test
	public void disruptionAndSignFeedsLeaveAMissingFieldEmpty() throws Exception {
		AAA activity = startAccepted();
		put(TIMS_FEED, "<Root xmlns=\"http://www.tfl.gov.uk/tims/1.0\"><Header/><Disruptions>"
				+ disruption("101", "Active", "Works", "Utility Works", "2020-02-01T08:00", "[A1] Holloway Road", "-0.1150,51.5500")
				+ disruption("102", "Active", "Works", "Utility Works", "2020-02-01T08:00", "[A3] Clapham Road", "-0.1250,51.4700").replace("<comments>Lanes closed</comments>", "")
				+ "</Disruptions></Root>");
		List<DisruptionEvent> disruptions = new DisruptionEventSAXEvents(activity, "http://" + TIMS_FEED).parse();
		assertEquals("Lanes closed", disruptions.get(0).getComments());
		// Unlike cameras and signs, a disruption without a comments element gets null rather than
		// the empty string.
		assertEquals(null, disruptions.get(1).getComments());

		put(VMS_FEED, "<Root xmlns=\"http://www.tfl.gov.uk/vms/1.0\"><Signs>"
				+ "<Sign><siteid>1001</siteid><easting>530000</easting><northing>180000</northing><signtext>QUEUES</signtext><roadnr>A40</roadnr></Sign>"
				+ "<Sign><siteid>1002</siteid><easting>525000</easting><northing>175000</northing><signtext>SLOW</signtext></Sign></Signs></Root>");
		List<RoadsideMessage_v02> signs = new RoadsideMessage_v02_SAXEvents(activity, "http://" + VMS_FEED).parse();
		// The second sign has no roadnr element, so its road number reads back empty.
		assertEquals("", signs.get(1).getRoadnr());
	}
}
