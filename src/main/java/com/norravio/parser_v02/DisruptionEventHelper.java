/*
 * Downloads the disruption feed on a background task started by the constructor, and sorts each
 * event into a "current" or a "future" map overlay kept in the shared DataArrays. Before the work,
 * onPreExecute hides both buttons behind progress bars. doInBackground then parses the feed and
 * builds the overlays, and records the outcome in success. Afterwards, onPostExecute brings the
 * buttons back and reads success to decide whether to enable them or to show an error dialog with
 * the text gathered in errMessage.
 */
package com.norravio.parser_v02;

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
import com.norravio.londontraffic.Constants;
import com.norravio.londontraffic.DataArrays;
import com.norravio.londontraffic.HelperClass;
import com.norravio.londontraffic.R;

import java.util.List;

public class DisruptionEventHelper {

	// / XML parser///
	private List<DisruptionEvent> disruptionEventList;

	static final String TAG = "DisruptionEventHelper";
	Context mContext;
	DataArrays allData;
	MapView mapView;
	/**
	 * Handed unchanged to both overlays built in doInBackground; this class itself never writes
	 * through it.
	 */
	SharedPreferences.Editor editor;
	ProgressBar pBarEvents;
	ProgressBar pBarCalendar;
	Button btnEvents;
	Button btnCalendar;

	/**
	 * The task is executed from here, so the object must be built on the UI thread, and every view
	 * passed in must already exist.
	 */
	public DisruptionEventHelper(Context context, DataArrays allDataClass, MapView mapV, SharedPreferences.Editor edit, ProgressBar pbarE, ProgressBar pbarC, Button btnE, Button btnC) {

		mContext = context;
		allData = allDataClass;
		mapView = mapV;
		editor = edit;
		pBarEvents = pbarE;
		pBarCalendar = pbarC;
		btnEvents = btnE;
		btnCalendar = btnC;

		// start building the disruption overlays in the background
		new getDisruptionOverlays().execute((String) null);
	}

	// Populate DisruptionOverlays
	private class getDisruptionOverlays extends AsyncTask<String, Void, String> {
		/**
		 * Written by doInBackground and read by onPostExecute; AsyncTask runs the latter only
		 * after the former has returned.
		 */
		private boolean success;

		/**
		 * Runs on the UI thread before the download, so the buttons cannot be pressed while the
		 * overlays are being replaced.
		 */
		protected void onPreExecute() {
			success = false;
			pBarEvents.setVisibility(View.VISIBLE);
			pBarCalendar.setVisibility(View.VISIBLE);
			btnEvents.setVisibility(View.GONE);
			btnCalendar.setVisibility(View.GONE);

		}

		/**
		 * aString is always null because doInBackground returns null; the outcome is carried only
		 * by success.
		 */
		protected void onPostExecute(String aString) {
			// when finished building overlays, display error message/success depending on exit conditions
			pBarEvents.setVisibility(View.GONE);
			pBarCalendar.setVisibility(View.GONE);
			btnEvents.setVisibility(View.VISIBLE);
			btnCalendar.setVisibility(View.VISIBLE);

			if (success) {
				if (Constants.DEVELOPER_MODE) {
					Log.i("mk_disruptions_future", "Objects built: " + String.valueOf(allData.disruptions_future.size()));
					Log.i("mk_disruptions_current", "Objects built: " + String.valueOf(allData.disruptions_current.size()));
				}
				btnEvents.setEnabled(true);
				btnCalendar.setEnabled(true);
			} else {
				// display error message
				helper = new HelperClass(mContext);
				// errMessage is the fixed header plus one line for each exception caught in
				// doInBackground.
				helper.alertDialogue("Problem downloading road data from TfL.\n" + errMessage, "An error has occurred! Send an error report?",
						mContext);

				// disable road work buttons
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_roadwork_selected);
				btnEvents.setBackgroundDrawable(drawable);
				drawable = mContext.getResources().getDrawable(R.drawable.ic_roadwork_selected);
				btnCalendar.setBackgroundDrawable(drawable);

				btnEvents.setEnabled(false);
				btnCalendar.setEnabled(false);
			}
			System.gc();
		}

		// TODO fix this properly - some Ikons are not used!
		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... arg0) {
			// Any exception from parsing or overlay building lands in the catch below, including
			// the RuntimeException the parser throws when both feeds fail.
			try {

				if (Constants.DEVELOPER_MODE) {
					Log.i("mk_logs", "mk_GetEventsParse: START");
				}

				String feedUrl;
				// Developer mode reads a local test feed; otherwise the production feed is used.
				if (Constants.DEVELOPER_MODE) {
					feedUrl = "http://www.dev-host.example/tfl_tims.xml"; // test

				} else {
					feedUrl = "http://tfl.datadigest.co.uk/links/getLinkFile/3";
				}

				// parse blocks on the network and, if the first feed fails, retries a second one
				// internally before throwing.
				DisruptionEventSAXEvents disruptionEventXML = new DisruptionEventSAXEvents(mContext, feedUrl);
				disruptionEventList = disruptionEventXML.parse();

				// Set default Drawables
				Drawable ic_breakdown = mContext.getResources().getDrawable(R.drawable.ic_breakdown);
				Drawable ic_accident = mContext.getResources().getDrawable(R.drawable.ic_accident);
				Drawable ic_event = mContext.getResources().getDrawable(R.drawable.ic_event);
				Drawable ic_hazard = mContext.getResources().getDrawable(R.drawable.ic_hazard);
				Drawable ic_incident = mContext.getResources().getDrawable(R.drawable.ic_incident);
				Drawable ic_other_cause = mContext.getResources().getDrawable(R.drawable.ic_other_cause);
				Drawable ic_signal_failure = mContext.getResources().getDrawable(R.drawable.ic_signal_failure);
				Drawable ic_roadwork_on = mContext.getResources().getDrawable(R.drawable.ic_roadwork_on);
				Drawable ic_calenders_on = mContext.getResources().getDrawable(R.drawable.ic_calenders_on);

				// Fresh overlays are assigned to the shared DataArrays on every run, and ic_hazard
				// is only the default marker until each item sets its own.
				allData.disruptions_current = new myItemisedOverlay(ic_hazard, mapView, editor);
				allData.disruptions_future = new myItemisedOverlay(ic_hazard, mapView, editor);

				GeoPoint gp;
				OverlayItem overlayitem;

				// loop through returned objects and create overlay structures
				for (DisruptionEvent disruption : disruptionEventList) {
					// Events whose id is zero or negative are dropped and reach neither overlay.
					if (disruption.getId() > 0) {
						// GeoPoint takes integer microdegrees, so the getters must already return
						// that unit; for example, 51.5 degrees is passed as 51500000.
						gp = new GeoPoint(disruption.getGeoLat(), disruption.getGeoLong());
						overlayitem = new OverlayItem(gp, "event", disruption.getComments());
						// The per-item marker from the sub-category replaces the overlay's default
						// ic_hazard.
						overlayitem.setMarker(disruption.getSubCatICON(mContext, disruption.getSubCategory()));

						// add disruption to appropriate array and populate overlays -> ensure that the data-structures contain exactly the
						// same information.
						if (!disruption.getIsFutureEvent()) {
							// The event and its item are added in the same branch, so the index of
							// an event matches the index of its overlay item.
							allData.disruptions_current.addDisruptionEvent(disruption);
							allData.disruptions_current.addOverlay(overlayitem);
						} else {
							allData.disruptions_future.addDisruptionEvent(disruption);
							allData.disruptions_future.addOverlay(overlayitem);
						}
					}
				}

				// update the overlays with new data and populate them
				allData.disruptions_current.populateNow();
				// Runs once for each overlay, after the loop has added every item.
				allData.disruptions_future.populateNow();

				// Reached only when parsing and both populate calls finished without throwing.
				success = true;

			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				// For example, after one failure errMessage ends with "\n" + message + "\n".
				errMessage += "\n" + e.getMessage() + "\n";
				success = false;
			}

			// The return value is unused; see success.
			return null;
		}
	}

	/**
	 * Created only on the error path in onPostExecute.
	 */
	private HelperClass helper;
	/**
	 * Grows by one line per caught exception and is never reset.
	 */
	String errMessage = "\n\nDETAIL ERROR MESSAGE: \n ======================== ";
}
