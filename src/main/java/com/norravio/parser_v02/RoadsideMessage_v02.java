package com.norravio.parser_v02;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import uk.me.jstott.jcoord.LatLng;
import uk.me.jstott.jcoord.OSRef;

/**
 * One sign message from the feed. Position is held as grid easting and northing, and latitude and
 * longitude are worked out from them on first read, in microdegrees.
 */
public class RoadsideMessage_v02 extends Header {

	private String siteid;
	private double gridEasting;
	private double gridNorthing;
	private int GeoLat;
	private int GeoLong;
	private String signtext;
	private String roadnr;
	private String easting;
	private String northing;
	private Calendar upDateTime;
	private String updatetime;
	
	
	
	public RoadsideMessage_v02(){
		super();
	}

	
	
		public void setGeoLat(int geoLat){
			GeoLat = geoLat;
		}
		
		public int getGeoLat(){
			// Zero means the conversion has not run yet. A zero northing also means there is no
			// position, so the getter then returns 0. One conversion fills both latitude and
			// longitude.
			if (GeoLat == 0 && gridNorthing != 0){		
				setEastingNorthingConverstion();	
			}
			return GeoLat;	
		}

/**
 * 
 * This method and setGeoLat are used in association with a class that converts the easting and northing into lat and long	
 * 
 * @param geoLong longitude in microdegrees
 */

	public void setGeoLong(int geoLong) {
		this.GeoLong = geoLong;
	}

	public int getGeoLong() {
		if (GeoLong == 0 && gridEasting != 0){		
			setEastingNorthingConverstion();	
		}
		return GeoLong;
	}

	/**
	 * This method takes the Easting and Northing and converts it into lat and long,
	 * stored in microdegrees through setGeoLat and setGeoLong
	 */
	private void setEastingNorthingConverstion() {
		OSRef os1w = new OSRef(gridEasting, gridNorthing);

		LatLng ll1w = os1w.toLatLng();
		// The datum conversion has to run before the values are read below, so the stored figures
		// are WGS84 and not grid datum.
		ll1w.toWGS84();

		// Degrees times one million, and the cast truncates. For example, 51.5123456789 is stored
		// as 51512345.
		setGeoLat((int)(ll1w.getLat()*1E6));
		setGeoLong((int)(ll1w.getLng()*1E6));
		
	}
	

	public String getUpdatetime() {
		
		// The incoming time has no colon, so 14:30 arrives as "1430" and prints as "02:30 PM". hh
		// runs 01-12, so noon prints as 12.
		SimpleDateFormat incomeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HHmm");
		SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a E dd MMM yyyy");
		
		String sDateTime = "";
		
		// If updatetime is null or does not match the pattern, this logs and returns an empty
		// string.
		try {
			Date date = incomeFormat.parse(updatetime);
			Log.i("mk_logs", date.toGMTString());
			sDateTime = outputFormat.format(date);
			
		} catch (Exception e) {
			Log.i("mk_logs", e.getMessage());
		}
		return sDateTime;
	}

	public void setUpdatetime(String updatetime) {
			
		this.updatetime = updatetime;
	}



	/**
	 * @return the siteid
	 */
	public String getSiteid() {
		return siteid;
	}



	/**
	 * @param siteid the siteid to set
	 */
	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}



	/**
	 * @param easting the easting to set, "NULL" is stored as 0
	 */
	public void setEasting(String easting) {
		
		// "NULL" in any case is stored as 0, which the getters treat as no position. Other text
		// that is not a number throws NumberFormatException.
		if(easting.equalsIgnoreCase("NULL")) {
			this.gridEasting = 0;		
		} else {
			this.gridEasting = Double.parseDouble(easting);
		}
	}



	/**
	 * @param northing the northing to set, "NULL" is stored as 0
	 */
	public void setNorthing(String northing) {
		
		if(northing.equalsIgnoreCase("NULL")) {
			this.gridNorthing = 0;	
		} else {
			this.gridNorthing = Double.parseDouble(northing);
		}
	}



	/**
	 * @return the signtext
	 */
	public String getSigntext() {
		return signtext;
	}



	/**
	 * @param signtext the signtext to set
	 */
	public void setSigntext(String signtext) {
		this.signtext = signtext;
	}



	/**
	 * @return the roadnr
	 */
	public String getRoadnr() {
		return roadnr;
	}



	/**
	 * @param roadnr the roadnr to set
	 */
	public void setRoadnr(String roadnr) {
		this.roadnr = roadnr;
	}





	/**
	 * Copy the data in this message to a new instance of RoadsideMessage_v02
	 * @return the copy
	 */
	public RoadsideMessage_v02 copy() {
		
		RoadsideMessage_v02 copy = new RoadsideMessage_v02();
		
		copy.setIdentifier(this.getIdentifier());             
		copy.setDisplayTitle(this.getDisplayTitle());
		copy.setVersion(this.getVersion());
		copy.setPublishDateTime(this.getPublishDateTime());
		copy.setAuthor(this.getAuthor());
		copy.setOwner(this.getOwner());
		copy.setRefreshRate(this.getRefreshRate());
		copy.setMax_Latency(this.getMax_Latency());
		copy.setTimeToError(this.getTimeToError());
		copy.setSchedule(this.getSchedule());
		copy.setLanguage(this.getLanguage());
		copy.setUrl(this.getUrl());
		copy.setText(this.getText());
		copy.setLogo(this.getLogo());

		// GeoLat and GeoLong are not copied, so the copy works them out again from the grid values
		// on its first get.
		copy.siteid = siteid;						
		copy.roadnr  = roadnr;
		copy.updatetime = updatetime;
		copy.signtext = signtext;             
		copy.gridEasting = gridEasting;        
		copy.gridNorthing = gridNorthing; 

		return copy;
	}

	@Override
	public String toString() {
		return "RoadsideMessage [siteid=" + siteid + ", updatetime="
				+ updatetime + ", GeoLat=" + GeoLat + ", GeoLong=" + GeoLong
				+ ", gridEasting=" + gridEasting + ", gridNorthing="
				+ gridNorthing + ", signtext=" + signtext + ", roadnr="
				+ roadnr + "]";
	}
	



}
