/*
 * Holds one camera record as twelve raw strings plus a favourite flag, and derives display values
 * from them on demand. getParsedString and setParsedString write and read the same twelve fields
 * in the same order as a pipe-delimited line, so an instance can be stored as text and rebuilt.
 * The derived getters parse every time they are called: the capture time becomes a formatted date
 * string, latitude and longitude become integer millionths of a degree, the location loses its
 * HTML markup, and the link joins a fixed prefix with the root URL and file. The date and
 * coordinate getters return "" or 0 on bad input instead of throwing.
 */
package com.norravio.parser_v02;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.norravio.londontraffic.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Camera_v02 implements Comparable<Camera_v02> {
	private String rootURL;
	private String camera_id;
	private String available;
	private String corridor;
	private String location;
	private String currentView;
	private String file;
	private String captureTime;
	private String lat;
	private String lng;
	private String osgr;
	private String postCode;
	/**
	 * oDateTime keeps the raw capture time last read by getDateTime, and sDateTime its last
	 * formatted result; both are overwritten on every call.
	 */
	String oDateTime="";
	/**
	 * Both formats use the device's default locale and time zone. Incoming text looks like
	 * "yyyy-MM-ddTHH:mm:ss", with hours 1-24 under kk; output hours run 1-12 with AM/PM.
	 */
	SimpleDateFormat incomeFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk':'mm':'ss");
	/**
	 * SimpleDateFormat instances keep internal state while parsing and formatting, so these
	 * per-object formatters must not be used from two threads at once.
	 */
	SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a E dd MMM yyyy");
	String sDateTime;
	
	
	//Favorites
	private boolean favorite;;
	
	/**
	 * Writes the fields in exactly the order setParsedString reads them back. A null field is
	 * written as the text "null", and a field that itself contains "|" would shift every later
	 * token on reading, so no field may contain that character.
	 */
	public String getParsedString(){
		return rootURL+"|"+
		camera_id+"|"+
		available+"|"+
		corridor+"|"+
		location+"|"+
		currentView+"|"+
 		file+"|"+
		captureTime+"|"+
 		lat+"|"+
 		lng+"|"+
		osgr	+"|"+
		postCode;
	}
	
	/**
	 * Empty fields are kept in place, so an empty postcode reads back as "". Fewer than twelve
	 * fields throws ArrayIndexOutOfBoundsException.
	 */
	public void setParsedString(String line){
		// The pipe is escaped because split takes a regular expression, where a bare | would match
		// the empty string at every position. Tokens past the twelfth are ignored.
		String[] tokens = line.split("\\|", -1);
		this.setRootURL(tokens[0]);
		this.setCamera_id(tokens[1]);
		this.setAvailable(tokens[2]);
		this.setCorridor(tokens[3]);
		this.setLocation(tokens[4]);
		this.setCurrentView(tokens[5]);
		this.setFile(tokens[6]);
		this.setCaptureTime(tokens[7]);
		this.setLat(tokens[8]);
		this.setLng(tokens[9]);
		this.setOsgr(tokens[10]);
		this.setPostCode(tokens[11]);

	}
	
	/**
	 * The flag lives only in this object: getParsedString does not write it, hashCode does not
	 * read it and copy does not carry it over, so a rebuilt or copied instance starts as false.
	 */
	public void setFavorite(boolean Ffavorite){
		favorite=Ffavorite;
	}
	
	public boolean getFavourite(){
		return favorite;
	}
	
	/**
	 * Boolean.valueOf is true only for the text "true" in any case, so null, "" or "yes" all give
	 * false.
	 */
	public boolean getCameraAvailable(){
		if (!(Boolean.valueOf(available)))
			return Boolean.valueOf(available);
		else
			return Boolean.valueOf(available);
	}

	
	/**
	 * Returns an empty string when the capture time is missing or does not parse.
	 */
	public String getDateTime(){
		//#DateTime (xml)  -> #DateTime (Java Date) -> #DateTime (@Android)
		oDateTime=this.getCaptureTime();
		// Example: a time part of "T14:30:00" comes out as "02:30 PM", followed by the weekday,
		// day, month and year in the device locale. A null capture time throws on trim and ends in
		// the catch, the same as a badly formatted one.
		try {
			//#DateTime (xml)  -> #DateTime (Java Date)
			Date dateJAVA = incomeFormat.parse(oDateTime.trim());			
			//#DateTime (Java Date) -> #DateTime (@Android)
			sDateTime=outputFormat.format(dateJAVA);
		}
		catch(Exception ex){
			if (Constants.DEVELOPER_MODE) {
				Log.i("mk_logs",ex.getMessage());
			}
			sDateTime="";
		}
		return sDateTime;
	}
	
	/**
	 * No separator is inserted, so any "/" between the prefix, the root URL and the file must
	 * already be in the stored values; a null part appears as the text "null".
	 */
	public String getLink(){
		return "http://www.tfl.gov.uk"+getRootURL()+getFile();
	}

    /**
     * Converts decimal degrees to integer millionths, truncating toward zero: "51.25" gives
     * 51250000. Any failure, including a null latitude reaching trim, returns 0, which callers
     * cannot tell apart from a real zero.
     */
    public int getGeoLat(){
    	int geoLat=0;
    	try {
    		Double dLat=Double.parseDouble(this.getLat().trim());
    		
    		geoLat = (int) (dLat * 1E6);
    	}
    	catch(Exception ex){
    		if (Constants.DEVELOPER_MODE)
    			Log.i("DOUBLE error",this.getLat());
    	}
        return geoLat;
    }

    /**
     * Same scheme as getGeoLat, applied to the longitude: "-0.5" gives -500000, and any failure
     * gives 0.
     */
    public int getGeoLong(){
    	int geoLong=0;
    	try {
    		Double dLong=Double.parseDouble(this.getLng().trim());
    		geoLong = (int) (dLong * 1E6);
    	}
    	catch(Exception ex){
    		if (Constants.DEVELOPER_MODE)
    			Log.i("DOUBLE error",this.getLng());
    	}
        return geoLong;
    }
	
	public String getRootURL() {
		return rootURL;
	}

	public void setRootURL(String rootURL) {
		this.rootURL = rootURL;
	}

	public String getCamera_id() {
		return camera_id;
	}

	public void setCamera_id(String camera_id) {
		this.camera_id = camera_id;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getCorridor() {
		return corridor;
	}

	public void setCorridor(String corridor) {
		this.corridor = corridor;
	}

	/**
	 * Each read passes the stored text through Html.fromHtml, so tags are dropped and entities
	 * decoded; for example "A &amp; B" reads as "A & B". The raw markup is never returned.
	 */
	public String getLocation() {
		Spanned marked_up = Html.fromHtml(location);
		return marked_up.toString();
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCurrentView() {
		return currentView;
	}

	public void setCurrentView(String currentView) {
		this.currentView = currentView;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getCaptureTime() {
		return captureTime;
	}

	public void setCaptureTime(String captureTime) {
		this.captureTime = captureTime;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String longe) {
		this.lng = longe;
	}

	public String getOsgr() {
		return osgr;
	}

	public void setOsgr(String osgr) {
		this.osgr = osgr;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
  
    /**
     * Location is copied through getLocation, so the copy holds the markup-free text rather than
     * the raw value. The favourite flag is not copied and starts as false.
     */
    public Camera_v02 copy() {
    	Camera_v02 copy = new Camera_v02();
    	copy.setRootURL(this.getRootURL());
    	copy.setCamera_id(this.getCamera_id());
    	copy.setAvailable(this.getAvailable());
    	copy.setCorridor(this.getCorridor());
    	copy.setLocation(this.getLocation());
    	copy.setCurrentView(this.getCurrentView());
    	copy.setFile(this.getFile());
    	copy.setCaptureTime(this.getCaptureTime());
    	copy.setLat(this.getLat());
    	copy.setLng(this.getLng());
    	copy.setOsgr(this.getOsgr());
    	copy.setPostCode(this.getPostCode());
    	return copy;
    }

	/**
	 * Every pair compares as equal, so a stable sort leaves a list of these in its original order.
	 */
	@Override
	public int compareTo(Camera_v02 arg0) {
		return 0;
	}
	
    /**
     * Folds the twelve string fields in a fixed order with multiplier 31, with null contributing
     * 0; int overflow simply wraps. The favourite flag does not affect the result.
     */
    @Override
    public int hashCode() {
    	//Custom hash code generation
    	int prime = 31;
    	int result = 1;    	
    	result = ((result * prime) + ((this.available == null) ? 0 : this.available.hashCode()));
    	result = ((result * prime) + ((this.camera_id == null) ? 0 : this.camera_id.hashCode()));
    	result = ((result * prime) + ((this.captureTime == null) ? 0 : this.captureTime.hashCode()));
    	result = ((result * prime) + ((this.corridor == null) ? 0 : this.corridor.hashCode()));
    	result = ((result * prime) + ((this.currentView == null) ? 0 : this.currentView.hashCode()));
    	result = ((result * prime) + ((this.file == null) ? 0 : this.file.hashCode()));
    	result = ((result * prime) + ((this.lat == null) ? 0 : this.lat.hashCode()));
    	result = ((result * prime) + ((this.location == null) ? 0 : this.location.hashCode()));
    	result = ((result * prime) + ((this.lng == null) ? 0 : this.lng.hashCode()));
    	result = ((result * prime) + ((this.osgr == null) ? 0 : this.osgr.hashCode()));
    	result = ((result * prime) + ((this.postCode == null) ? 0 : this.postCode.hashCode()));
    	result = ((result * prime) + ((this.rootURL == null) ? 0 : this.rootURL.hashCode()));
    	return result;
    }	

}
