/*
 * Collects the latitude and longitude text of a geocode XML response into one PostalAddress.
 * startElement sets a flag while the parser is inside a latitude or longitude element, endElement
 * clears it, and characters writes the text it receives into the matching field. An instance is
 * filled by one parse and read afterwards through getParsedData.
 */
package com.norravio.MyRoute;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PostalAddressSAXHandler extends DefaultHandler {
	
	/**
	 * Created in the constructor, so getParsedData returns an object even when no element matched.
	 */
	private PostalAddress postalAddress=null;
	private boolean latitude = false;
	private boolean longitude = false;
	private boolean offsetlat = false;
	private boolean offsetlon = false;
	private boolean radius = false;

	private boolean line1 = false;
	private boolean line2 = false;
	private boolean line3 = false;
	private boolean line4 = false;
	private boolean house = false;
	private boolean street = false;
	private boolean postal = false;
	private boolean neighborhood = false;
	private boolean city = false;
	private boolean country = false;
	private boolean countrycode = false;
	private boolean statecode = false;
	private boolean countycode = false;
	private boolean uzip = false;
	private boolean woeid = false;
	private boolean woetype = false;
	
	private StringBuffer buffer;
	
	public PostalAddressSAXHandler(){
		postalAddress = new PostalAddress();
	}
	
	public PostalAddress getParsedData() {
		return this.postalAddress;
	}
	
	@Override
	public void startDocument() throws SAXException {;
	}

	@Override
	public void endDocument() throws SAXException {
	// Nothing to do
	}
	
	// Only the latitude and longitude elements of the geocode result are read.
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Matches on localName, which a SAX parser leaves empty unless namespace processing is on,
		// so then nothing matches.
		if (localName.equals("latitude")){
			latitude=true;
		}else if (localName.equals("longitude")){
			longitude=true;
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		// Clearing the flag keeps whitespace between later elements from being written over the
		// value.
		if (localName.equals("latitude")){
			latitude=false;
		}else if (localName.equals("longitude")){
			longitude=false;
		}
	}
	
	/**
	 * Each call replaces the stored value with just the chunk of text it is given.
	 */
	@Override
	public void characters(char ch[], int start, int length) {
		// If both flags were set at once, the latitude branch would win.
		if (latitude){
			postalAddress.setLatitude(new String(ch, start, length));;
		}else if (longitude){
			postalAddress.setLongitude(new String(ch, start, length));;
		}
	}
	

}
