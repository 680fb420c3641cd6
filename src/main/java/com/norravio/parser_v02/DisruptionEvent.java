/*
 * Holds one disruption record as raw strings (id, status, severity, categories, times, location
 * text and coordinate strings) and turns them into display values. The time getters reformat the
 * stored "yyyy-MM-ddTHH:mm" text for display and return "" on failure, while getIsFutureEvent
 * compares the raw start time against the current moment and falls back to the status. getDrawable
 * chooses an icon from the subcategory when one is set and otherwise from the category. As a side
 * effect, the icon methods fill the two description parts that getDescription joins, so
 * getDescription is meaningful only after one of them has run. copy duplicates the raw values.
 */
package com.norravio.parser_v02;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norravio.londontraffic.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DisruptionEvent {
	private String id;
	private String status;
	private String severity;
	private String levelOfInterest;
	private String category;
	private String subCategory;
	
	private String startTime;
	private String endTime;
	
	String oDateTime="";
	/**
	 * Stored times are read with 24-hour HH (0-23) in the device time zone. parse reads only this
	 * prefix, so trailing seconds such as ":30" are ignored. Both formatters are shared by every
	 * time getter and must not be used from two threads at once.
	 */
	SimpleDateFormat incomeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
	SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a E dd MMM yyyy");
	String sDateTime;
	
	private String location;
	private String corridor;
	private String comments;
	private String currentUpdate;
	private String lastModTime;
	/**
	 * coordinatesLL is read by getGeoLong and getGeoLat as "longitude,latitude", in that order.
	 */
	private String coordinatesEN;
	private String coordinatesLL;
	
	private String poly_coordinatesEN;
	private String poly_coordinatesLL;
	
	/**
	 * fromParse defaults to the moment of the call, so an unparsable start time makes the later
	 * before-check compare against an earlier instant and fail, leaving the decision to the status
	 * check. A start time in the future returns true at once. Otherwise only the status
	 * "Scheduled" (any case) returns true, and status must be non-null when that check is reached.
	 */
	public boolean getIsFutureEvent(){
		boolean bRet=false;
		Date fromParse=new Date();
		try {
			fromParse = incomeFormat.parse(startTime);
		}catch (Exception ex) {
			Log.i("mk_logs",ex.getMessage());
		}
		
		if (new Date().before(fromParse))
			bRet=true;
		else if (status.equalsIgnoreCase("Scheduled"))
			bRet=true;
		
		return bRet;
	}
	
    /**
     * Takes the first comma-separated part as the longitude and scales it to millionths:
     * "-0.5,51.25" gives -500000. A null or non-numeric value throws, because nothing here catches
     * it.
     */
    public int getGeoLong(){ // coordinatesLL
        Double dLong=Double.valueOf(coordinatesLL.split(",")[0]);
        dLong = dLong * 1E6;
        return dLong.intValue();
    }
    
    /**
     * Takes the second part as the latitude: "-0.5,51.25" gives 51250000. A string with no comma
     * throws ArrayIndexOutOfBoundsException.
     */
    public int getGeoLat(){  // coordinatesLL
        Double dLat=Double.valueOf(coordinatesLL.split(",")[1]);
        dLat = dLat * 1E6;
        return dLat.intValue();
    }
    
	public String getPoly_coordinatesEN() {
		return poly_coordinatesEN;
	}

	public void setPoly_coordinatesEN(String poly_coordinatesEN) {
		this.poly_coordinatesEN = poly_coordinatesEN;
	}

	public String getPoly_coordinatesLL() {
		return poly_coordinatesLL;
	}

	public void setPoly_coordinatesLL(String poly_coordinatesLL) {
		this.poly_coordinatesLL = poly_coordinatesLL;
	}
	
	/**
	 * Null or non-numeric id text returns 0 instead of throwing.
	 */
	public int getId() {
		try {
			return Integer.parseInt(id);
		}
		catch(Exception ex){
			
		}
		return 0;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getLevelOfInterest() {
		return levelOfInterest;
	}

	public void setLevelOfInterest(String levelOfInterest) {
		this.levelOfInterest = levelOfInterest;
	}
	
	
	public String getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}


	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Returns the display form, not the stored text: a time part of "T07:05" becomes "07:05 AM",
	 * followed by the weekday, day, month and year. Null or unparsable input gives "". Only
	 * getIsFutureEvent and copy use the raw value.
	 */
	public String getStartTime() {
		String sRetDate="";
		try {
			Date dateJAVA = incomeFormat.parse(startTime);
			sRetDate=outputFormat.format(dateJAVA);
		}catch (Exception ex) {
		}
		return sRetDate;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Same conversion as getStartTime, applied to the end time.
	 */
	public String getEndTime() {
		String sRetDate="";
		try {
			Date dateJAVA = incomeFormat.parse(endTime);
			sRetDate=outputFormat.format(dateJAVA);
		}catch (Exception ex) {

		}
		return sRetDate;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCorridor() {
		return corridor;
	}

	public void setCorridor(String corridor) {
		this.corridor = corridor;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCurrentUpdate() {
		return currentUpdate;
	}

	public void setCurrentUpdate(String currentUpdate) {
		this.currentUpdate = currentUpdate;
	}

	/**
	 * Same conversion again, applied to the last-modified time.
	 */
	public String getLastModTime() {
		String sRetDate="";
		try {
			Date dateJAVA = incomeFormat.parse(lastModTime);
			sRetDate=outputFormat.format(dateJAVA);
		}catch (Exception ex) {
		}
		return sRetDate;
	}

	public void setLastModTime(String lastModTime) {
		this.lastModTime = lastModTime;
	}

	public String getCoordinatesEN() {
		return coordinatesEN;
	}

	public void setCoordinatesEN(String coordinatesEN) {
		this.coordinatesEN = coordinatesEN;
	}

	public String getCoordinatesLL() {
		return coordinatesLL;
	}

	public void setCoordinatesLL(String coordinatesLL) {
		this.coordinatesLL = coordinatesLL;
	}

	/**
	 * Only getCatICON and getSubCatICON fill these two parts, as a side effect, so getDescription
	 * reads " ()" until one of them has run. The subcategory texts begin with a space.
	 */
	private String sDescriptionCat="";
	private String sDescription="";
	/**
	 * getDrawable fills only one part. With subcategory "Fire", only sDescription is set, giving "
	 * ( Road Hazard)". Text left by an earlier call along the other path remains in place.
	 */
	public String getDescription(){
		return sDescriptionCat + " (" + sDescription + ")";
	}
	
	/**
	 * The subcategory wins whenever it is non-null, even if it is empty. Otherwise the category is
	 * used, and it must then be non-null.
	 */
	public Drawable getDrawable(Context mContext){
		Drawable drawable;
		
		if (subCategory!=null)
			drawable = getSubCatICON(mContext, subCategory);
		else
			drawable = getCatICON(mContext, category);
		
		return drawable;
	}	
	
	/**
	 * Branches are tried top to bottom with exact, case-insensitive matches, so "Traffic" always
	 * takes the incident branch and the volume branch is reached only by "Traffic Volume".
	 * Anything unmatched other than "Works" gets the queue icon and "Road Hazard". Unlike
	 * getSubCatICON, this method leaves the drawable's bounds unset.
	 */
	public Drawable getCatICON(Context mContext, String cat){
		Drawable drawable;
		
	    if (cat.equalsIgnoreCase("Hazard")
	    	|| cat.equalsIgnoreCase("Hazards")
	    	|| cat.equalsIgnoreCase("Hazard(s)"))
	    {
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_other_cause);
	    	sDescriptionCat="Hazard";
	    }
	    else if (cat.equalsIgnoreCase("Infrastructure Issue")
	    		|| cat.equalsIgnoreCase("Infrastructure"))
	    { 
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_signal_failure);
	    	sDescriptionCat="Infrastructure Issue";
	    }
	    else if (cat.equalsIgnoreCase("Special and Planned Events")
	    		|| cat.equalsIgnoreCase("Special"))
	    {
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_queue);
	    	sDescriptionCat="Special and Planned Events";
	    }
	    else if (cat.equalsIgnoreCase("Traffic Incidents")
	    		|| cat.equalsIgnoreCase("Traffic"))
	    {
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_incident);
	    	sDescriptionCat="Traffic Incidents";
	    }
	    else if (cat.equalsIgnoreCase("Traffic Volume")
	    		|| cat.equalsIgnoreCase("Traffic"))
	    {
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_queue);
	    	sDescriptionCat="Traffic Volume";
	    }
	    else{
	    	if (cat.equalsIgnoreCase("Works"))
	    	{
	    		drawable = mContext.getResources().getDrawable(R.drawable.ic_roadwork_on);
	    		sDescriptionCat="Works";
	    	}
	    	else{
	    		drawable = mContext.getResources().getDrawable(R.drawable.ic_queue);
	    		sDescriptionCat="Road Hazard";
	    	}
	    }
		
		return drawable;
	}

    /**
     * Matching is exact apart from case, so the spacing and punctuation of incoming text must
     * match the listed strings. Any subcategory not listed falls through to the queue icon with "
     * Road Hazard".
     */
    public Drawable getSubCatICON(Context mContext, String cat){
		Drawable drawable;
		
	    if (cat.equalsIgnoreCase("Traffic Incidents") || 
	    		cat.equalsIgnoreCase("Traffic Incident") ||
	    		cat.equalsIgnoreCase("Accident") ||
	    		cat.equalsIgnoreCase("Breakdown") ||
	    		cat.equalsIgnoreCase("Emergency Services Incident") ||
	    		cat.equalsIgnoreCase("Collision")
	    )
	    {
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_incident);
	    	sDescription=" Traffic Incident";
	    }
	    else if (cat.equalsIgnoreCase("Industrial Action") ||
	    		cat.equalsIgnoreCase("Sheer Weight of Traffic") ||
	    		cat.equalsIgnoreCase("Shopping")
	    		)
	    { 
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_queue);
	    	sDescription=" Traffic Volume";
	    }
	    else if (cat.equalsIgnoreCase("Works") ||
	    		cat.equalsIgnoreCase("Borough Works") ||
	    		cat.equalsIgnoreCase("Emergency Works") ||
	    		cat.equalsIgnoreCase("TfL Works") ||
	    		cat.equalsIgnoreCase("Utility Works") ||
	    		cat.equalsIgnoreCase("Utility") ||
	    		cat.equalsIgnoreCase("Borough") ||
	    		cat.equalsIgnoreCase("Emergency") ||
	    		cat.equalsIgnoreCase("TfL")
	    		)
	    {
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_roadwork_on);
	    	sDescription=" Road Works";
	    }
	    else if (cat.equalsIgnoreCase("Special & Planned  Events") ||
	    		cat.equalsIgnoreCase("Special") ||
	    		cat.equalsIgnoreCase("Abnormal Load") ||
	    		cat.equalsIgnoreCase("Bridge Lift") ||
	    		cat.equalsIgnoreCase("Abnormal") ||
	    		cat.equalsIgnoreCase("Bridge") ||
	    		cat.equalsIgnoreCase("Ceremonial Event") ||
	    		cat.equalsIgnoreCase("Concert") ||
	    		cat.equalsIgnoreCase("Ceremonial") ||
	    		cat.equalsIgnoreCase("Construction Activity") ||
	    		cat.equalsIgnoreCase("Demonstration") ||
	    		cat.equalsIgnoreCase("Construction") ||
	    		cat.equalsIgnoreCase("Exhibition") ||
	    		cat.equalsIgnoreCase("March/Procession") ||
	    		cat.equalsIgnoreCase("Parade/Celebration") ||
	    		cat.equalsIgnoreCase("Sporting Event") ||
	    		cat.equalsIgnoreCase("Sporting")
	    )
	    {
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_queue);
	    	sDescription=" Special and Planned Events";
	    }
	    else if (cat.equalsIgnoreCase("Barriers") || 
	    		cat.equalsIgnoreCase("Ferry Disruption/Cancellation") ||
	    		cat.equalsIgnoreCase("Signal Timing") ||
	    		cat.equalsIgnoreCase("Traffic Signal")
	    )
	    {
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_signal_failure);
	    	sDescription=" Infrastructure Issue";
	    }
	    else if (cat.equalsIgnoreCase("Burst Water Main") || 
	    		cat.equalsIgnoreCase("Collapsed Manhole") ||
	    		cat.equalsIgnoreCase("Dangerous Structure") ||
	    		cat.equalsIgnoreCase("Fire") ||
	    		cat.equalsIgnoreCase("Flooding") ||
	    		cat.equalsIgnoreCase("Ice on Road") ||
	    		cat.equalsIgnoreCase("Obstruction") ||
	    		cat.equalsIgnoreCase("Spillage") ||
	    		cat.equalsIgnoreCase("Surface Damage") ||
	    		cat.equalsIgnoreCase("Weather") ||
	    		cat.equalsIgnoreCase("Wires Exposed")
	    		)
	    { 
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_other_cause);
	    	sDescription=" Road Hazard";
	    }
	    else{
	    	drawable = mContext.getResources().getDrawable(R.drawable.ic_queue);
	    	sDescription=" Road Hazard";
	    }
	    
		// Sets the bounds to the drawable's own size at the origin, so it can be drawn without
		// further setup.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		drawable.setBounds(0, 0, w, h);
		
		return drawable;
	}    

    /**
     * Copies the raw field values, including the unparsed times. The two polygon coordinate
     * strings and the description parts are not copied and keep their defaults of null and "".
     */
    public DisruptionEvent copy() {
    	DisruptionEvent copy = new DisruptionEvent();
    	copy.id=this.id;
    	copy.status=this.status;
    	copy.severity=this.severity;
    	copy.levelOfInterest=this.levelOfInterest;
    	copy.category=this.category;
    	copy.subCategory=this.subCategory;
    	copy.startTime=this.startTime;
    	copy.endTime=this.endTime;
    	copy.location=this.location;
    	copy.corridor=this.corridor;
    	copy.comments=this.comments;
    	copy.lastModTime=this.lastModTime;
    	copy.currentUpdate=this.currentUpdate;
    	copy.coordinatesEN=this.coordinatesEN;
    	copy.coordinatesLL=this.coordinatesLL;
    	return copy;
    }

}
