/*
 * Constructing this helper starts a background task that downloads and SAX-parses the roadside
 * message feed. The task then turns each usable message into a map overlay item and stores the
 * overlay in the shared DataArrays. While it runs, the progress bar is shown and the road-signs
 * button is hidden. Afterwards the button returns, enabled only if parsing and building finished
 * without an exception; otherwise a toast reports the failure. Constants.DEVELOPER_MODE picks the
 * feed address and gates all logging.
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
import com.norravio.parser_v02.RoadsideMessage_v02;
import com.norravio.parser_v02.RoadsideMessage_v02_SAXEvents;

import java.util.List;

public class HelperRoadsideMessage_v02 {
	/*
	 * CLASS tasks: Object construction >> parse XML >> build objects ready for
	 * other processing.
	 */
	MapView mapView;
	DataArrays allData;
	Context mContext;
	
	ProgressBar pBarRoadsideMsg;
	Button btnRoadSigns;	
	SharedPreferences.Editor editor;
	
	public HelperRoadsideMessage_v02(Context _mContext,
			DataArrays _allData, MapView _mapView, SharedPreferences.Editor _editor, ProgressBar _pBarRoadsideMsg, Button _btnRoadSigns) {
		this.mContext = _mContext;
		this.allData = _allData;
		this.mapView = _mapView;
		this.editor = _editor;
		this.pBarRoadsideMsg = _pBarRoadsideMsg;
		this.btnRoadSigns = _btnRoadSigns;

		// Starting the task here means callers only construct the object; the null argument is
		// never read by doInBackground.
		new getRoadsideMessage().execute((String) null);

	}

	public class getRoadsideMessage extends AsyncTask<String, Void, String> {
		/**
		 * Written on the background thread and read in onPostExecute, which AsyncTask runs on the
		 * UI thread after doInBackground returns.
		 */
		private boolean success;

		@Override
        protected void onPreExecute (){
			// Reset before each run so a previous result cannot leak into this one.
			success = false;
			pBarRoadsideMsg.setVisibility(View.VISIBLE);
			btnRoadSigns.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				if (Constants.DEVELOPER_MODE){
					Log.i("mk_RoadsideMessage_Parse", "START");
				}

		    	String feedLink = "";
		    	if (Constants.DEVELOPER_MODE){
		    		feedLink = "http://feeds.example/tfl/roadside_messages.xml";
		    	} else {
			    	// Normal Mode:
		    		feedLink = "http://tfl.datadigest.co.uk/links/getLinkFile/2";
		    	}

                RoadsideMessage_v02_SAXEvents roadsideMessageXML = new RoadsideMessage_v02_SAXEvents(
                		mContext, feedLink);
				//run Sax parser.
				List<RoadsideMessage_v02> roadsideMessageList = roadsideMessageXML.parse();
					
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_roadmessage_on);
	            
				if (Constants.DEVELOPER_MODE){
					Log.i("mk_logs", "mk_RoadsideMessage_Parse : END " + "Found: "
							+ String.valueOf(roadsideMessageList.size()));
				}
				// A new overlay replaces whatever allData held before, so markers from earlier
				// runs are not kept.
				allData.itemizedOverlay_RoadsideMessage_v02 = new myItemisedOverlay(drawable, mapView, editor);
				for (RoadsideMessage_v02 i : roadsideMessageList) {

					// Entries with an empty site id or empty sign text get no marker; for example,
					// 10 parsed messages with 2 lacking sign text yield 8 overlay items.
					if(!"".equals(i.getSiteid()) && !"".equals(i.getSigntext())){

						GeoPoint point = new GeoPoint(i.getGeoLat(),i.getGeoLong());
						allData.itemizedOverlay_RoadsideMessage_v02.addRoadsideMessage_v02(i);
		                
		                OverlayItem overlayitem = new OverlayItem(point, "Roadside Message v02", i.getSigntext());
		                allData.itemizedOverlay_RoadsideMessage_v02.addOverlay(overlayitem);
		                
					}
				}
				// Called once, after every item has been added, so the overlay is built in one
				// pass before its size is logged.
				allData.itemizedOverlay_RoadsideMessage_v02.populateNow();
				if (Constants.DEVELOPER_MODE){
					Log.i("mk_RoadsideMessage_Parse", "Objects built: "
							+ String.valueOf(allData.itemizedOverlay_RoadsideMessage_v02.size()));
				}
				// Reached only when every step above succeeded; any exception jumps to the catch
				// and leaves success false.
				success = true;
				return null;
			} catch (Exception e) {
				String err =  "Error: " + e.getStackTrace() + "\n ERROR: \n" +  e.getMessage();
				if (Constants.DEVELOPER_MODE){
					Log.i("mk_getRoadsideMessage_err", err);
				}
				success = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			
			pBarRoadsideMsg.setVisibility(View.GONE);
			btnRoadSigns.setVisibility(View.VISIBLE);
			
			// On failure the button stays visible but is disabled and shown with the other
			// drawable, so the user cannot open the message layer.
			if (success == false) {
				Drawable bgDrawable = mContext.getResources().getDrawable(R.drawable.ic_roadmessage_select);
				btnRoadSigns.setBackgroundDrawable(bgDrawable);
				btnRoadSigns.setEnabled(false);
				Toast.makeText(mContext, "Error in downloading road side messages.", Toast.LENGTH_LONG).show();
			} else {
				btnRoadSigns.setEnabled(true);
			}

			System.gc();
		}
	}

}
