/*
 * Downloads the roadside message feed on a background task and builds one map overlay of sign
 * messages into the shared DataArrays. The constructor stores the views and at once starts
 * getRoadsideMessage. onPreExecute swaps the road-signs button for a spinner, doInBackground
 * parses the feed and fills a new overlay, and onPostExecute restores the button, enabling it on
 * success or disabling it with a toast on failure.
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
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.norravio.MapBalloons.myItemisedOverlay;
import com.norravio.parser.RoadsideMessage;
import com.norravio.parser.RoadsideMessageSAXParser;

import java.util.List;

public class HelperRoadsideMessage {
	Context mContext;
	DataArrays allData;
	MapView mapView;
	SharedPreferences.Editor editor;
	ProgressBar pBarRoadsideMsg;
	Button btnRoadSigns;

	public HelperRoadsideMessage(Context mContext, DataArrays allData,
			MapView mapView, SharedPreferences.Editor editor, ProgressBar pBarRoadsideMsg,
			Button btnRoadSigns) {
		this.mContext = mContext;
		this.allData = allData;
		this.mapView = mapView;
		this.editor = editor;
		this.pBarRoadsideMsg = pBarRoadsideMsg;
		this.btnRoadSigns = btnRoadSigns;

		// Because the task starts from the constructor, this helper must be built on the UI thread
		// with its views ready; the null argument is not read.
		new getRoadsideMessage().execute(new String[]{null});
	}

	public class getRoadsideMessage extends AsyncTask<String, Void, String> {

		/**
		 * Set true only after the overlay is populated, so any exception leaves it false.
		 */
		private boolean success;

		protected void onPreExecute() {
			success = false;
			pBarRoadsideMsg.setVisibility(View.VISIBLE);
			btnRoadSigns.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				if (Constants.DEVELOPER_MODE)
					Log.i("mk_RoadsideMessage_Parse", "START");

				String feedUrl = "http://tfl.datadigest.co.uk/links/getLinkFile/2";

				RoadsideMessageSAXParser roadsideMessageXML = new RoadsideMessageSAXParser(
						mContext, feedUrl);

				List<RoadsideMessage> roadsideMessages = roadsideMessageXML
						.parse();

				// One shared icon serves as the default marker for every roadside message.
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.ic_roadmessage_on);

				if (Constants.DEVELOPER_MODE)
					Log.i("mk_logs", "mk_RoadsideMessage_Parse : END Found: "
							+ String.valueOf(roadsideMessages.size()));

				// Replaced on each load, so messages from an earlier load are dropped.
				allData.itemizedOverlay_RoadsideMessage = new myItemisedOverlay(
						drawable, mapView, editor);

				for (RoadsideMessage roadsideMessage : roadsideMessages) {
					// Messages with an empty site id or empty sign text are skipped; a null value
					// is not equal to "" and so passes this test.
					if (!"".equals(roadsideMessage.getSiteid())
							&& !"".equals(roadsideMessage.getSigntext())) {

						GeoPoint point = new GeoPoint(
								roadsideMessage.getGeoLat(),
								roadsideMessage.getGeoLong());

						allData.itemizedOverlay_RoadsideMessage
								.addRoadsideMessage(roadsideMessage);

						OverlayItem overlayitem = new OverlayItem(point,
								"Roadside Message", roadsideMessage.getSigntext());

						allData.itemizedOverlay_RoadsideMessage
								.addOverlay(overlayitem);

						if (Constants.DEVELOPER_MODE) {

						}
					}
				}

				// Called even when no message was kept, unlike the size-guarded calls in
				// HelperEvents.
				allData.itemizedOverlay_RoadsideMessage.populateNow();

				if (Constants.DEVELOPER_MODE)
					Log.i("mk_RoadsideMessage_Parse",
							"Objects built: "
									+ String.valueOf(allData.itemizedOverlay_RoadsideMessage
											.size()));

				success = true;
			} catch (Exception e) {
				// Exception details are logged only in developer mode; the user sees just the
				// generic toast.
				String excep = "Error: " + e.getStackTrace() + "\n ERROR: \n"
						+ e.getMessage();

				if (Constants.DEVELOPER_MODE)
					Log.i("mk_getRoadsideMessage_err", excep);
				success = false;
			}

			return null;
		}

		protected void onPostExecute(final String str) {
			pBarRoadsideMsg.setVisibility(View.GONE);
			btnRoadSigns.setVisibility(View.VISIBLE);

			// On failure the button shows the selected icon and is disabled, so the overlay cannot
			// be opened after a failed load.
			if (!success) {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.ic_roadmessage_select);
				btnRoadSigns.setBackgroundDrawable(drawable);
				btnRoadSigns.setEnabled(false);
				Toast.makeText(mContext,
						"Error in downloading road side messages.",
						Toast.LENGTH_LONG).show();
			} else {
				btnRoadSigns.setEnabled(true);
			}
		}

	}

}
