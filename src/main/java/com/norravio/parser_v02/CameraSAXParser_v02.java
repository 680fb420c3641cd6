/*
 * Holds tag names for the camera feed and supplies its input: a replaceable URL, a stream opened
 * from it, and a fallback that maps known link addresses to alternative feed addresses. Helpers
 * turn a stream into a String and read or write a copy on external storage. getInputStream2
 * changes feedUrl as a side effect, so later getInputStream calls on the same object go to the
 * alternative address. Each stream returned is open and left to the caller to close.
 */
package com.norravio.parser_v02;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class CameraSAXParser_v02 {
    

	// Names of the XML tags
	static final String AAPP_TAG = "CameraSAXParser_v02";
	
	// HEADER
	static final String SYNDICATED_FEED = "syndicatedFeed";
	/**
	 * Header tag names; CameraSAXEvents_v02 registers no listeners for header's children.
	 */
	static final String HEADER = "header";
	static final String AUTHOR = "author";
	static final String PUBLISH_DATE_TIME = "publishDateTime";
	static final String IDENTIFIER = "identifier";
	static final String TIME_TO_ERROR = "timeToError";
	static final String ERROR_MESSAGE = "errorMessage";
	static final String OVERRIDE_MESSAGE = "overrideMessage";

	static final String OWNER = "owner";
	static final String VERSION = "version";
	static final String MAX_LATENCY = "max_Latency";
	static final String REFRESH_RATE = "refreshRate"; 
	static final String LOGO = "logo";
	static final String FEED_INFO = "feedInfo";
 
	// CAMERA LIST
	static final String CAMERA_LIST = "cameraList";
	static final String ROOT_URL = "rooturl";
	static final String CAMERA = "camera";
	    
	// CAMERA
	static final String CAMERA_ID = "id"; //an attribute of CAMERA
	static final String CAMERA_AVAILABEL = "available";//an attribute of CAMERA

	static final String CORRIDOR = "corridor";
	static final String LOCATION = "location";
	static final String CURRENT_VIEW = "currentView";
	static final String FILE = "file";
	static final String CAPTURE_TIME = "captureTime"; 
	static final String LAT = "lat";
	static final String LNG = "lng";
	static final String OSGR = "osgr";
	static final String POST_CODE = "postCode";

	/**
	 * Not final, because setFeedUrl replaces it, including when called from getInputStream2.
	 */
	private URL feedUrl;
	
	/**
	 * Delegates to setFeedUrl, which can be called again later to set a new URL.
	 */
	protected CameraSAXParser_v02(String feedUrl){
		setFeedUrl (feedUrl);	
	}
	
	/**
	 * Each call replaces feedUrl. A malformed string throws unchecked and leaves the previous URL
	 * in place.
	 */
	public void setFeedUrl (String feedUrl) {
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Opens a new connection to the current feedUrl on every call; any failure is rethrown
	 * unchecked.
	 */
	protected InputStream getInputStream() {
		try {
			return feedUrl.openConnection().getInputStream();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Checks the current URL against three fixed link addresses and swaps in the matching
	 * alternative; any other URL is opened unchanged. No replacement equals a later link, so at
	 * most one swap happens per call.
	 */
	protected InputStream getInputStream2() {
		// Matched with equals, so case and every character must agree exactly, unlike the
		// case-insensitive check in _BaseFeedParser.
		if (feedUrl.toString().equals("http://tfl.datadigest.co.uk/links/getLinkFile/1")){
			setFeedUrl ("http://www.tfl.gov.uk/tfl/businessandpartners/syndication/feed.aspx?email=feeds@mail.example&feedId=38");
		} 
		if (feedUrl.toString().equals("http://tfl.datadigest.co.uk/links/getLinkFile/3")){
			setFeedUrl ("http://www.tfl.gov.uk/tfl/businessandpartners/syndication/feed.aspx?email=feeds@mail.example&feedId=40");
		} 
		if (feedUrl.toString().equals("http://tfl.datadigest.co.uk/links/getLinkFile/2")){
			setFeedUrl("http://www.tfl.gov.uk/tfl/businessandpartners/syndication/feed.aspx?email=feeds@mail.example&feedId=33");

		}
		try {
			return feedUrl.openConnection().getInputStream();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the whole stream into memory and decodes it with the platform default charset; both
	 * streams are closed afterwards, and a failed close is only printed.
	 */
	public String convertStreamToString(InputStream is){
		
		ByteArrayOutputStream oas = new ByteArrayOutputStream();
		copyStream(is, oas);
		String t = oas.toString();
	    try {
			oas.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1. A failed read is rethrown unchecked, so
	 * partial data is never taken for the whole feed.
	 */
	private void copyStream(InputStream is, OutputStream os){

        final int buffer_size=1024;

        try{
        	byte[] bytes=new byte[buffer_size];
        	for(;;){
        		int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
               }
        	}
        	catch(Exception ex){
        		throw new RuntimeException(ex);
        	}
	}
	

/**
 * Joins the stored file's lines with no separator, since readLine drops line endings; on
 * IOException it returns whatever was read, possibly an empty string.
 */
private String readXMLFileOnSD(){
	    
	   StringBuilder  total = new StringBuilder();	
	   try {
			File f = new File(Environment.getExternalStorageDirectory() + "/LondonTraffic/cctv_xml.xml");
			FileInputStream fileIS = new FileInputStream(f);
			BufferedReader buf = new BufferedReader(new InputStreamReader(fileIS));
		    String readString = new String();
		    

			while ( (readString = buf.readLine()) != null ) {
		    	  total.append(readString);
		    	}
		    
		    total.trimToSize();
		    buf.close();
		    	
	    } catch (IOException e) {
	          e.printStackTrace();
	    }
	 return total.toString(); 
}

	/**
	 * Same write as in _BaseFeedParser, but no preference flag is set; a body under 100 characters
	 * is skipped without touching the file.
	 */
	protected void storeXMLFileOnSD(String sFileName, String sBody) {	   
		
		try {					
			if (sBody.length()>=100) {	
			      	File root = new File(Environment.getExternalStorageDirectory(), "LondonTraffic");
			    	if (!root.exists()) {
			    		root.mkdirs();
			    	}
			    	File gpxfile = new File(root, sFileName+".xml" );
			    	// Deleting and recreating the file lets the append-mode writer start from
			    	// empty.
			    	if (gpxfile.exists()){
			    		gpxfile.delete();
			    	} 
			        
				    gpxfile.createNewFile();    
	
				    BufferedWriter buf = new BufferedWriter(new FileWriter(gpxfile, true)); 
				    //append text in the file...
				    buf.append(sBody);
				    // One line break is added after the body, so the stored file ends with a
				    // newline that the fetched text may lack.
				    buf.newLine();
				    buf.close();
				    				    
				    }
			    } catch (IOException e) {
			              e.printStackTrace();
			        }
		}
}
