package com.norravio.parser;

import android.content.SharedPreferences;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Sax parser which uses the Providers default parser
 * (For well formed XML) to get CCTV cameras
 */

public class GetCameraSAXParser extends _BaseFeedParser {
	static final String SYNDICATED_FEED = "syndicatedFeed";
	
	public GetCameraSAXParser(String aURL,SharedPreferences preferences) {
		super(aURL,preferences);
	}

	//TODO: simplify or refactor this method to avoid code duplication
	@Override
	public List<Camera> parse() {
		// One mutable Camera is refilled for every item and copied when the item ends. A field an
		// item omits keeps the previous item's value.
		final Camera currentCamera = new Camera();
		RootElement root = new RootElement(SYNDICATED_FEED);
		final List<Camera> Cameras = new ArrayList<Camera>();
		Element channel = root.getChild("channel");
		// The channel ends after its items; each item has already been added when it ended.
		channel.setEndElementListener(new EndElementListener(){
			public void end() {
			}
		});
		// pubDate goes into the shared camera. If it comes before the items, every item copy
		// carries it.
		channel.getChild("pubDate").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentCamera.setDate(body);
			}
		});
		
		//Ignore the following values as not required from the channel
		channel.getChild("copyright").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
			}
		});
		channel.getChild("ttl").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
			}
		});
		
		//Read in the Item
		Element item = channel.requireChild("item");
		item.setEndElementListener(new EndElementListener(){
			public void end() {
				Cameras.add(currentCamera.copy());
			}
		});
		
		item.getChild("title").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentCamera.setTitle(body);
			}
		});
		
		item.getChild("link").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentCamera.setLink(body);
			}
		});
		
		item.getChild("description").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentCamera.setDescription(body);
			}
		});
		
		// Matches only when both the namespace URI and the local name are exact: georss:point.
		item.getChild("http://www.georss.org/georss", "point").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentCamera.setGeoRSSPoints(body);
			}
		});

		// Read the lat and long of the TfL geo point
		Element TFLGeo = item.getChild("http://www.tfl.gov.uk/tfl/syndication/namespaces/geo", "Point");
	    TFLGeo.setEndElementListener(new EndElementListener(){
			public void end() {
			}
		});
		// Latitude and longitude come from the Point's children; Point's own end listener does
		// nothing.
		TFLGeo.getChild("http://www.tfl.gov.uk/tfl/syndication/namespaces/geo","lat").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentCamera.setGeoLat(body);
			}
		});

		TFLGeo.getChild("http://www.tfl.gov.uk/tfl/syndication/namespaces/geo","long").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentCamera.setGeoLong(body);
			}
		});
		
	
		// Run the XML parser
		
		try {
			// getInputStream here returns a String, so Xml.parse reads the document text from a
			// string.
			String	iStream = getInputStream();
			Xml.parse(iStream, root.getContentHandler());
			
			/*We use this to save a version to the sd card.*/
			boolean haveSavedXML = preferences.getBoolean("cctv_xml", false);
			if (haveSavedXML == false){
				storeXMLFileOnSD("cctv_xml", iStream);
			}

		} catch (Exception e) {
			// On any failure, fetches and parses once more. The list is not cleared, so entries
			// added before the failure remain. A second failure is rethrown unchecked.
			try {
				
				String	iStream = getInputStream();
				Xml.parse(iStream, root.getContentHandler());
			
			} catch (SAXException SEx){
				Log.i("mk_TrafficCameraSAXParser", SEx.getMessage());
				throw new RuntimeException(SEx);
				
			} catch (Exception Ex){
				
				Log.i("mk_TrafficCameraSAXParser", Ex.getMessage());
				throw new RuntimeException(Ex);
				

			}

		}
		return Cameras;
	}
		
}
