/*
 * Holds the tag names of a traffic-event XML feed and opens a connection to one feed URL given at
 * construction. The URL string is parsed once in the constructor, so a malformed string fails
 * there, unchecked, before any network access. getInputStream then opens a fresh connection on
 * each call and hands the raw byte stream to the caller, who must close it. No parsing happens in
 * this class.
 */
package com.norravio.parser;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class TrafficeEventSAXFeedParser {
    
	// Names of the XML tags
	
	static final String ROOT = "Root";
	
	/**
	 * Spellings differ in case from tag to tag (Header, rr_event, gridEasting, PostCodeStart), so
	 * a case-sensitive match must use each constant exactly as written.
	 */
	static final String HEADER = "Header";
    static final String DISPLAY_TITLE ="DisplayTitle";
    static final String PUBLISHED_DATE_TIME = "PublishDateTime";
    static final String IDENTIFIER = "Identifier";
    static final String TIME_TO_ERROR ="TimeToError";
    static final String ERROR_MESSAGE = "ErrorMessage";
    static final String OVERRIDE_MESSAGE = "OverrideMessage";
    static final String OWNER ="Owner";
    static final String LANGUAGE ="Language";
    static final String VERSION = "Version";
    static final String MAX_LATENCY = "Max_Latency";
    static final String REFRESH_RATE ="RefreshRate";
    static final String LOGO = "Logo";
    
	static final String SCHEDULE = "Schedule";
    static final String RR_EVENT = "rr_event";
	static final String ROAD_RUNNER =  "roadrunner";
	static final String CATEGORY = "category";
	static final String DESCRIPTION = "description";
    static final String EVENT_TYPE = "event_type";
    static final String EVENT_START_DATE = "eventstartdate";
    static final String EVENT_START_TIME = "eventstarttime";
    static final String EVENT_END_DATE = "eventenddate";
    static final String EVENT_END_TIME = "eventendtime";
    static final int    ITEM_ID = 0;

    static final String LAST_MODIFIED_TIME ="lastmodifiedtime";
    static final String LOCATION = "location";
    static final String AUTHOR = "Author";
    static final String POST_CODE_START = "PostCodeStart";
    static final String POST_CODE_END  = "PostCodeEnd";
    static final String SECTOR = "sector";
    static final String GRID_EASTING ="gridEasting";
    static final String GRID_NORTHING = "gridNorthing";
    
    static final String LTD_IS_ID = "ltisid";
    static final String TITLE = "title";
    static final String SEVERITY = "severity";
    static final String REMARK_DATE ="remarkDate";
    static final String REMARK_TIME = "remarkTime";
    static final String REMARK = "remark";
        
	// Private
	private final URL feedUrl;
	
	/**
	 * Protected, so instances come from subclasses or this package; MalformedURLException is
	 * wrapped in RuntimeException, so callers need no checked handler.
	 */
	protected TrafficeEventSAXFeedParser(String feedUrl){
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each call opens a new connection, so calling twice fetches the feed twice; any IOException
	 * is rethrown unchecked.
	 */
	protected InputStream getInputStream() {
		try {
			return feedUrl.openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
 
}
