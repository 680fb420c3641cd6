/*
 * Holds the feed URL and opens input streams for the SAX subclass, and defines the element-name
 * constants its listeners match. getInputStream opens the current URL, while getInputStream2 first
 * replaces that URL with a fixed feed. Checked exceptions are rewrapped as RuntimeException.
 */
package com.norravio.parser_v02;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class RoadsideMessage_v02_SAXParser {
	
	private URL feedUrl;

	/**
	 * A malformed URL fails here at construction, so the stream methods can rely on feedUrl being
	 * set.
	 */
	protected RoadsideMessage_v02_SAXParser(final String feedUrl){
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	protected InputStream getInputStream() {
		try {
			// Each call opens a new connection, so every parse reads the feed afresh.
			return feedUrl.openConnection().getInputStream();
		} catch (Exception e) {
			throw new RuntimeException(e);
			
		}
	}
	
	/**
	 * Switches to the fixed syndication feed URL and opens it.
	 */
	protected InputStream getInputStream2() {
		try {
			// The reassignment persists, so any later getInputStream call also reads this fixed
			// feed instead of the constructor's URL.
			feedUrl = new URL("http://www.tfl.gov.uk/tfl/businessandpartners/syndication/feed.aspx?email=user@mail.example&feedId=33");
			
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
		
		try {		
			return feedUrl.openConnection().getInputStream();
		} catch (Exception e) {
			throw new RuntimeException(e);
			
		}	
	}
	
	

	// Header Data
	static final int ITEM_ID = 0;
	
	// XML namespace
	static final String XMLNS_NAMESPACE = "http://www.tfl.gov.uk/vms/1.0"; 

	// XML Root Element
	static final String ROOT = "Root";
	
	static final String HEADER = "Header";
	static final String IDENTIFIER = "Identifier";
	static final String DISPLAY_TITLE = "DisplayTitle";
	static final String VERSION = "Version";
	static final String PUBLISH_DATE_TIME =	"PublishDateTime";
	static final String AUTHOR = "Author";
	static final String OWNER = "Owner";
	static final String REFRESH_RATE = "RefreshRate";
	static final String MAX_LATENCY = "Max_Latency";
	static final String TIME_TO_ERROR = "TimeToError";
	static final String SCHEDULE = "Schedule";
	static final String LANGUAGE = "Language";
	
	/**
	 * These Sign child names are lowercase while the Header names are capitalised, and matching is
	 * case-sensitive, so each must match the feed exactly.
	 */
	static final String SIGNS = "Signs";
	static final String SIGN = "Sign";
	static final String SITEID = "siteid"; 
	static final String EASTING = "easting" ;
	static final String NORTHING = "northing";
	static final String SIGNTEXT = "signtext";
	static final String ROADNR = "roadnr";
	


}
