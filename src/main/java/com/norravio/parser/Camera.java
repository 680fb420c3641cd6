/*
 * Holds one camera entry read from a feed: trimmed text fields, a URL, a raw date string and
 * coordinates stored as integer millionths of a degree. A caller fills one reusable instance
 * through the setters, one value at a time, and copy then takes a snapshot of it. The date stays
 * raw and is reformatted on every getDate call, which also rewrites the oDateTime and sDateTime
 * fields. Equality and hashing use only date, description, link and title, while compareTo orders
 * on the raw date string.
 */
package com.norravio.parser;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Class Camera represents a road CCTV camera.
 */
public class  Camera implements Comparable<Camera>{
	
	/** The title. */
	private  String title ;
	
	/** The item id. */
	private int Item_ID;

	/** The geo lat. -- used for mapping */
	private int geoLat_ID;
	
	/** The geo long. -- used for mapping */
	private int geoLong_ID;
	
	/** The georss_point. where georss:point is a point, eg <georss:point>49.4 -2.123</georss:point> */
	private String georss_point;
	
	
	/** The link. */
	private  URL link ;
	
	/** The description. */
	private  String description ;
	
	/** The date. */
	private  String date ;
	
	 /** The input date and time for Camera update . */
	String oDateTime ="";
	
	/** The converted date and time for Camera update. */
	String sDateTime ;
	
	SimpleDateFormat incomeFormat = new SimpleDateFormat("yyyy-MM-dd'T'KKmm");
	/**
	 * Formats as hour (1-12), minutes, am/pm, weekday, day, month, year, e.g. "09:30 AM Tue 03 May
	 * 2011".
	 */
	SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a E dd MMM yyyy");
	
	
	public String getGeoRSSPoints() {
		return georss_point;
	}
	public void setGeoRSSPoints(String georss_point) {
		// trim makes a null argument throw NullPointerException, and it strips the whitespace
		// around element text.
		this.georss_point  = georss_point.trim();
	}
	public int getGeoLong() {
		return geoLong_ID;
	}
	public void setGeoLong(String geoLong) {
		// Multiplies the degrees by 1E6 and truncates toward zero to get an int, e.g. "-0.5"
		// becomes -500000; non-numeric text throws NumberFormatException.
		this.geoLong_ID  = (int)(Double.parseDouble(geoLong.trim())*1E6);
	}
	public int getGeoLat() {
		return geoLat_ID;
	}
	public void setGeoLat(String geoLat) {
		this.geoLat_ID = (int)(Double.parseDouble(geoLat.trim())*1E6);
	}
	public int getItem_ID() {
		return Item_ID;
		
	}
	public void setItem_ID(int item_ID) {
		Item_ID = item_ID ;
			}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title.trim();
	}
	public String getLink() {
		// String.valueOf yields "null" when no link has been set.
		return String.valueOf(link);
	}
	public void setLink(String link) {
		try {
			// A malformed URL is rethrown unchecked, so the failure reaches whoever passed the
			// text.
			this.link = new URL(link);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description.trim();
	}
	public String getDate() {
		
		// Parsing runs on each call; any failure, including a null date, is logged and yields an
		// empty string.
		oDateTime = date;
		try {
				Date resultdate = incomeFormat.parse(oDateTime.trim());
		        sDateTime =	outputFormat.format(resultdate);
		        
			} catch (Exception e) {
		       Log.i("mk_logs", e.getMessage());
		       sDateTime ="";
			}

		return sDateTime;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public Camera copy() {
		// Item_ID is not copied, so the copy keeps 0, and the URL object itself is shared.
		Camera copy = new Camera();
		copy.title = title;
	    copy.link = link;
		copy.description=description;
		copy.date=date;
		copy.geoLat_ID = geoLat_ID;
		copy.geoLong_ID = geoLong_ID;
		copy.georss_point=georss_point;
		
		return copy;
	}
	@Override
	public String toString() {
	

		// Goes through getDate, so it shows the formatted date or an empty string, not the raw
		// value.
		return "Title: " + title +
		"\nDate: " + getDate() +
	    "\nLink: " + link +
	    "\nDescription: " + description;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((date == null) ? 0 : date.hashCode());
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((link == null) ? 0 : link.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Camera other = (Camera) obj;
		if (date == null) {
			if (other.date != null)
				return false;
		} else if (!date.equals(other.date))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (link == null) {
			if (other.link != null)
				return false;
		} else if (!link.equals(other.link))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}
	@Override
	public int compareTo(Camera another) {
		// A null argument makes this camera compare as greater.
		if (another == null) return 1;
		// sort descending by date string
		return another.date.compareTo(date);
	}
}
