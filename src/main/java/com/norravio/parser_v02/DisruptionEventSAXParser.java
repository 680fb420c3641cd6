/*
 * Holds the XML element names and namespace used by the parsing subclass, and opens the feed URL
 * as a stream. The constructor checks the URL string at once. Every stream opener wraps checked
 * exceptions in RuntimeException, so callers only see unchecked failures.
 */
package com.norravio.parser_v02;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DisruptionEventSAXParser {
	final static int ITEM_ID = 0;

	final static String MAX_LATENCY = "Max_Latency";
	final static String REFRESH_RATE = "RefreshRate";
	final static String TIME_TO_ERROR = "TimeToError";

	final static String HEADER = "Header";
	final static String AUTHOR = "Author";
	final static String OWNER = "Owner";
	final static String VERSION = "Version";
	final static String DISPLAY_TITLE = "DisplayTitle";
	final static String PUBLISH_DATE_TIME = "PublishDateTime";
	final static String IDENTIFIER = "Identifier";
	final static String SCHEDULE = "Schedule";
	final static String LANGUAGE = "Language";
	final static String ROOT = "Root";
	final static String DISRUPTIONS = "Disruptions";
	final static String DISRUPTION = "Disruption";
	final static String ID = "id";
	final static String STATUS = "status";
	final static String SEVERITY = "severity";
	final static String LEVEL_OF_INTEREST = "levelOfInterest";
	final static String CATEGORY = "category";
	final static String SUB_CATEGORY = "subCategory";
	final static String START_TIME = "startTime";
	final static String END_TIME = "endTime";
	final static String LOCATION = "location";
	final static String CORRIDOR = "corridor";
	final static String COMMENTS = "comments";
	final static String CURRENT_UPDATE = "currentUpdate";
	final static String LAST_MOD_TIME = "lastModTime";
	final static String CAUSE_AREA = "CauseArea";
	final static String DISPLAY_POINT = "DisplayPoint";
	final static String POINT = "Point";
	final static String COORDINATES_EN = "coordinatesEN";
	final static String COORDINTES_LL = "coordinatesLL";
	final static String BOUNDARY = "Boundary";
	final static String POLYGON = "Polygon";
	final static String POLY_COORDINATES_EN = "poly_coordinatesEN";
	final static String POLY_COORDINATES_LL = "poly_coordinatesLL";

	/**
	 * Every element lookup in parse is qualified with this URI, so elements outside this namespace
	 * never match.
	 */
	public final String TFL_NAMESPACE_TIMS = "http://www.tfl.gov.uk/tims/1.0";

	/**
	 * Set by the constructor and replaced by getInputStream2; after that call, the other openers
	 * read the second feed too.
	 */
	private URL feedUrl;

	/**
	 * A malformed string fails here, at construction, as an unchecked exception.
	 */
	protected DisruptionEventSAXParser(String feedUrl) {
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	protected InputStream getInputStream() {
		try {
			// Opens a new connection on each call; the caller owns the returned stream.
			return feedUrl.openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// TFL Stream
	protected InputStream getInputStream2() {
		try {
			// Assigns the field, not a local, so the switch to this feed persists.
			feedUrl = new URL("http://www.tfl.gov.uk/tfl/businessandpartners/syndication/feed.aspx?email=user@mail.example&feedId=40");
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
		try {
			return feedUrl.openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// Opens the feed and logs its length and content
	protected InputStream getInputStreamII() {
		try {
			URLConnection connection = feedUrl.openConnection();
			// Reads the whole body into memory before logging, so large feeds are held twice: as a
			// string and as bytes.
			String content = convertStreamToString(connection.getInputStream());
			// getContentLength returns -1 when the server sends no length header.
			Log.i("MK", "XML Stream length: " + String.valueOf(connection.getContentLength()));
			Log.i("MK", "XML Stream content: " + content);
			// The content has been read, so the caller gets it again from memory.
			return new ByteArrayInputStream(content.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// convert InputStream to String
	public static String convertStreamToString(java.io.InputStream is) {
		// The "\\A" delimiter matches only at the start of input, so the single token is the whole
		// stream; an empty stream makes hasNext false and returns "".
		java.util.Scanner s = new java.util.Scanner(is, "UTF-8").useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

}
