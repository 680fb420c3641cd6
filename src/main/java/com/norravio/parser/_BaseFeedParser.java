/*
 * Fetches a camera feed's XML as one String, either from the network or from a copy kept on
 * external storage, and can save such a copy. A boolean preference under the key cctv_xml chooses
 * the source: when true, the fetch methods read the stored file instead of the URL, and
 * storeXMLFileOnSD turns that flag on after a write. The URL is parsed once in the constructor,
 * where the preferences editor is also created and then shared by later writes. Concrete parsers
 * such as the SAX one hand the returned String to their own XML parser.
 */
package com.norravio.parser;

import android.content.SharedPreferences;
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

public abstract class _BaseFeedParser implements FeedParser {
	
	// Names of the XML tags
	static final String GEORSS_NAMESPACE = "http://www.georss.org/georss";
	static final String GEO_NAMESPACE = "http://www.tfl.gov.uk/tfl/syndication/namespaces/geo";
	static final String CHANNEL = "channel";

	static final String HEADER = "header";
	static final String PUB_DATE = "pubDate";
	
	static final String ITEM = "item";
	static final String TITLE = "title";
	static final String DESCRIPTION = "description";
    static final String LINK = "link";

	static final String POINT = "point";
	static final String LAT = "lat";
	static final String LONG = "long";
	static final String GEO_POINT = "Point";
	static final String PUBLISHED_DATE = "publishDateTime";
	
	static final String CAMERA_LIST = "cameraList";
	static final String CAMERA = "camera";

	static final double GEO_LAT = 0.0;
	static final double GEO_LONG = 0.0;
	static final int    ITEM_ID = 0;
	static final String AAPP_TAG = "_BaseFeedParser";

	// Private
	private final URL feedUrl;
	/**
	 * Read on each fetch, so changing cctv_xml switches the source without rebuilding the parser.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
		
	
	/**
	 * The editor is taken before the URL is parsed, so a null preferences object fails first, with
	 * a NullPointerException from edit().
	 */
	protected _BaseFeedParser(String feedUrl, SharedPreferences preferences) {
		this.preferences = preferences;
		editor = preferences.edit();
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	
	protected String getInputStream() {
		InputStream iStream;
		String sXMLdata; 
		try {
			// When the flag is set the network is not touched; an unreadable file yields whatever
			// lines were read, possibly an empty string, rather than an exception.
			if (preferences.getBoolean("cctv_xml",false)){
				sXMLdata = readXMLFileOnSD();
			} else {
				// An IOException from opening the connection is wrapped below; failures while
				// copying arrive already unchecked from copyStream.
				iStream = feedUrl.openConnection().getInputStream();
				sXMLdata = convertStreamToString(iStream);
			}
			return sXMLdata;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
		
	
	/**
	 * Same as getInputStream, except that a network fetch is also saved as cctv_xml.xml, the file
	 * readXMLFileOnSD reads, when the body has at least 100 characters; that save sets the flag,
	 * so later fetches through either method read the saved copy.
	 */
	protected String getInputStreamCRAP() {
		InputStream iStream;
		String sXMLdata; 
		try {
			if (preferences.getBoolean("cctv_xml",false)){
				sXMLdata = readXMLFileOnSD();
			} else {
				iStream = feedUrl.openConnection().getInputStream();
				sXMLdata = convertStreamToString(iStream);
				storeXMLFileOnSD("cctv_xml",sXMLdata);
			}
			return sXMLdata;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Returns null unless the URL equals the one fixed link address (ignoring case) and the flag
	 * is set; it never falls back to the network.
	 */
	protected String getInputStreamFromFile() {
		String sXMLdata = null;
		try {
			// only the CCTV link file can be served from the copy on the SD card
			if ("http://tfl.datadigest.co.uk/links/getLinkFile/1".equalsIgnoreCase(feedUrl.toString())){
				if (preferences.getBoolean("cctv_xml",false)){
					sXMLdata = readXMLFileOnSD();
				}
			} 
			return sXMLdata;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}
		
/**
 * Reads cctv_xml.xml from a fixed folder on external storage line by line. readLine drops line
 * endings and none are added back, so lines <a> and <b> come back as <a><b>.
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
	 * Buffers the whole stream in memory, then decodes it with the platform default charset
	 * through ByteArrayOutputStream.toString(); both streams are closed afterwards, and a failed
	 * close is only printed.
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
	 * Copies in 1024-byte chunks until read returns -1. A failed read is rethrown unchecked, so a
	 * partial copy is never taken for the whole feed.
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
    * Writes sBody to <sFileName>.xml in a fixed folder on external storage, creating the folder if
    * needed. A body shorter than 100 characters is ignored entirely, so a 99-character body leaves
    * any existing copy and the flag as they were.
    */
   protected void storeXMLFileOnSD(String sFileName, String sBody) {	   
		
	try {					
		if (sBody.length()>=100) {	
		      	File root = new File(Environment.getExternalStorageDirectory(), "LondonTraffic");
		    	if (!root.exists()) {
		    		root.mkdirs();
		    	}
		    	File gpxfile = new File(root, sFileName+".xml" );
		    	// The old file is deleted and recreated so the append-mode writer below starts
		    	// from an empty file rather than adding to the previous copy.
		    	if (gpxfile.exists()){
		    		gpxfile.delete();
		    	} 
		        
			    gpxfile.createNewFile();    

			    BufferedWriter buf = new BufferedWriter(new FileWriter(gpxfile, true)); 
			    //append text in the file...
			    buf.append(sBody);
			    buf.newLine();
			    buf.close();
			    
			    // Set only after the writer has closed, so an IOException earlier skips it; the
			    // key is always cctv_xml, whatever sFileName is.
			    editor.putBoolean("cctv_xml",true);
			    editor.commit();
			    
			    }
		    } catch (IOException e) {
		              e.printStackTrace();
		        }
	}
	
}
