/*
 * Reads a traffic event XML feed into a list of TrafficEvent objects using an android.sax element
 * tree. One mutable TrafficEvent collects the text of each matched child element through its
 * setters. The end of the Header and of every roadrunner/rr_event element appends a copy of it to
 * the list. Because the same object is reused, a field absent from one event keeps whatever value
 * was last set. The parse is tried up to three times, each time with input fetched again through
 * getInputStream; the final failure is logged and rethrown unchecked.
 */
package com.norravio.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Sax parser which uses the Providers default parser
 * (For well formed XML) to get traffic Events
 */
public class GetTrafficEventSAXParser extends TrafficeEventSAXFeedParser{
	
	Context context;
	
	/**
	 * The URL goes to the superclass, which supplies getInputStream.
	 */
	public GetTrafficEventSAXParser(Context MyContext, String aURL) {
		super(aURL);
		context = MyContext;
		}

	//TODO: simplify or refactor this method to avoid code duplication
	public List<TrafficEvent> parse() {
		// Declared final so the anonymous listeners can capture it; every listener writes into
		// this one instance.
		final TrafficEvent currentMessage = new TrafficEvent();
		// android.sax matches elements by namespace and name, so the document element must be an
		// un-namespaced "Root" or no listener fires.
		RootElement root = new RootElement("Root");
		final List<TrafficEvent> messages = new ArrayList<TrafficEvent>();
		/*Header*/
		Element header = root.getChild("Header");
		header.setEndElementListener(new EndElementListener(){
			public void end() {
				// The header snapshot is appended just like an event, so the list holds header and
				// event entries in document order.
				messages.add(currentMessage.copy());
			}
		});
		
		header.getChild("RefreshRate").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setRefreshRate(body);
			}
		});
		
		header.getChild("Max_Latency").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setMax_Latency(body);
			}
		});
		
		header.getChild("TimeToError").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setTimeToError(body);
			}
		});
		
		header.getChild("Schedule").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setSchedule(body);
			}
		});
		
		header.getChild("OverrideMessage").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setOverrideMessage(body);
			}
		});
		
		header.getChild("ErrorMessage").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setErrorMessage(body);
			}
		});
	
		/*rr_event*/
		Element rr_event = root.getChild("roadrunner").requireChild("rr_event");
		// requireChild makes the parse fail with a SAXException when roadrunner has no rr_event.
		// Each closing rr_event appends a copy, because adding currentMessage itself would leave
		// every entry pointing at the same object.
		rr_event.setEndElementListener(new EndElementListener(){
			public void end() {
				messages.add(currentMessage.copy());
			}
		});
		
		rr_event.getChild("ltisid").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setLtisid(body);
			}
		});
		
		rr_event.getChild("eventstartdate").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setEventStartDate(body);
			}
		});
		
		rr_event.getChild("eventstarttime").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setEventStartTime(body);
			}
		});
		
		rr_event.getChild("eventenddate").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setEventEndDate(body);
			}
		});
		
		rr_event.getChild("eventendtime").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setEventEndTime(body);
			}
		});
		
		rr_event.getChild("event_type").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setEvent_type(body);
			}
		});
		
		rr_event.getChild("category").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setCategory(body);
			}
		});
		
		rr_event.getChild("title").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setTitle(body);
			}
		});
		
		rr_event.getChild("sector").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setSector(body);
			}
		});
		
		rr_event.getChild("location").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setLocation(body);
			}
		});
		
		rr_event.getChild("description").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setDescription(body);
			}
		});
		
		rr_event.getChild("lastmodifiedtime").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setLastModifiedDateTime(body);
			}
		});
		
		rr_event.getChild("severity").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setSeverity(body);
			}
		});
		
		rr_event.getChild("PostCodeStart").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setPostCodeStart(body);
			}
		});
		
		rr_event.getChild("PostCodeEnd").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setPostCodeEnd(body);
			}
		});
		
		rr_event.getChild("remarkDate").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setRemarkDate(body);
			}
		});
		
		rr_event.getChild("remarkTime").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setRemarkTime(body);
			}
		});
		
		rr_event.getChild("remark").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setRemark(body);
			}
		});
		
		rr_event.getChild("gridEasting").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				// Grid coordinates arrive as raw text; any conversion is left to TrafficEvent.
				currentMessage.setGridEasting(body);
			}
		});
		
		rr_event.getChild("gridNorthing").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage.setGridNorthing(body);
			}
		});
		
		try {

			// First attempt, decoding the stream as UTF-8.
			Xml.parse(getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
		
				// Any exception from the first attempt triggers a second attempt on a freshly
				// fetched stream.
				try {
					
					Xml.parse(getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
					
					
				} catch (Exception IoEx){
					
					try{
						// Third and last attempt; its exceptions are logged and wrapped in
						// RuntimeException, with IOException, SAXException and all others handled
						// separately.
						Xml.parse(getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
					}catch(IOException Ex){
							Log.i("mk_TrafficEventSAXParser", Ex.getMessage());
							throw new RuntimeException(Ex);
							
					}catch (SAXException Ex){
						
						// Adds the ltisid of the event being filled when the parse stopped, which
						// helps locate the failing element.
						Log.i("mk_TrafficEventSAXParser", "Itisid: " + currentMessage.getLtisid()+"\n"+ Ex.getMessage());
						throw new RuntimeException(Ex);
						
					}catch(Exception aException){
						// String.valueOf guards the log call against a null exception message.
						Log.i("mk_TrafficEventSAXParser", String.valueOf(aException.getMessage()));
						throw new RuntimeException(aException);
					}
					
				}

		}
		
		// Reached only after one attempt completes without an exception.
		return messages;
	}
		
}
