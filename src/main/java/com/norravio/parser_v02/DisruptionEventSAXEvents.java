/*
 * Turns the disruption XML feed into a list of DisruptionEvent records, using android.sax
 * listeners arranged in the same nesting as the document's Root, Header, Disruptions and
 * Disruption elements. A single mutable record is reused for every event. Its fields are filled by
 * the child listeners, and it is copied into the list when each Disruption ends. If the primary
 * feed fails, the same listener tree runs over a second feed. If that also fails, the error is
 * rethrown unchecked.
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

/**
 * Relies on the parent for the element names, the namespace and the two stream openers.
 */
public class DisruptionEventSAXEvents extends DisruptionEventSAXParser {

	final static String TAG = "DisruptionEventSAXEvents";
	Context context;

	public DisruptionEventSAXEvents(Context context, String feedUrl) {
		super(feedUrl);
		this.context = context;
	}

	/**
	 * Returns the events in document order. The list is empty if Disruptions has no Disruption
	 * children.
	 */
	public List<DisruptionEvent> parse() {

		// One record is reused for every Disruption; its fields are cleared as each one starts and
		// child listeners fill them, and the copy taken at the end of each element is what keeps
		// the list entries distinct.
		final DisruptionEvent currentMessage = new DisruptionEvent();
		final List<DisruptionEvent> messages = new ArrayList<DisruptionEvent>();

		// RootElement matches only a namespaced Root element; a document with another root name or
		// namespace makes the parse throw a SAXException, and so does a missing required child.
		RootElement root = new RootElement(TFL_NAMESPACE_TIMS, ROOT);

		// header
		root.requireChild(TFL_NAMESPACE_TIMS, HEADER);

		// //////////////////////////////
		// disruptions
		// //////////////////////////////

		final Element disruptions_el = root.requireChild(TFL_NAMESPACE_TIMS, DISRUPTIONS);

		// disruption
		final Element disruption_el = disruptions_el.getChild(TFL_NAMESPACE_TIMS, DISRUPTION);

		// Fires after every child has ended, so all text fields are set by then; the copy matters
		// because currentMessage is overwritten by the next Disruption.
		disruption_el.setEndElementListener(new EndElementListener() {
			public void end() {
				messages.add(currentMessage.copy());

			}
		});

		// id
		disruption_el.setStartElementListener(new StartElementListener() {
			// Takes the id from the first attribute by position, not by name. Every other field is
			// cleared so a Disruption lacking a child does not inherit the previous one's value:
			// if event A had a corridor and B has none, B's corridor is null.
			public void start(Attributes attributes) {
				currentMessage.setId(attributes.getValue(0));
				currentMessage.setStatus(null);
				currentMessage.setSeverity(null);
				currentMessage.setLevelOfInterest(null);
				currentMessage.setCategory(null);
				currentMessage.setSubCategory(null);
				currentMessage.setStartTime(null);
				currentMessage.setEndTime(null);
				currentMessage.setLocation(null);
				currentMessage.setCorridor(null);
				currentMessage.setComments(null);
				currentMessage.setCurrentUpdate(null);
				currentMessage.setLastModTime(null);
				currentMessage.setCoordinatesEN(null);
				currentMessage.setCoordinatesLL(null);
			}
		});

		// Each text listener fires at its child's end tag; if a child repeats, the later value
		// overwrites the earlier.
		disruption_el.getChild(TFL_NAMESPACE_TIMS, STATUS).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setStatus(body);
			}
		});

		disruption_el.getChild(TFL_NAMESPACE_TIMS, SEVERITY).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setSeverity(body);
			}
		});

		disruption_el.getChild(TFL_NAMESPACE_TIMS, LEVEL_OF_INTEREST).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setLevelOfInterest(body);
			}
		});

		disruption_el.getChild(TFL_NAMESPACE_TIMS, CATEGORY).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCategory(body);
			}
		});

		disruption_el.getChild(TFL_NAMESPACE_TIMS, SUB_CATEGORY).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setSubCategory(body);
			}
		});

		disruption_el.getChild(TFL_NAMESPACE_TIMS, START_TIME).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setStartTime(body);
			}
		});

		disruption_el.getChild(TFL_NAMESPACE_TIMS, END_TIME).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setEndTime(body);
			}
		});

		disruption_el.getChild(TFL_NAMESPACE_TIMS, LOCATION).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setLocation(body);
			}
		});

		disruption_el.getChild(TFL_NAMESPACE_TIMS, CORRIDOR).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCorridor(body);
			}
		});

		disruption_el.getChild(TFL_NAMESPACE_TIMS, COMMENTS).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setComments(body);
			}
		});

		disruption_el.getChild(TFL_NAMESPACE_TIMS, CURRENT_UPDATE).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCurrentUpdate(body);
			}
		});

		disruption_el.getChild(TFL_NAMESPACE_TIMS, LAST_MOD_TIME).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setLastModTime(body);
			}
		});

		// The point and the polygon coordinates both live under CauseArea, one under
		// DisplayPoint/Point and one under Boundary/Polygon.
		Element cause_area_el = disruption_el.getChild(TFL_NAMESPACE_TIMS, CAUSE_AREA);

		Element display_point_el = cause_area_el.getChild(TFL_NAMESPACE_TIMS, DISPLAY_POINT);

		Element point_el = display_point_el.getChild(TFL_NAMESPACE_TIMS, POINT);

		// The point and the polygon listeners both write coordinatesEN and coordinatesLL, so when
		// both appear, whichever ends later in the document wins.
		point_el.getChild(TFL_NAMESPACE_TIMS, COORDINATES_EN).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCoordinatesEN(body);
			}
		});

		point_el.getChild(TFL_NAMESPACE_TIMS, COORDINTES_LL).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCoordinatesLL(body);
			}
		});

		Element boundary_el = cause_area_el.getChild(TFL_NAMESPACE_TIMS, BOUNDARY);

		Element polygon_el = boundary_el.getChild(TFL_NAMESPACE_TIMS, POLYGON);

		polygon_el.getChild(TFL_NAMESPACE_TIMS, POLY_COORDINATES_EN).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCoordinatesEN(body);
			}
		});

		polygon_el.getChild(TFL_NAMESPACE_TIMS, POLY_COORDINATES_LL).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCoordinatesLL(body);
			}
		});

		// Any exception here triggers the fallback, including the RuntimeException getInputStream
		// throws on a network failure.
		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			// fall back to the second feed
			try {
				// getInputStream2 retargets feedUrl; the second parse reuses the same listener
				// tree, currentMessage and messages list.
				Xml.parse(this.getInputStream2(), Xml.Encoding.UTF_8, root.getContentHandler());
			} catch (IOException eIO) {
				Log.i(TAG, eIO.getMessage());
				throw new RuntimeException(eIO);

			} catch (SAXException eSAX) {
				// Logs the id of the record being filled when the parse failed.
				Log.i(TAG, "Itisid: " + String.valueOf(currentMessage.getId()) + "\n" + eSAX.getMessage());
				throw new RuntimeException(eSAX);

			} catch (Exception e1) {
				Log.i(TAG, String.valueOf(e1.getMessage()));
				// Every failure of the second attempt, including unchecked ones from
				// getInputStream2, is wrapped in a RuntimeException for the caller.
				throw new RuntimeException(e1);
			}
		}
		return messages;
	}

}
