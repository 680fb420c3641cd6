/*
 * Holds one traffic event whose values arrive as strings and are normalized in the setters: most
 * are trimmed, ids and types become ints, grid coordinates become doubles, and a literal "null"
 * maps to a default. The date-time getters join a stored date and time, parse the result with
 * incomeFormat and reformat it with outputFormat. They share the oDateTime and sDateTime fields
 * and return "" on any parse failure. Latitude and longitude are filled lazily from the OS grid
 * easting and northing when first read. copy, equals and hashCode work on the stored fields, while
 * compareTo treats every pair as equal.
 */
package com.norravio.parser;

import android.content.res.Resources;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.me.jstott.jcoord.LatLng;
import uk.me.jstott.jcoord.OSRef;

public class TrafficEvent implements Comparable<TrafficEvent> {
	private  int   	        ltisid; 
	private  String         eventstartdate;
	private  String         eventstarttime;
	private  String         eventEndDate;
	private  String         eventendtime;
	private  int 			event_type;
	private  String         category; 
	private  String         title; 
	private  String         sector; 
	private  String         location; 
	private  String         description; 
	private  String         lastmodifiedtime;
	private  String        severity;
	private  String   PostCodeStart;
	private  String   PostCodeEnd;
	private  String remarkDate;
	private  String remarkTime;
	private  String remark;
	private  double gridEasting;
	private  double gridNorthing;
	private  String RefreshRate;
	private  String Max_Latency;
	private  String TimeToError;
	private  String Schedule;
	private  String OverrideMessage;
	private  String ErrorMessage;
	private int GeoLat;
	private int GeoLong;
	Resources res;
	
	/**
	 * Scratch state shared by the date-time getters: each call overwrites both, so they hold only
	 * the last call's input and result, with sDateTime "" after a failed parse.
	 */
	String oDateTime="";
	String sDateTime ;
	/**
	 * Stored date and time are joined with 'T' before parsing, so a date plus "0930" becomes
	 * "<date>T0930". With no AM/PM marker in the input, KK reads 09 as 09 AM. The output then
	 * shows "09:30 AM" followed by the day name, day, month and year; hours run 1-12, so half
	 * past noon shows "12:30 PM".
	 */
	SimpleDateFormat incomeFormat = new SimpleDateFormat("yyyy-MM-dd'T'KKmm");
	/**
	 * Both formats use the default locale and time zone, so day names, month names and the AM/PM
	 * marker follow the device. SimpleDateFormat is not synchronized, so the getters using these
	 * must not run at once from several threads on one event.
	 */
	SimpleDateFormat outputFormat   = new SimpleDateFormat("hh:mm a E dd MMM yyyy");
	
	public void setGeoLat(int geoLat) {
		this.GeoLat = geoLat;
	}

	public int getGeoLat() {
		// Converts only while the stored latitude is zero and a northing is known. The conversion
		// sets both coordinates, so getGeoLong then returns without converting unless its value
		// came out 0. A grid value of zero, including one set from "NULL", leaves the result at 0.
		if(GeoLat==0 && this.gridNorthing !=0) setEastingNorthingConverstion();
		return GeoLat;
	}
	
	public void setGeoLong(int GeoLong) {
		this.GeoLong = GeoLong;
	}

	public int getGeoLong() {
		// Tests the easting rather than the northing; after setGeoLong with a non-zero value no
		// conversion runs and that value is returned.
		if(GeoLong==0 && this.gridEasting !=0) setEastingNorthingConverstion();
		return GeoLong;
	}
	
	// Converts the OS grid easting/northing into latitude/longitude in microdegrees
	private void setEastingNorthingConverstion(){
		OSRef os1w = new OSRef(gridEasting, gridNorthing);
		LatLng ll1w = os1w.toLatLng();
		// Its result is not kept, so the datum change acts on ll1w itself before the latitude and
		// longitude are read.
		ll1w.toWGS84();
		// Scaling by 1E6 and casting truncates toward zero: 54.5973216 degrees becomes 54597321,
		// and -5.9301829 becomes -5930182.
		this.setGeoLat((int) (ll1w.getLat()*1E6));
		this.setGeoLong((int) (ll1w.getLng()*1E6));
	}
	
	public String getRefreshRate() {
		return RefreshRate;
	}

	public void setRefreshRate(String refreshRate) {
		// Like most setters here, trim throws NullPointerException when passed null; only
		// setCategory and setTitle check for it, keeping the earlier value.
		this.RefreshRate = refreshRate.trim();
	}
	
	public String getMax_Latency() {
		return Max_Latency;
	}

	public void setMax_Latency(String max_Latency) {
		this.Max_Latency = max_Latency.trim();
	}
	
	public String getTimeToError() {
		return TimeToError;
	}

	public void setTimeToError(String timeToError) {
		this.TimeToError = timeToError.trim();
	}
	
	public String getSchedule() {
		return Schedule;
	}

	public void setSchedule(String schedule) {
		this.Schedule = schedule.trim();
	}
	
	public String getOverrideMessage() {
		return OverrideMessage;
	}

	public void setOverrideMessage(String overrideMessage) {
		this.OverrideMessage = overrideMessage.trim();
	}
	
	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.ErrorMessage = errorMessage.trim();
	}

	public void setEventEndDate(String eventenddate) {
		
		// Trimmed, as the start date is, so the joined date-time parses.
		this.eventEndDate = eventenddate.trim();
	}

	
	public int getLtisid() {
		return ltisid;
	}

	public void setLtisid(String ltisid) {
		// Integer.parseInt does not trim, so " 42" or an empty string throws NumberFormatException
		// to the caller; setEvent_type behaves the same.
		this.ltisid = Integer.parseInt(ltisid);
	}

	public String getEventStartDateTime() {
		// With start time "0930" this yields "<date>T0930". A start date never set gives
		// "nullT0930", which fails to parse, so "" is returned.
		oDateTime=getEventStartDate()+"T"+getEventStarttime();
		try {
			Date oDate = incomeFormat.parse(oDateTime.trim());
			sDateTime=	outputFormat.format(oDate);
		} catch (Exception e) {
			Log.i("mk_logs",e.getMessage());
			sDateTime="";
		}
		return sDateTime;
	}
	
	public String getEventStartDate() {
		return eventstartdate;
	}

	public String getEventStarttime() {
		return eventstarttime;
	}

	public void setEventStartTime(String eventstarttime) {
		// A literal "null" in any case becomes "0000", so a missing start time still formats, as
		// midnight: "<date>T0000" shows "12:00 AM". The check runs before trim, so " null" is
		// stored as "null" and later fails to parse.
		if(eventstarttime.equalsIgnoreCase("null"))this.eventstarttime="0000";
		else this.eventstarttime = eventstarttime.trim();
		
	}

	public void setEventStartDate(String eventenddate) {
		this.eventstartdate = eventenddate.trim();
	}
	
	public String getEventEndDateTime() {
		// An end time set from "NULL" is stored as null and concatenates as "<date>Tnull". Parsing
		// then fails, so a missing end time yields "" rather than the midnight value the start
		// gets.
		oDateTime=getEventEnddate()+"T"+getEventEndtime();
		try {
			Date oDate = incomeFormat.parse(oDateTime.trim());
			sDateTime=	outputFormat.format(oDate);
		} catch (Exception e) {
			Log.i("mk_logs",e.getMessage());
			sDateTime="";
		}
		return sDateTime;
	}
	
	private String getEventEnddate() {
		return eventEndDate;
	}

	private String getEventEndtime() {
		return eventendtime;
	}

	public void setEventEndTime(String eventendtime) {
		if(eventendtime.equalsIgnoreCase("NULL"))this.eventendtime=null;
		else 
		this.eventendtime = eventendtime.trim();
	}

	public int getEvent_type() {
		return event_type;
	}

	public void setEvent_type(String event_type) {
		this.event_type = Integer.parseInt(event_type);
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		if(category!=null)
		this.category = category.trim();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		if(title!=null)
		this.title = title.trim();
	}

	public String getSector() {
		return sector;
	}

	public void setSector(String sector) {
		this.sector = sector.trim();
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location.trim();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description.trim();
	}

	public String getLastmodifiedtime() {
		// The stored value is parsed whole, so it must already contain the 'T' and the KKmm time.
		// The getter returns the reformatted text, or "" when parsing fails, never the raw value.
		oDateTime=lastmodifiedtime;
		try {
			Date oDate = incomeFormat.parse(oDateTime.trim());
			Log.i("mk_logs",oDate.toGMTString());
			sDateTime=	outputFormat.format(oDate);
		} catch (Exception e) {
			Log.i("mk_logs",e.getMessage());
			sDateTime="";
		}
		
		return sDateTime;
	}

	public void setLastModifiedDateTime(String lastmodifiedtime) {
		this.lastmodifiedtime = lastmodifiedtime.trim();
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity.trim();
	}
	
	public String getPostCodeStart() {
		return PostCodeStart;
	}

	public void setPostCodeStart(String postCodeStart) {
		this.PostCodeStart = postCodeStart.trim();
	}

	public String getPostCodeEnd() {
		return PostCodeEnd;
	}

	public void setPostCodeEnd(String postCodeEnd) {
		this.PostCodeEnd = postCodeEnd.trim();
	}
	
	public String getRemarkDate() {
		return remarkDate;
	}

	public void setRemarkDate(String remarkDate) {
		// Trimmed, as in setEventEndDate.
		this.remarkDate = remarkDate.trim();
	}
	
	public String getRemarkDateTime() {
		// Same join as the start and end getters; a remark time stored as null makes the parse
		// fail and the result "".
		oDateTime=getRemarkDate()+"T"+getRemarkTime();
		try {
			Date oDate = incomeFormat.parse(oDateTime.trim());
			Log.i("mk_logs",oDate.toGMTString());
			sDateTime=	outputFormat.format(oDate);
		} catch (Exception e) {
			Log.i("mk_logs",e.getMessage());
			sDateTime="";
		}
		return sDateTime;
	}

	public String getRemarkTime() {
		return remarkTime;
	}

	public void setRemarkTime(String remarkTime) {
		if(remarkTime.equalsIgnoreCase("null"))this.remarkTime=null;
		else this.remarkTime = remarkTime.trim();
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark.trim();
	}

	public double getGridEasting() {
		return gridEasting;
	}

	public void setGridEasting(String gridEasting) {
		// "NULL" in any case stores 0, which the coordinate getters treat as unknown and skip.
		// Otherwise Double.parseDouble ignores surrounding whitespace but throws
		// NumberFormatException on non-numeric text.
		if(gridEasting.equalsIgnoreCase("NULL")) this.gridEasting =0;
		else this.gridEasting = Double.parseDouble(gridEasting);
	}

	public double getGridNorthing() {
		return gridNorthing;
	}

	public void setGridNorthing(String gridNorthing) {
		if(gridNorthing.equalsIgnoreCase("NULL")) this.gridNorthing =0;
		else this.gridNorthing = Double.parseDouble(gridNorthing);
	}
	
	public TrafficEvent copy() {
		// Copies every feed value but not GeoLat, GeoLong or res. The copy starts with zero
		// coordinates and recomputes them from the grid values on first read, and it gets its own
		// date formats and scratch fields.
		TrafficEvent copy=new TrafficEvent();
		copy.ltisid=this.ltisid;
		copy.eventstartdate=this.eventstartdate;
		copy.eventstarttime=this.eventstarttime;
		copy.eventEndDate=this.eventEndDate;
		copy.eventendtime=this.eventendtime;
		copy.event_type=this.event_type;
		copy.category=this.category;
		copy.title=this.title;
		copy.sector=this.sector;
		copy.location=this.location;
		copy.description=this.description;
		copy.lastmodifiedtime=this.lastmodifiedtime;
		copy.severity=this.severity;
		copy.PostCodeStart=this.PostCodeStart;
		copy.PostCodeEnd=this.PostCodeEnd;
		copy.remarkDate = this.remarkDate;
		copy.remarkTime	= this.remarkTime;
		copy.remark	= this.remark;
		copy.gridEasting =this.gridEasting;
		copy.gridNorthing =this.gridNorthing;
		copy.RefreshRate =this.RefreshRate;
		copy.Max_Latency =this.Max_Latency;
		copy.TimeToError =this.TimeToError;
		copy.Schedule =this.Schedule;
		copy.OverrideMessage =this.OverrideMessage;
		copy.ErrorMessage =this.ErrorMessage;
		return copy;
	}

	
	@Override
	public String toString() {
		// GeoLat and GeoLong are printed as stored, so they show 0 until a coordinate getter has
		// run.
		return "TrafficEvent [ltisid=" + ltisid + ", eventstartdate="
				+ eventstartdate + ", eventstarttime=" + eventstarttime
				+ ", eventenddate=" + eventEndDate + ", eventendtime="
				+ eventendtime + ", event_type=" + event_type + ", category="
				+ category + ", title=" + title + ", sector=" + sector
				+ ", location=" + location + ", description=" + description
				+ ", lastmodifiedtime=" + lastmodifiedtime + ", severity="
				+ severity + ", PostCodeStart=" + PostCodeStart
				+ ", PostCodeEnd=" + PostCodeEnd + ", remarkDate=" + remarkDate
				+ ", remarkTime=" + remarkTime + ", remark=" + remark
				+ ", gridEasting=" + gridEasting + ", gridNorthing="
				+ gridNorthing + ", RefreshRate="
				+ RefreshRate + ", Max_Latency=" + Max_Latency
				+ ", TimeToError=" + TimeToError + ", Schedule=" + Schedule
				+ ", OverrideMessage=" + OverrideMessage
				+ ", ErrorMessage=" + ErrorMessage + ", GeoLat=" + GeoLat
				+ ", GeoLong=" + GeoLong + "]";
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, including GeoLat, GeoLong and res; keep both methods in
		// step when adding a field. The coordinate getters fill GeoLat and GeoLong lazily, so they
		// are read through them here and an event's hash stays the same after its first read.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ErrorMessage == null) ? 0 : ErrorMessage.hashCode());
		result = prime * result + getGeoLat();
		result = prime * result + getGeoLong();
		result = prime * result
				+ ((Max_Latency == null) ? 0 : Max_Latency.hashCode());
		result = prime * result
				+ ((OverrideMessage == null) ? 0 : OverrideMessage.hashCode());
		result = prime * result
				+ ((PostCodeEnd == null) ? 0 : PostCodeEnd.hashCode());
		result = prime * result
				+ ((PostCodeStart == null) ? 0 : PostCodeStart.hashCode());
		result = prime * result
				+ ((RefreshRate == null) ? 0 : RefreshRate.hashCode());
		result = prime * result
				+ ((Schedule == null) ? 0 : Schedule.hashCode());
		result = prime * result
				+ ((TimeToError == null) ? 0 : TimeToError.hashCode());
		result = prime * result
				+ ((category == null) ? 0 : category.hashCode());
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + event_type;
		result = prime * result
				+ ((eventEndDate == null) ? 0 : eventEndDate.hashCode());
		result = prime * result
				+ ((eventendtime == null) ? 0 : eventendtime.hashCode());
		result = prime * result
				+ ((eventstartdate == null) ? 0 : eventstartdate.hashCode());
		result = prime * result
				+ ((eventstarttime == null) ? 0 : eventstarttime.hashCode());
		long temp;
		temp = Double.doubleToLongBits(gridEasting);
		// Folds each double's 64 bits into an int by XORing the high and low halves, the same
		// folding Double.hashCode uses.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(gridNorthing);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((lastmodifiedtime == null) ? 0 : lastmodifiedtime.hashCode());
		result = prime * result + ((location == null) ? 0 : location.hashCode());
		result = prime * result + ltisid;
		result = prime * result + ((remark == null) ? 0 : remark.hashCode());
		result = prime * result
				+ ((remarkDate == null) ? 0 : remarkDate.hashCode());
		result = prime * result
				+ ((remarkTime == null) ? 0 : remarkTime.hashCode());
		result = prime * result + ((res == null) ? 0 : res.hashCode());
		result = prime * result + ((sector == null) ? 0 : sector.hashCode());
		result = prime * result
				+ ((severity == null) ? 0 : severity.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass never equals a plain
		// TrafficEvent.
		if (getClass() != obj.getClass())
			return false;
		TrafficEvent other = (TrafficEvent) obj;
		if (ErrorMessage == null) {
			if (other.ErrorMessage != null)
				return false;
		} else if (!ErrorMessage.equals(other.ErrorMessage))
			return false;
		// Compared as stored, not through the getters, so an event whose coordinates were already
		// read differs from its fresh copy until the copy's getters run.
		if (GeoLat != other.GeoLat)
			return false;
		if (GeoLong != other.GeoLong)
			return false;
		if (Max_Latency == null) {
			if (other.Max_Latency != null)
				return false;
		} else if (!Max_Latency.equals(other.Max_Latency))
			return false;
		if (OverrideMessage == null) {
			if (other.OverrideMessage != null)
				return false;
		} else if (!OverrideMessage.equals(other.OverrideMessage))
			return false;
		if (PostCodeEnd == null) {
			if (other.PostCodeEnd != null)
				return false;
		} else if (!PostCodeEnd.equals(other.PostCodeEnd))
			return false;
		if (PostCodeStart == null) {
			if (other.PostCodeStart != null)
				return false;
		} else if (!PostCodeStart.equals(other.PostCodeStart))
			return false;
		if (RefreshRate == null) {
			if (other.RefreshRate != null)
				return false;
		} else if (!RefreshRate.equals(other.RefreshRate))
			return false;
		if (Schedule == null) {
			if (other.Schedule != null)
				return false;
		} else if (!Schedule.equals(other.Schedule))
			return false;
		if (TimeToError == null) {
			if (other.TimeToError != null)
				return false;
		} else if (!TimeToError.equals(other.TimeToError))
			return false;
		if (category == null) {
			if (other.category != null)
				return false;
		} else if (!category.equals(other.category))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (event_type != other.event_type)
			return false;
		if (eventEndDate == null) {
			if (other.eventEndDate != null)
				return false;
		} else if (!eventEndDate.equals(other.eventEndDate))
			return false;
		if (eventendtime == null) {
			if (other.eventendtime != null)
				return false;
		} else if (!eventendtime.equals(other.eventendtime))
			return false;
		if (eventstartdate == null) {
			if (other.eventstartdate != null)
				return false;
		} else if (!eventstartdate.equals(other.eventstartdate))
			return false;
		if (eventstarttime == null) {
			if (other.eventstarttime != null)
				return false;
		} else if (!eventstarttime.equals(other.eventstarttime))
			return false;
		// Compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0, matching how
		// hashCode folds the same bits.
		if (Double.doubleToLongBits(gridEasting) != Double
				.doubleToLongBits(other.gridEasting))
			return false;
		if (Double.doubleToLongBits(gridNorthing) != Double
				.doubleToLongBits(other.gridNorthing))
			return false;
		if (lastmodifiedtime == null) {
			if (other.lastmodifiedtime != null)
				return false;
		} else if (!lastmodifiedtime.equals(other.lastmodifiedtime))
			return false;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		if (ltisid != other.ltisid)
			return false;
		if (remark == null) {
			if (other.remark != null)
				return false;
		} else if (!remark.equals(other.remark))
			return false;
		if (remarkDate == null) {
			if (other.remarkDate != null)
				return false;
		} else if (!remarkDate.equals(other.remarkDate))
			return false;
		if (remarkTime == null) {
			if (other.remarkTime != null)
				return false;
		} else if (!remarkTime.equals(other.remarkTime))
			return false;
		// Compared with its own equals; copy leaves res null, so a copy equals its source only
		// when the source's res is also null.
		if (res == null) {
			if (other.res != null)
				return false;
		} else if (!res.equals(other.res))
			return false;
		if (sector == null) {
			if (other.sector != null)
				return false;
		} else if (!sector.equals(other.sector))
			return false;
		if (severity == null) {
			if (other.severity != null)
				return false;
		} else if (!severity.equals(other.severity))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}

	@Override
	public int compareTo(TrafficEvent another) {
		// Every pair compares equal, so a stable sort such as Collections.sort keeps the given
		// order, and a TreeSet would hold only the first event added.
		return 0;
	}
}
