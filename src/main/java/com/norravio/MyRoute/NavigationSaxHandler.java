/*
 * Parses KML with SAX into a NavigationDataSet. startElement clears the text buffer and opens a
 * new Placemark, and characters gathers text. endElement copies the trimmed text into the open
 * Placemark's title, description or coordinates, then files the Placemark as route or step when it
 * closes.
 */
package com.norravio.MyRoute;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a KML route: each Placemark's name, description and coordinates. The Placemark holding a
 * LineString is the route line.
 */
public class NavigationSaxHandler extends DefaultHandler {
	private NavigationDataSet navigationDataSet = new NavigationDataSet();
	private StringBuilder buffer = new StringBuilder();
	private boolean isRoute = false;

	public NavigationDataSet getParsedData() {
		return navigationDataSet;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// A parser that is not namespace-aware leaves localName empty, so the qualified name is
		// used instead.
		String name = localName.length() > 0 ? localName : qName;
		// Clearing at every opening tag leaves only the text read since the latest one, which for
		// leaf elements such as name is their whole content.
		buffer.setLength(0);
		if (name.equals("Placemark")) {
			navigationDataSet.currentPlacemark = new Placemark();
			isRoute = false;
		} else if (name.equals("LineString")) {
			isRoute = true;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		String name = localName.length() > 0 ? localName : qName;
		Placemark current = navigationDataSet.currentPlacemark;
		// Elements before the first Placemark, such as the document's own name, are ignored.
		if (current == null) {
			return;
		}
		if (name.equals("name")) {
			current.title = buffer.toString().trim();
		} else if (name.equals("description")) {
			current.description = buffer.toString().trim();
		} else if (name.equals("coordinates")) {
			current.coordinates = buffer.toString().trim();
		} else if (name.equals("Placemark")) {
			// isRoute is reset at each Placemark start, so it is true only when this Placemark
			// held a LineString. A later route Placemark replaces an earlier one.
			if (isRoute) {
				navigationDataSet.routePlacemark = current;
			} else {
				navigationDataSet.placemarks.add(current);
			}
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		buffer.append(ch, start, length);
	}
}
