/*
 * Turns a postcode into latitude and longitude strings by fetching a geocode XML response over
 * HTTP and parsing it with PostalAddressSAXHandler. convertPostCode removes spaces, builds the
 * request URL, parses the stream and replaces the stored PostalAddress with the handler's result.
 * The getters read that object, and the setters create it on first use, so a position can be set
 * without any lookup. Any failure while fetching or parsing is logged and rethrown, so
 * convertPostCode returns true or throws.
 */
package com.norravio.MyRoute;

import android.util.Log;

import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Keeps the result of the last successful conversion, or the position set directly. Until then
 * the getters return "".
 */
public class PostCodeCoversion{


	/**
	 * Shared by the getters, setters and convertPostCode; a successful conversion replaces it with
	 * a new object.
	 */
	PostalAddress postalAddress=null;
	
	public String getLatitude() {
		String lat="";
		if (postalAddress!=null) lat=postalAddress.getLatitude();
		return lat;
}

public String getLongitude() {
		String longitude="";
		if (postalAddress!=null) longitude=postalAddress.getLongitude();
		return longitude;
}

public void setLatitude(String sLat) {
	if (postalAddress==null) postalAddress=new PostalAddress();
	postalAddress.setLatitude(sLat);
}

public void setLongitude(String sLong) {
	if (postalAddress==null) postalAddress=new PostalAddress();
	postalAddress.setLongitude(sLong);
}

	
	public boolean convertPostCode(String postCode){
		 try {
			 // Spaces are removed before the code goes into the query, so "AB1 2CD" is sent as
			 // "AB12CD".
			 String PostCodeEdit=postCode.replace(" ", "");
			 // The scheme is added here because BuildURL returns the address without one.
			 URL url = new URL("http://" +BuildURL(PostCodeEdit));
			 
			 SAXParserFactory factory = SAXParserFactory.newInstance();
			 // The handler matches local names, which a parser gives only with namespaces on.
			 factory.setNamespaceAware(true);
			 SAXParser parser = factory.newSAXParser();
			 XMLReader xmlreader = parser.getXMLReader();
			 // Never resolve external entities from the remote response
			 xmlreader.setEntityResolver(new EntityResolver() {
				 public InputSource resolveEntity(String publicId, String systemId) {
					 return new InputSource(new StringReader(""));
				 }
			 });
			 PostalAddressSAXHandler navSaxHandler = new PostalAddressSAXHandler();
			 xmlreader.setContentHandler(navSaxHandler);
			 InputSource is = new InputSource(url.openStream());
			 xmlreader.parse(is);
			 postalAddress = navSaxHandler.getParsedData();
			 Log.i("mk_convertPostCode","postalAddress: "+postalAddress.toString());
			 return true;
		 } catch (Exception e) {
		 Log.i("DirectionMap","Exception parsing kml."+e.getMessage());
		 throw new RuntimeException(e);
		 }
}
	
	/**
	 * Construct the Yahoo geocode request URL (without scheme) for the given postcode.
	 */
	private String BuildURL(String postCode) {
		// The request carries the postcode as line3 along with fixed gflags, locale and appid
		// parameters.
		StringBuilder urlString = new StringBuilder();
		urlString.append("where.yahooapis.com/geocode?");
		urlString.append("line3=");
		urlString.append(postCode);
		urlString.append("&gflags="); 
		String gflags="LR";
		urlString.append(gflags);
		urlString.append("&locale=");
		urlString.append("en_GB");
		urlString.append("&appid=");
		urlString.append("yourappidhere");
		Log.i("mk_BuildURL","URL: "+urlString.toString());
		return urlString.toString();
}
}
