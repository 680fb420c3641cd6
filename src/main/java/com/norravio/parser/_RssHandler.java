/*
 * Collects camera entries from an RSS-style SAX stream into a list. startDocument creates the list
 * and the text buffer, and startElement clears the buffer and begins a new Camera at each item.
 * characters accumulates text, and endElement copies the buffered text into the Camera field named
 * by the tag or, at the end of an item, adds the Camera to the list. getMessages returns that list
 * once parsing is done; called before startDocument, it returns null.
 */
package com.norravio.parser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class _RssHandler extends DefaultHandler { 

		private List<Camera> cameras;
	    private Camera currentCamera;
	    /**
	     * Cleared at every start tag and, once an item has begun, at every end tag, so it holds
	     * the text of the element that just closed.
	     */
	    private StringBuilder builder;
		
	    public List<Camera> getMessages(){
			return this.cameras;
	    }
	       
	    @Override
	    public void characters(char[] ch, int start, int length) throws SAXException {
	        super.characters(ch, start, length);
	        // SAX may split one text node over several calls, so text is appended rather than
	        // assigned.
	        builder.append(ch, start, length);
	    }
	    
	    @Override
	    public void endElement(String uri, String localName, String name)
	            throws SAXException {
	        super.endElement(uri, localName, name);
	        
	        // currentCamera stays null until the first item starts, so end tags before that are
	        // ignored. builder is cleared at every start tag, so their text is dropped then.
	        if (this.currentCamera != null){
	        	Log.i("mk_EndElement 1", localName.toLowerCase() + " " + name );
	    	    if (localName.equalsIgnoreCase(_BaseFeedParser.TITLE)){
	 	            currentCamera.setTitle((builder.toString()));
	 	        } else if (localName.equalsIgnoreCase(_BaseFeedParser.LINK)){
	 	            currentCamera.setLink((builder.toString()));
	 	        } else if (localName.equals(_BaseFeedParser.POINT)){
	 	            currentCamera.setGeoRSSPoints((builder.toString()));
	 	        } else if (localName.equalsIgnoreCase(_BaseFeedParser.LAT)){
	 	            currentCamera.setGeoLat(builder.toString());
	 	        } else if (localName.equalsIgnoreCase(_BaseFeedParser.LONG)){
	 	            currentCamera.setGeoLong((builder.toString()));
	 	        }   else if (localName.equalsIgnoreCase(_BaseFeedParser.DESCRIPTION)){
	 	            currentCamera.setDescription((builder.toString()));
	 	        } else if (localName.equalsIgnoreCase(_BaseFeedParser.PUB_DATE)){
	 	            currentCamera.setDate((builder.toString()));
	 	        } else if (localName.equalsIgnoreCase(_BaseFeedParser.ITEM)){
	 	            cameras.add(currentCamera);
	 	        }     
	 	        builder.setLength(0);
	    	}
	    }
	    
	    
	    
	    @Override
	    public void startDocument() throws SAXException {
	        super.startDocument();
	        cameras = new ArrayList<Camera>();
	        builder = new StringBuilder();
	    }
	    
	    @Override
	    public void startElement(String uri, String localName, String name,
	            Attributes attributes) throws SAXException {
	        super.startElement(uri, localName, name, attributes);
	        builder.setLength(0);
	        
	        if (localName.equalsIgnoreCase(_BaseFeedParser.ITEM)){           
	            // A fresh Camera per item, so entries already in the list are not changed by
	            // fields of later items.
	            this.currentCamera = new Camera();
	        }
	    }
}
