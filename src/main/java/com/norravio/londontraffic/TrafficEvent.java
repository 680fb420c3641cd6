/*
 * Holds one traffic event whose fields arrive as text and are trimmed or parsed into ints and
 * Dates by the setters, then returned raw or as formatted strings for display. Dates come in as
 * yyyy-MM-dd and times separately as four-character HHmm strings; the DateTime getters merge the
 * time into the stored Date and format it with DISPLAY_FORMATTER. Map coordinates are filled
 * lazily: the GeoLat and GeoLong getters convert the grid easting and northing the first time
 * either is read while it is still zero. copy duplicates the parsed fields, and equals and
 * hashCode compare and hash them one field at a time.
 */
package com.norravio.londontraffic;

import android.content.res.Resources;

import com.norravio.EastNorthConverter.OSConvert;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrafficEvent implements Comparable<TrafficEvent>{
	
	/**
	 * Static, so one instance serves every event; it parses and prints the date part that the
	 * separate time strings are later merged into.
	 */
	static SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Pattern for last-modified stamps with date and HHmm run together, used after
	 * setLastmodifiedtime strips the T separator.
	 */
	static SimpleDateFormat FORMATTER_1 = new SimpleDateFormat("yyyy-MM-ddHHmm");
	/**
	 * Output pattern for every display string: hour and minute, then day, short month name and
	 * year, e.g. a 0930 time prints as 09:30 followed by the date.
	 */
	static SimpleDateFormat DISPLAY_FORMATTER = new SimpleDateFormat("HH:mm dd MMM yyyy");
	
	private int ltisid; 
	private Date eventstartdate; 
	/**
	 * Four-character HHmm text, or null when the input was the word null.
	 */
	private String eventstarttime;
	private Date eventenddate;
	private String eventendtime;
	private int event_type;
	private String category;
	private String title;
	private String sector;
	private String location;
	private String description;
	private Date lastmodifiedtime;
	private String severity;
	private String PostCodeStart;
	private String PostCodeEnd;
	private Date remarkDate;
	private String remarkTime;
	private String remark;
	/**
	 * Grid coordinates cut to at most six characters by their setters; zero means no position and
	 * stops the lazy conversion.
	 */
	private int gridEasting;
	private int gridNorthing;
	
	/**
	 * Scaled coordinates, set directly or computed from the grid values on first read; zero counts
	 * as not yet computed.
	 */
	private int GeoLat;
	private int GeoLong;
	
	private String RefreshRate;
	private String Max_Latency;
	private String TimeToError;
	private String Schedule;
	private String OverrideMessage;
	private String ErrorMessage;
	
	/**
	 * Has no setter in this class and copy leaves it null, yet it takes part in equals and
	 * hashCode.
	 */
	Resources res;
	
	public void setGeoLat(int geoLat) {
		this.GeoLat = geoLat;
	}

	public int getGeoLat() {
		// Converts only while no latitude is stored and a northing exists; one conversion fills
		// both coordinates, so a later longitude read returns without converting again.
		if(GeoLat == 0 && gridNorthing != 0) {
			setEastingNorthingConverstion();
		}
		return GeoLat;
	}

	public void setGeoLong(int geoLong) {
		this.GeoLong = geoLong;
	}

	public int getGeoLong() {
		
		// Mirror of getGeoLat keyed on easting, so either getter alone triggers the conversion;
		// reading either one can change GeoLat and GeoLong and therefore the results of equals and
		// hashCode.
		if(GeoLong == 0 && gridEasting != 0) {
			setEastingNorthingConverstion();
		}
		
		return GeoLong;
	}
	
	/**
	 * Passes easting then northing to the converter and stores element 0 as latitude and element 1
	 * as longitude, each multiplied by one million and truncated toward zero, e.g. 51.5 becomes
	 * 51500000 and -0.25 becomes -250000.
	 */
	private void setEastingNorthingConverstion() {
		OSConvert myCon = new OSConvert();
		double [] dLatLon = myCon.OSConverter(gridEasting, gridNorthing);
		
		setGeoLat((int)(dLatLon[0] * 1E6));
		setGeoLong((int)(dLatLon[1] * 1E6));
				
	}
	
	public String getRefreshRate() {
		return RefreshRate;
	}

	public void setRefreshRate(String refreshRate) {
		// Like every setter here without a null check, this calls trim on its input and so throws
		// NullPointerException when given null.
		RefreshRate = refreshRate.trim();
	}

	public String getMax_Latency() {
		return Max_Latency;
	}

	public void setMax_Latency(String max_Latency) {
		Max_Latency = max_Latency.trim();
	}

	public String getTimeToError() {
		return TimeToError;
	}

	public void setTimeToError(String timeToError) {
		TimeToError = timeToError.trim();
	}

	public String getSchedule() {
		return Schedule;
	}

	public void setSchedule(String schedule) {
		Schedule = schedule.trim();
	}

	public String getOverrideMessage() {
		return OverrideMessage;
	}

	public void setOverrideMessage(String overrideMessage) {
		OverrideMessage = overrideMessage.trim();
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage.trim();
	}

	public void setEventstartdate(Date eventstartdate) {
		this.eventstartdate = eventstartdate;
	}

	public void setEventenddate(Date eventenddate) {
		this.eventenddate = eventenddate;
	}

	public void setRemarkDate(Date remarkDate) {
		this.remarkDate = remarkDate;
	}

	public int getLtisid() {
		return ltisid;
	}

	public void setLtisid(String ltisid) {
		// Throws NumberFormatException on non-numeric text, including text with surrounding
		// spaces, since the input is not trimmed first.
		this.ltisid = Integer.parseInt(ltisid);
	}
	
	public String getEventStartDateTime(){
		
		// Characters 0-1 become the hour and 2-3 the minute, e.g. 0930 gives 9 and 30; a string
		// shorter than four characters throws StringIndexOutOfBoundsException. These calls change
		// the stored Date itself, and any copy made by copy shares that same Date object.
		if(eventstarttime != null){
			eventstartdate.setHours(Integer.parseInt(eventstarttime.substring(0, 2)));
			eventstartdate.setMinutes(Integer.parseInt(eventstarttime.substring(2, 4)));
		}
		
		// Without a time the Date keeps whatever hour it already holds, which is midnight right
		// after parsing unless an earlier call merged a time into it.
		return DISPLAY_FORMATTER.format(eventstartdate);
	}
	
	public String getEventstartdate() {
		return FORMATTER.format(eventstartdate);
	}

	public void setEventstartdate(String eventstartdate) {
		// Text of four characters or fewer, such as NULL, is ignored and the previous date kept;
		// the length is measured before trimming.
		if(eventstartdate.length() > 4){
			try {
				this.eventstartdate = FORMATTER.parse(eventstartdate.trim());
			} catch (ParseException e) {
				
				// A malformed date surfaces as an unchecked RuntimeException wrapping the
				// ParseException.
				throw new RuntimeException(e);
			}
		}
	}

	public String getEventstarttime() {
		return eventstarttime;
	}

	public void setEventstarttime(String eventstarttime) {
		// The word null in any letter case becomes a real null so getEventStartDateTime skips the
		// time merge; the test runs before trimming, so the word padded with spaces is kept as
		// text.
		if(eventstarttime.equalsIgnoreCase("null")){
			this.eventstarttime = null;
		}else{
			 this.eventstarttime = eventstarttime.trim();
		}
	}

	public String getEventEndDateTime(){
		
		// Both an end time and an end date must be present, otherwise null is returned instead of
		// a partial value; the private getters serve here only as null tests.
		if(getEventendtime() != null && getEventenddate() != null){
			eventenddate.setHours(Integer.parseInt(eventendtime.substring(0, 2)));
			eventenddate.setMinutes(Integer.parseInt(eventendtime.substring(2, 4)));
			
			return DISPLAY_FORMATTER.format(eventenddate);
		}else{
			return null;
		}
		
	}
	
	private String getEventenddate() {
		// Returns null when no end date has been parsed.
		return eventenddate != null ? FORMATTER.format(eventenddate) : null;
	}

	public void setEventenddate(String eventenddate) {
		if(eventenddate.length() > 4){
			try {
				this.eventenddate = FORMATTER.parse(eventenddate.trim());
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private String getEventendtime() {
		return eventendtime;
	}

	public void setEventendtime(String eventendtime) {
		if(eventendtime.equalsIgnoreCase("NULL")){
			this.eventendtime = null;
		}else{
			this.eventendtime = eventendtime.trim();
		}
			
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
		
		// Unlike most setters, null input is ignored and the previous value kept.
		if(category != null)
			this.category = category.trim();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		
		if(title != null){
			this.title = title.trim();
		}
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
		// Prints in the compact form without the T, so the output differs from the text that was
		// given to the setter.
		return FORMATTER_1.format(lastmodifiedtime);
	}

	public void setLastmodifiedtime(String lastmodifiedtime) {
		if(lastmodifiedtime.length() > 4){
			try {
				// Removes every T, turning yyyy-MM-ddTHHmm into the yyyy-MM-ddHHmm form that
				// FORMATTER_1 expects.
				String s = lastmodifiedtime.replaceAll("T", "");
				this.lastmodifiedtime = FORMATTER_1.parse(s.trim());
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}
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
		PostCodeStart = postCodeStart.trim();
	}

	public String getPostCodeEnd() {
		return PostCodeEnd;
	}

	public void setPostCodeEnd(String postCodeEnd) {
		PostCodeEnd = postCodeEnd.trim();
	}

	
	public String getRemarkDate() {
		// Uses the display pattern, unlike getEventstartdate which uses the plain date pattern;
		// the time shown is whatever remarkDate holds, midnight unless getRemarkDateTime has
		// already merged remarkTime.
		return DISPLAY_FORMATTER.format(remarkDate);
	}

	public void setRemarkDate(String remarkDate) {
		// Any letter case of NULL leaves remarkDate untouched, so it stays null if never set;
		// unlike the event date setters there is no length check, so any other text goes straight
		// to the parser.
		if(!remarkDate.equalsIgnoreCase("NULL")){
			try {
				this.remarkDate = FORMATTER.parse(remarkDate.trim());
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public String getRemarkDateTime(){
		
		// Same HHmm merge as for the start date, written into remarkDate itself.
		if(remarkTime != null){
			remarkDate.setHours(Integer.parseInt(remarkTime.substring(0, 2)));
			remarkDate.setMinutes(Integer.parseInt(remarkTime.substring(2, 4)));
		}
		
		return DISPLAY_FORMATTER.format(remarkDate);
	}
	
	public String getRemarkTime() {
		return remarkTime;
	}

	public void setRemarkTime(String remarkTime) {
		if(remarkTime.equalsIgnoreCase("null")){
			this.remarkTime = null;
		}else{
			this.remarkTime = remarkTime.trim();
		}
			
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark.trim();
	}

	public int getGridEasting() {
		return gridEasting;
	}

	public void setGridEasting(String gridEasting) {
		// NULL becomes 0, the value that tells getGeoLat and getGeoLong there is no position to
		// convert.
		if(gridEasting.equalsIgnoreCase("NULL")){
			this.gridEasting = 0;

		}else{
			
			// Keeps only the first six characters, so a value with decimals such as 530123.45
			// becomes 530123; a value of six characters or fewer is parsed whole and must then be
			// plain digits.
			if(gridEasting.length() > 6){
				this.gridEasting = Integer.parseInt(gridEasting.substring(0, 6));
			}else{
				this.gridEasting = Integer.parseInt(gridEasting);
			}
		}
	}

	public int getGridNorthing() {
		return gridNorthing;
	}

	public void setGridNorthing(String gridNorthing) {
		// Same rules as setGridEasting: NULL gives 0 and longer text is cut to six characters
		// before parsing.
		if(gridNorthing.equalsIgnoreCase("NULL")){
			this.gridNorthing = 0;
		}else{
			if(gridNorthing.length() > 6){
				this.gridNorthing = Integer.parseInt(gridNorthing.substring(0, 6));
			}else{
				this.gridNorthing = Integer.parseInt(gridNorthing);
			}
		}
	}
			
	/**
	 * Copies every parsed field except res, GeoLat and GeoLong, so the copy recomputes its
	 * coordinates from the grid values on first read; its Date fields are the very objects the
	 * original holds.
	 */
	public TrafficEvent copy(){
		 
		TrafficEvent copy = new TrafficEvent();
		
		copy.ltisid = this.ltisid; 
		copy.eventstartdate = this.eventstartdate; 
		copy.eventstarttime = this.eventstarttime;
		copy.eventenddate = this.eventenddate;
		copy.eventendtime = this.eventendtime;
		copy.event_type = this.event_type;
		copy.category = this.category;
		copy.title = this.title;
		copy.sector = this.sector;
		copy.location = this.location;
		copy.description = this.description;
		copy.lastmodifiedtime = this.lastmodifiedtime;
		copy.severity = this.severity;
		copy.PostCodeStart = this.PostCodeStart;
		copy.PostCodeEnd = this.PostCodeEnd;
		copy.remarkDate = this.remarkDate;
		copy.remarkTime = this.remarkTime;
		copy.remark = this.remark;
		copy.gridEasting = this.gridEasting;
		copy.gridNorthing = this.gridNorthing;
		copy.RefreshRate = this.RefreshRate;
		copy.Max_Latency = this.Max_Latency;
		copy.TimeToError = this.TimeToError;
		copy.Schedule = this.Schedule;
		copy.OverrideMessage = this.OverrideMessage;
		copy.ErrorMessage = this.ErrorMessage;
		
		return copy;
		
	}
	
	@Override
	public String toString() {
		// Date fields print through Date.toString, not through the class formatters.
		return "TrafficEvent [ltisid=" + ltisid + ", eventstartdate="
				+ eventstartdate + ", eventstarttime=" + eventstarttime
				+ ", eventenddate=" + eventenddate + ", eventendtime="
				+ eventendtime + ", event_type=" + event_type + ", category="
				+ category + ", title=" + title + ", sector=" + sector
				+ ", location=" + location + ", description=" + description
				+ ", lastmodifiedtime=" + lastmodifiedtime + ", severity="
				+ severity + ", PostCodeStart=" + PostCodeStart
				+ ", PostCodeEnd=" + PostCodeEnd + ", remarkDate=" + remarkDate
				+ ", remarkTime=" + remarkTime + ", remark=" + remark
				+ ", gridEasting=" + gridEasting + ", gridNorthing="
				+ gridNorthing + ", RefreshRate=" + RefreshRate
				+ ", Max_Latency=" + Max_Latency + ", TimeToError="
				+ TimeToError + ", Schedule=" + Schedule
				+ ", OverrideMessage=" + OverrideMessage + ", ErrorMessage="
				+ ErrorMessage + ", GeoLat=" + GeoLat + ", GeoLong="
				+ GeoLong + "]";
	}

	/**
	 * Hashes exactly the fields that equals compares, res included, so equal events give equal
	 * hashes; a null field contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((ErrorMessage == null) ? 0 : ErrorMessage.hashCode());
		result = prime * result + GeoLat;
		result = prime * result + GeoLong;
		result = prime * result
				+ ((Max_Latency == null) ? 0 : Max_Latency.hashCode());
		result = prime
				* result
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
				+ ((eventenddate == null) ? 0 : eventenddate.hashCode());
		result = prime * result
				+ ((eventendtime == null) ? 0 : eventendtime.hashCode());
		result = prime * result
				+ ((eventstartdate == null) ? 0 : eventstartdate.hashCode());
		result = prime * result
				+ ((eventstarttime == null) ? 0 : eventstarttime.hashCode());
		result = prime * result + gridEasting;
		result = prime * result + gridNorthing;
		result = prime * result
				+ ((lastmodifiedtime == null) ? 0 : lastmodifiedtime.hashCode());
		result = prime * result
				+ ((location == null) ? 0 : location.hashCode());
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
		// Requires the exact same runtime class, then compares fields in turn and returns false at
		// the first mismatch; Dates compare by instant, so merging a time into one event's date
		// makes it unequal to an event that holds the unmerged date.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TrafficEvent other = (TrafficEvent) obj;
		if (ErrorMessage == null) {
			if (other.ErrorMessage != null)
				return false;
		} else if (!ErrorMessage.equals(other.ErrorMessage))
			return false;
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
		if (eventenddate == null) {
			if (other.eventenddate != null)
				return false;
		} else if (!eventenddate.equals(other.eventenddate))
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
		if (gridEasting != other.gridEasting)
			return false;
		if (gridNorthing != other.gridNorthing)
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
		return 0;
	}
	
	

}
