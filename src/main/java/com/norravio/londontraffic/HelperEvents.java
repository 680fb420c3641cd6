/*
 * Downloads the traffic-event feed on a background task, sorts each parsed event into map overlays
 * held in the shared DataArrays, and switches the events and calendar buttons around the load. The
 * constructor stores the views and at once starts getEventOverlays. onPreExecute hides both
 * buttons behind spinners, doInBackground parses the feed and rebuilds the event overlays, and
 * onPostExecute restores the buttons, enabling them on success or showing an error dialog and
 * disabling them on failure. An event goes to at most one category overlay and, separately, to
 * either a planned overlay or a severity overlay, so one OverlayItem can sit in two overlays.
 * getDrawable supplies each item's per-category marker.
 */
package com.norravio.londontraffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.norravio.MapBalloons.myItemisedOverlay;
import com.norravio.parser.GetTrafficEventSAXParser;
import com.norravio.parser.TrafficEvent;

import java.util.List;

public class HelperEvents {
	Context mContext;
	DataArrays allData;
	MapView mapView;
	SharedPreferences.Editor editor;
	ProgressBar pBarEvents;
	ProgressBar pBarCalendar;
	Button btnEvents;
	Button btnCalendar;
	/**
	 * Written on the worker thread in doInBackground and read in onPostExecute only when success
	 * is true, so it is never read there while still null.
	 */
	private List<TrafficEvent> trafficEvents;
	/**
	 * Header text for the error dialog; the catch in doInBackground appends the exception message,
	 * and onPostExecute shows the result when the load fails.
	 */
	String errMessage = "\n\nDETAIL ERROR MESSAGE: \n ======================== ";
	/**
	 * Created only on the failure path, to show the error dialog.
	 */
	private HelperClass helper;

	public HelperEvents(Context mContext, DataArrays allData, MapView mapView,
			SharedPreferences.Editor editor, ProgressBar pBarEvents, ProgressBar pBarCalendar,
			Button btnEvents, Button btnCalendar) {
		this.mContext = mContext;
		this.allData = allData;
		this.mapView = mapView;
		this.editor = editor;
		this.pBarEvents = pBarEvents;
		this.pBarCalendar = pBarCalendar;
		this.btnEvents = btnEvents;
		this.btnCalendar = btnCalendar;

		 // Because the task starts from the constructor, a HelperEvents must be built on the UI
		 // thread after every view passed in exists; doInBackground ignores the single null
		 // argument.
		 new getEventOverlays().execute(new String[]{null});
	}

	/**
	 * One load: UI changes run on the UI thread before and after, while the feed fetch and overlay
	 * building run on a worker thread.
	 */
	private class getEventOverlays extends AsyncTask<String, Void, String> {

		/**
		 * Set true only as the last step of doInBackground, so an exception at any earlier point
		 * leaves it false and onPostExecute takes the failure branch.
		 */
		private boolean success;

		protected void onPreExecute() {
			// Reset before each run so a stale true cannot survive a failed load.
			success = false;
			pBarEvents.setVisibility(View.VISIBLE);
			pBarCalendar.setVisibility(View.VISIBLE);
			btnEvents.setVisibility(View.GONE);
			btnCalendar.setVisibility(View.GONE);
		}

		protected void onPostExecute(final String str) {
			pBarEvents.setVisibility(View.GONE);
			pBarCalendar.setVisibility(View.GONE);
			btnEvents.setVisibility(View.VISIBLE);
			btnCalendar.setVisibility(View.VISIBLE);

			if (success) {
				if (Constants.DEVELOPER_MODE)
					Log.i("mk_logs",
							"getEventOverlays: Post execute, events found: "
									+ trafficEvents.size());

				btnEvents.setEnabled(true);
				btnCalendar.setEnabled(true);
			} else {
				helper = new HelperClass(mContext);

				// By this point errMessage holds the header plus the message captured in the catch
				// block.
				helper.alertDialogue("Problem downloading road data from TfL.\n"
						+ errMessage,"An error has occurred! Send an error report?", mContext);

				// On failure both buttons get the selected roadwork icon and are disabled, so the
				// event views cannot be opened after a failed load.
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.ic_roadwork_selected);
				btnEvents.setBackgroundDrawable(drawable);

				drawable = mContext.getResources().getDrawable(
						R.drawable.ic_roadwork_selected);
				btnCalendar.setBackgroundDrawable(drawable);

				btnEvents.setEnabled(false);
				btnCalendar.setEnabled(false);
			}

		}

		@Override
		protected String doInBackground(String... arg0) {
			try {

				if (Constants.DEVELOPER_MODE)
					Log.i("mk_logs", "mk_GetEventsParse: START");

				String feedUrl;
				// The developer build reads a fixed test feed instead of the live one.
				if (Constants.DEVELOPER_MODE)
					feedUrl = "http://www.feedhost.example/tfl_tims.xml";
				else
					feedUrl = "http://tfl.datadigest.co.uk/links/getLinkFile/3";

				GetTrafficEventSAXParser trafficEventXML = new GetTrafficEventSAXParser(
						mContext, feedUrl);
				// Blocks on network and XML parsing; any I/O or parse error jumps to the catch
				// below and marks the load failed.
				trafficEvents = trafficEventXML.parse();

				if (Constants.DEVELOPER_MODE)
					Log.i("mk_logs", "mk_GetEventsParse: END "
							+ String.valueOf(trafficEvents.size()));

				// Each icon here becomes the default marker of its overlay; individual items get
				// their own marker from getDrawable.
				Drawable drawable_ic_breakdown = mContext.getResources()
						.getDrawable(R.drawable.ic_breakdown);
				Drawable drawable_ic_accident = mContext.getResources()
						.getDrawable(R.drawable.ic_accident);
				Drawable drawable_ic_event = mContext.getResources()
						.getDrawable(R.drawable.ic_event);
				Drawable drawable_ic_hazard = mContext.getResources()
						.getDrawable(R.drawable.ic_hazard);
				Drawable drawable_ic_incident = mContext.getResources()
						.getDrawable(R.drawable.ic_incident);
				Drawable drawable_ic_other_cause = mContext.getResources()
						.getDrawable(R.drawable.ic_other_cause);
				Drawable drawable_ic_signal_failure = mContext.getResources()
						.getDrawable(R.drawable.ic_signal_failure);
				Drawable drawable_ic_works = mContext.getResources()
						.getDrawable(R.drawable.ic_roadwork_on);
				Drawable drawable_ic_calendars = mContext.getResources()
						.getDrawable(R.drawable.ic_calenders_on);

				// Every load replaces these overlays with new empty ones, so items from an earlier
				// load are not carried over.
				allData.itemizedOverlay_Breakdown = new myItemisedOverlay(
						drawable_ic_breakdown, mapView, editor);
				allData.itemizedOverlay_Hazard = new myItemisedOverlay(
						drawable_ic_hazard, mapView, editor);
				allData.itemizedOverlay_Accident = new myItemisedOverlay(
						drawable_ic_accident, mapView, editor);
				allData.itemizedOverlay_SignalFailure = new myItemisedOverlay(
						drawable_ic_signal_failure, mapView, editor);
				allData.itemizedOverlay_works = new myItemisedOverlay(
						drawable_ic_works, mapView, editor);
				allData.itemizedOverlay_incident = new myItemisedOverlay(
						drawable_ic_incident, mapView, editor);
				allData.itemizedOverlay_event = new myItemisedOverlay(
						drawable_ic_event, mapView, editor);
				allData.itemizedOverlay_OtherCause = new myItemisedOverlay(
						drawable_ic_other_cause, mapView, editor);

				// Both planned overlays share the calendar icon.
				allData.itemizedOverlay_planned_road_works = new myItemisedOverlay(
						drawable_ic_calendars, mapView, editor);
				allData.itemizedOverlay_planned_road_events = new myItemisedOverlay(
						drawable_ic_calendars, mapView, editor);

				/* Moderate */
				allData.itemizedOverlay_moderate = new myItemisedOverlay(
						drawable_ic_works, mapView, editor);
				/* Serious */
				allData.itemizedOverlay_serious = new myItemisedOverlay(
						drawable_ic_works, mapView, editor);
				/* Server */
				allData.itemizedOverlay_server = new myItemisedOverlay(
						drawable_ic_works, mapView, editor);

				for (TrafficEvent trafficEvent : trafficEvents) {
					// Events with an ltisid of zero or below, or with a null category, are skipped
					// entirely and reach no overlay.
					if (trafficEvent.getLtisid() > 0) {

						if (trafficEvent.getCategory() != null) {
							GeoPoint point = new GeoPoint(
									trafficEvent.getGeoLat(),
									trafficEvent.getGeoLong());

							OverlayItem overlayitem = new OverlayItem(point,
									"event", trafficEvent.getDescription());

							// Matched case-insensitively on the category; a category getDrawable
							// does not know gives a null marker.
							Drawable drawable = getDrawable(trafficEvent
									.getCategory());

							overlayitem.setMarker(drawable);

							// Category matching ignores case, so "WORKS" and "works" both go to
							// the works overlay.
							if (trafficEvent.getCategory().equalsIgnoreCase(
									"breakdown")) {
								allData.itemizedOverlay_Breakdown
										.addTrafficEvent(trafficEvent);
								allData.itemizedOverlay_Breakdown
										.addOverlay(overlayitem);
							} else if (trafficEvent.getCategory()
									.equalsIgnoreCase("hazard")) {
								allData.itemizedOverlay_Hazard
										.addTrafficEvent(trafficEvent);
								allData.itemizedOverlay_Hazard
										.addOverlay(overlayitem);
							} else if (trafficEvent.getCategory()
									.equalsIgnoreCase("accident")) {
								allData.itemizedOverlay_Accident
										.addTrafficEvent(trafficEvent);
								allData.itemizedOverlay_Accident
										.addOverlay(overlayitem);
							} else if (trafficEvent.getCategory()
									.equalsIgnoreCase("signal failure")) {
								allData.itemizedOverlay_SignalFailure
										.addTrafficEvent(trafficEvent);
								allData.itemizedOverlay_SignalFailure
										.addOverlay(overlayitem);
							} else if (trafficEvent.getCategory()
									.equalsIgnoreCase("works")) {
								allData.itemizedOverlay_works
										.addTrafficEvent(trafficEvent);
								allData.itemizedOverlay_works
										.addOverlay(overlayitem);
							} else if (trafficEvent.getCategory()
									.equalsIgnoreCase("incident")) {
								allData.itemizedOverlay_incident
										.addTrafficEvent(trafficEvent);
								allData.itemizedOverlay_incident
										.addOverlay(overlayitem);
							} else if (trafficEvent.getCategory()
									.equalsIgnoreCase("event")) {
								allData.itemizedOverlay_event
										.addTrafficEvent(trafficEvent);
								allData.itemizedOverlay_event
										.addOverlay(overlayitem);
							} else if (trafficEvent.getCategory()
									.equalsIgnoreCase("other cause")) {
								allData.itemizedOverlay_OtherCause
										.addTrafficEvent(trafficEvent);
								allData.itemizedOverlay_OtherCause
										.addOverlay(overlayitem);
							} else {
								// An unmatched category still falls through to the planned and
								// severity routing below.
								if (Constants.DEVELOPER_MODE)
									Log.i("mk_logs",
											"mk_getEventOverlays: Oops, no category found!");
							}

							// Example: category "Works" with event_type 5 goes to the works and
							// planned road works overlays; category "Hazard" with type 1 and
							// severity "Serious" goes to the hazard and serious overlays.
							boolean plannedFound = false;

							// Event type 5 is planned road works, 4 is planned road events
							if (trafficEvent.getEvent_type() == 5) {
								allData.itemizedOverlay_planned_road_works
										.addTrafficEvent(trafficEvent);
								allData.itemizedOverlay_planned_road_works
										.addOverlay(overlayitem);
								plannedFound = true;
							} else if (trafficEvent.getEvent_type() == 4) {
								allData.itemizedOverlay_planned_road_events
										.addTrafficEvent(trafficEvent);
								allData.itemizedOverlay_planned_road_events
										.addOverlay(overlayitem);
								plannedFound = true;
							}

							// Planned events (types 4 and 5) are kept out of the severity
							// overlays. From here on getSeverity() must not be null: a null
							// throws, and the catch marks the whole load as failed. "Severe", the
							// top level, goes to the server overlay, and any severity other than it
							// or "Serious" counts as moderate.
							if (!plannedFound) {
								/*
								 * Below block is based on severity.
								 */

								if (trafficEvent.getSeverity().equalsIgnoreCase(
										"Serious")) {
									allData.itemizedOverlay_serious
											.addTrafficEvent(trafficEvent);
									allData.itemizedOverlay_serious
											.addOverlay(overlayitem);
								} else if (trafficEvent.getSeverity()
										.equalsIgnoreCase("Severe")) {
									allData.itemizedOverlay_server
											.addTrafficEvent(trafficEvent);
									allData.itemizedOverlay_server
											.addOverlay(overlayitem);
								} else {
									allData.itemizedOverlay_moderate
											.addTrafficEvent(trafficEvent);
									allData.itemizedOverlay_moderate
											.addOverlay(overlayitem);
								}

							}
						}

					}
				}

				// populateNow is called only on the three severity overlays and the two planned
				// overlays, and only when they hold at least one item.
				if (allData.itemizedOverlay_moderate.size() > 0) {

					if (Constants.DEVELOPER_MODE)
						Log.i("mk_logs",
								"mk_itemizedOverlay_moderate size: "
										+ allData.itemizedOverlay_moderate.size());
					allData.itemizedOverlay_moderate.populateNow();
				}

				if (allData.itemizedOverlay_serious.size() > 0) {
					if (Constants.DEVELOPER_MODE)
						Log.i("mk_logs",
								"mk_itemizedOverlay_serious size: "
										+ allData.itemizedOverlay_serious.size());
					allData.itemizedOverlay_serious.populateNow();
				}

				if (allData.itemizedOverlay_server.size() > 0) {

					if (Constants.DEVELOPER_MODE)
						Log.i("mk_logs",
								"mk_itemizedOverlay_server size: "
										+ allData.itemizedOverlay_server.size());
					allData.itemizedOverlay_server.populateNow();
				}

				if (allData.itemizedOverlay_planned_road_works.size() > 0) {
					if (Constants.DEVELOPER_MODE)
						Log.i("mk_logs",
								"mk_itemizedOverlay_planned_road_works size: "
										+ allData.itemizedOverlay_planned_road_works
												.size());
					allData.itemizedOverlay_planned_road_works.populateNow();
				}

				if (allData.itemizedOverlay_planned_road_events.size() > 0) {

					if (Constants.DEVELOPER_MODE)
						Log.i("mk_logs",
								"mk_itemizedOverlay_planned_road_events size: "
										+ allData.itemizedOverlay_planned_road_events
												.size());
					allData.itemizedOverlay_planned_road_events.populateNow();
				}

				// Reached only if parsing and every overlay step finished without throwing.
				success = true;

			} catch (Exception e) {
				// Logs the failure and adds its message to errMessage for the dialog shown in
				// onPostExecute.
				Log.e("mk_getEventOverlaysException", e.getMessage(), e);
				errMessage = errMessage + "\n" + e.getMessage() + "\n";
				success = false;
			}

			// onPostExecute uses the success flag, not this return value.
			return null;
		}
	}

	/**
	 * Returns the marker for a category name, matched case-insensitively, or null when no name
	 * matches; a null status throws on the first comparison.
	 */
	public Drawable getDrawable(String status) {
		Drawable drawable = null;

		if (status.equalsIgnoreCase("Works"))
			drawable = mContext.getResources().getDrawable(
					R.drawable.ic_roadwork_on);
		else if (status.equalsIgnoreCase("Accident"))
			drawable = mContext.getResources()
					.getDrawable(R.drawable.ic_accident);
		else if (status.equalsIgnoreCase("Signal Failure"))
			drawable = mContext.getResources().getDrawable(
					R.drawable.ic_signal_failure);
		else if (status.equalsIgnoreCase("Breakdown"))
			drawable = mContext.getResources().getDrawable(
					R.drawable.ic_breakdown);
		else if (status.equalsIgnoreCase("Incident"))
			drawable = mContext.getResources().getDrawable(
					R.drawable.ic_incident);
		else if (status.equalsIgnoreCase("Event"))
			drawable = mContext.getResources().getDrawable(R.drawable.ic_event);
		else if (status.equalsIgnoreCase("Hazard"))
			drawable = mContext.getResources().getDrawable(R.drawable.ic_hazard);
		else if (status.equalsIgnoreCase("Other Cause"))
			drawable = mContext.getResources().getDrawable(
					R.drawable.ic_other_cause);
		else if (status.equalsIgnoreCase("Camera"))
			drawable = mContext.getResources().getDrawable(R.drawable.ic_camera_on);

		// Unknown category: no marker of its own
		if (drawable == null)
			return null;

		// A Drawable starts with empty bounds, so the marker is sized here to its intrinsic width
		// and height before it is handed to an OverlayItem.
		int wid = drawable.getIntrinsicWidth();
		int hit = drawable.getIntrinsicHeight();
		drawable.setBounds(0, 0, wid, hit);
		return drawable;
	}

}
