/*
 * Turns a namespaced roadside sign XML feed into a list of RoadsideMessage_v02 objects using
 * android.sax listeners. parse() attaches listeners under the root, and every listener writes into
 * one shared message. Each end of Header or Sign appends a copy of that message to the list. The
 * feed URL given to the constructor is read first; if that fails, the fallback stream from the
 * superclass is parsed instead.
 */
package com.norravio.parser_v02;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RoadsideMessage_v02_SAXEvents extends RoadsideMessage_v02_SAXParser {
	
	final static String TAG = "DisruptionEventSAXEvents";
	
	Context context;
	
	public RoadsideMessage_v02_SAXEvents(Context context, String feedUrl) {
		super(feedUrl);
		this.context = context;
	}

	/**
	 * Entries come back in document order, and the first comes from the Header end, so it holds
	 * header fields with sign fields still unset.
	 */
	public List<RoadsideMessage_v02> parse(){

		// A single instance is filled by every element and copied at each end. Each Sign starts
		// with no position and empty texts, so one that omits them keeps none of the previous
		// Sign's values.
		final RoadsideMessage_v02 currentMessage = new RoadsideMessage_v02();
		// Every lookup below uses this same namespace, so elements in another namespace or none
		// are not matched and their listeners never fire.
		RootElement root = new RootElement(XMLNS_NAMESPACE, ROOT);
		final List<RoadsideMessage_v02> messages = new ArrayList<RoadsideMessage_v02>();

//		***************************** Header Data  ************************************************


		Element header = root.getChild(HEADER);


		// Header fields are never cleared afterwards, so every later Sign copy also carries these
		// header values.
		header.setEndElementListener(new EndElementListener(){
			public void end() {
				messages.add(currentMessage.copy());
			}
		});

		header.getChild(XMLNS_NAMESPACE, IDENTIFIER).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setIdentifier(body);
			}
		});

		header.getChild(XMLNS_NAMESPACE, DISPLAY_TITLE).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setDisplayTitle(body);
			}
		});

		header.getChild(XMLNS_NAMESPACE, VERSION).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setVersion(body);
			}
		});

		header.getChild(XMLNS_NAMESPACE, PUBLISH_DATE_TIME).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setPublishDateTime(body);
			}
		});

		header.getChild(XMLNS_NAMESPACE, AUTHOR).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setAuthor(body);
			}
		});

		header.getChild(XMLNS_NAMESPACE, OWNER).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setOwner(body);
			}
		});



//		************************************  Signs  ********************************************************


		Element sign = root.requireChild(XMLNS_NAMESPACE, SIGNS).requireChild(XMLNS_NAMESPACE, SIGN);

		// copy() keeps each list entry independent; adding currentMessage itself would leave every
		// entry as the same object, showing the last Sign.
		sign.setEndElementListener(new EndElementListener(){
			public void end() {
				messages.add(currentMessage.copy());
			}
		});

		sign.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				// "NULL" takes the setter's special case and stores 0, and getGeoLat/getGeoLong
				// skip the grid conversion when the grid value is 0.
				currentMessage.setEasting("NULL");
				currentMessage.setNorthing("NULL");
				currentMessage.setSigntext("");
				currentMessage.setRoadnr("");
			}
		});

		// requireChild makes the parse throw a SAXException when a Sign lacks siteid, because
		// siteid is not reset at Sign start.
		sign.requireChild(XMLNS_NAMESPACE, SITEID).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setSiteid(body);
			}
		});

		// Note getChild for easting
		sign.getChild(XMLNS_NAMESPACE, EASTING).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				// A body that is neither numeric nor "NULL" makes Double.parseDouble throw out of
				// Xml.parse, which sends control to the fallback retry.
				currentMessage.setEasting(body);
			}
		});
		
		// Note getChild for northing
		sign.getChild(XMLNS_NAMESPACE, NORTHING).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setNorthing(body);
			}
		});
		
		sign.getChild(XMLNS_NAMESPACE, SIGNTEXT).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setSigntext(body);
			}
		});
		
		sign.getChild(XMLNS_NAMESPACE, ROADNR).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setRoadnr(body);
			}
		});





		// Any exception from the first attempt triggers one retry, and messages already appended
		// stay in the list, so the retry adds to them.
		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			// Retry with the fallback feed
			try {
				Xml.parse(this.getInputStream2(), Xml.Encoding.UTF_8, root.getContentHandler());
			} catch (IOException eIO) {
				Log.i("mk_RoadsideMessageSAXParser", eIO.getMessage());
				
				// A failed retry ends parse() with a RuntimeException instead of returning the
				// list.
				throw new RuntimeException(eIO);
			} catch (SAXException eSAX) {
				Log.i("mk_RoadsideMessageSAXParser", "Itisid: " + currentMessage.getSiteid() +"\n" + eSAX.getMessage());
				throw new RuntimeException(eSAX);
			} catch (Exception e1) {
				Log.i("mk_RoadsideMessageSAXParser", String.valueOf(e1.getMessage()));
				throw new RuntimeException(e1);
			}
		}	
		
		return messages; 
	}

}
