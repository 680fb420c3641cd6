/*
 * Base for roadside message parsers: it keeps the feed URL and names the XML elements and header
 * fields that subclasses match.
 */
package com.norravio.parser;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
* SAXFeedParser for RoadsideMessage.
* Use by extending
*/
public class RoadsideMessageSAXFeedParser {

	static final String OWNER = "Owner";
	static final String AUTHOR = "Author";
	static final String VERSION = "Version";

	
	static final String PUBLISHED_DATE_TIME = "PublishDateTime";
	static final String DISPLAY_TITLE = "DisplayTitle";
	static final String LANGUAGE = "Language";
	static final String REFRESH_RATE = "RefreshRate";
	
	static final String ERROR_MESSAGE = "ErrorMessage";
	static final String MAX_LATENCY = "Max_Latency";
	static final String TIME_TO_ERROR = "TimeToError";
	static final String SCHEDULE = "Schedule";
	static final String OVERRIDE_MESSAGE= "OverrideMessage";
	static final String LOGO= "Logo";
	static final int ITEM_ID = 0;

	static final String ROOT = "Root";
	static final String HEADER = "Header";
	static final String IDENTIFIER = "Identifier";
	
	/**
	 * Element names for one sign entry; they are lower case while the header names are mixed case,
	 * and SAX matching is case-sensitive.
	 */
	static final String VMS_UPDATE_TIME = "updatetime";
	static final String SITEID = "siteid";
	static final String EASTING = "easting";
	static final String NORTHING = "northing";
	static final String SIGNTEXT = "signtext";
	static final String ROADNR = "roadnr";
	static final String VMS_SIGN = "vmssign";
	static final String VMS = "vms";
	private final URL feedUrl;

	/**
	 * A malformed address fails at construction with an unchecked RuntimeException, so feedUrl is
	 * always set on a built instance.
	 */
	protected RoadsideMessageSAXFeedParser(String feedUrl){
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	protected InputStream getInputStream() {
		try {
			// Opens a new connection on each call, so every call returns a new stream that the
			// caller must close; I/O failures are rethrown unchecked.
			return feedUrl.openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
}
