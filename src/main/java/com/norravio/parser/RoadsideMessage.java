/*
 * Holds one roadside sign record together with the feed header fields. Coordinates are stored as
 * integer millionths of a degree. While they are still 0, the first getGeoLat or getGeoLong call
 * derives them from the OS grid easting and northing. The update time is kept raw and reformatted
 * on each read, and copy takes a snapshot of the text and grid fields.
 */
package com.norravio.parser;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import uk.me.jstott.jcoord.LatLng;
import uk.me.jstott.jcoord.OSRef;

public class RoadsideMessage {
	
	private String siteid;
	private String updatetime;
	private Calendar upDateTime;
	private int GeoLat;
	private int GeoLong;
	private double gridEasting;
	private double gridNorthing;
	private String signtext;
	private String roadnr;
	private String RefreshRate;
	private String Max_Latency;
	private String TimeToError;
	private String Schedule;
	private String OverrideMessage;
	private String ErrorMessage;
	
	public void setGeoLat(int GeoLat){
		this.GeoLat = GeoLat;
	}

	public int getGeoLat(){
			
		// Conversion sets both latitude and longitude, so the first getter to run also fills the
		// other value; a converted value of exactly 0 reruns the conversion on each call.
		if ((GeoLat ==0 ) && (gridNorthing !=0)) {
			setEastingNorthingConverstion();
		}
	
		return GeoLat;
	}

	public void setGeoLong(int GeoLong){
		this.GeoLong = GeoLong;
	}

	public int getGeoLong(){
		
		if ((GeoLong==0) && (gridEasting !=0)) {
		 setEastingNorthingConverstion(); 
		}
	
		return GeoLong;
	}
	
	// Converts the OS grid easting/northing to WGS84 lat/long in microdegrees
	private void setEastingNorthingConverstion(){
		 // The OS grid reference converts to an OSGB36 LatLng, and toWGS84 shifts that object in
		 // place to the WGS84 datum before its values are read.
		 OSRef os1w = new OSRef(gridEasting, gridNorthing);
		 LatLng ll1w = os1w.toLatLng();
		 ll1w.toWGS84();
		 // Scaling by 1E6 and truncating turns 51.5 degrees into 51500000.
		 setGeoLat((int) (ll1w.getLat() * 1E6));
		 setGeoLong((int) (ll1w.getLng() * 1E6));
	}

	/*TODO perhaps consider not using java.util.Date */
	public String getUpdatetime() {
		String sDateTime;
		// The input uses 24-hour HHmm and the output uses 12-hour hh with am/pm, so "...T1430"
		// becomes "02:30 PM ...". These formatters are local, so no instance shares them.
		SimpleDateFormat incomeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HHmm");
		SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a E dd MMM yyyy");
		
		try {
				// A null updatetime, or text that does not match the pattern, ends in the catch,
				// and an empty string is returned.
				Date resultdate = incomeFormat.parse(updatetime);
		        Log.i("mk_logs",resultdate.toGMTString());
		        sDateTime =	outputFormat.format(resultdate);
		} catch (Exception e) {
		       Log.i("mk_logs", e.getMessage());
		       sDateTime ="";
			}

		return sDateTime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}
	
	
		public void setEasting(String gridEasting){
			// The text "NULL", in any case, stores 0, which the getters treat as no grid value;
			// other non-numeric text throws NumberFormatException, and a null argument throws
			// NullPointerException.
			if (gridEasting.equalsIgnoreCase("NULL")){
				this.gridEasting = 0;
			} else {
				this.gridEasting = Double.parseDouble(gridEasting);
			}
		}

		public void setNorthing(String gridNorthing){
			if (gridNorthing.equalsIgnoreCase("NULL")){
				this.gridNorthing = 0;
			} else {
				this.gridNorthing = Double.parseDouble(gridNorthing);
			}
		}
	
	public String getSigntext() {
		return signtext;
	}

	public void setSigntext(String signtext) {
		this.signtext = signtext;
	}

	public String getRoadnr() {
		return roadnr;
	}

	public void setRoadnr(String roadnr) {
		this.roadnr = roadnr;
	}

	public String getRefreshRate() {
		return RefreshRate;
	}

	public void setRefreshRate(String refreshRate) {
		RefreshRate = refreshRate;
	}


	public String getMax_Latency() {
		return Max_Latency;
	}

	public void setMax_Latency(String max_Latency) {
		Max_Latency = max_Latency;
	}

	public String getTimeToError() {
		return TimeToError;
	}

	public void setTimeToError(String string) {
		TimeToError = string;
	}

	public String getSchedule() {
		return Schedule;
	}

	public void setSchedule(String schedule) {
		Schedule = schedule;
	}

	public String getOverrideMessage() {
		return OverrideMessage;
	}

	public void setOverrideMessage(String overrideMessage) {
		OverrideMessage = overrideMessage;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}


	public RoadsideMessage copy() {
		// GeoLat, GeoLong and upDateTime are not copied, so the copy starts at 0 and converts from
		// its grid values on first access.
		RoadsideMessage mCopy = new RoadsideMessage();
		mCopy.siteid = siteid;
		mCopy.roadnr = roadnr ;
		mCopy.updatetime= updatetime;
		mCopy.signtext =signtext;
		mCopy.gridEasting =gridEasting;
		mCopy.gridNorthing = gridNorthing;

		mCopy.RefreshRate = RefreshRate;
		mCopy.Max_Latency = Max_Latency;
		mCopy.TimeToError = TimeToError;
		mCopy.Schedule = Schedule;
		mCopy.OverrideMessage = OverrideMessage;
		mCopy.ErrorMessage = ErrorMessage;
		
		return mCopy;
	}

	@Override
	public String toString() {
		// Prints the stored coordinate fields directly, so they show 0 until a getter has run the
		// conversion.
		return "RoadsideMessage [siteid=" + siteid + ", updatetime="
				+ updatetime + ", GeoLat=" + GeoLat + ", GeoLong=" + GeoLong
				+ ", gridEasting=" + gridEasting + ", gridNorthing="
				+ gridNorthing + ", signtext=" + signtext + ", roadnr="
				+ roadnr + "]";
	}

}
