/*
 * Turns a UTF-8 XML feed rooted at "Root" into a list of roadside sign messages, using SAX
 * callbacks registered on an android.sax element tree. All listeners write into one mutable
 * RoadsideMessage. Each time a Header or vmssign element closes, a copy of it is appended to the
 * result. That object is never reset, so header values and the vms update time carry into every
 * later entry, and a field missing from one sign keeps the previous sign's value. The feed stream
 * comes from the superclass, which is given the URL.
 */
package com.norravio.parser;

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

public class RoadsideMessageSAXParser  extends RoadsideMessageSAXFeedParser {

    Context context;
    
  /**
   * The URL goes to the superclass, whose getInputStream supplies the bytes parsed below.
   */
  public RoadsideMessageSAXParser(Context context,String feedUrl) {
    super(feedUrl);
    this.context=context;
    
  }

  public List<RoadsideMessage> parse() {
	// The single accumulator shared by every listener below; it is final so the anonymous
	// callbacks can capture it.
	final RoadsideMessage currentMessage = new RoadsideMessage();
	
    RootElement root = new RootElement("Root");
    
    final List<RoadsideMessage> messages = new ArrayList<RoadsideMessage>();

	
	Element header=root.getChild("Header");
	header.setEndElementListener(new EndElementListener() {
		@Override
		public void end() {
			// Copying matters because later callbacks keep changing the same object; adding it
			// directly would make every entry show the final values.
			messages.add(currentMessage.copy());
		}
	});
	
	header.getChild("RefreshRate").setEndTextElementListener(new EndTextElementListener(){
		@Override
		public void end(String body) {
			currentMessage.setRefreshRate(body);
		}
	});
	
	header.getChild("Max_Latency").setEndTextElementListener(new EndTextElementListener(){
		@Override
		public void end(String body) {
			currentMessage.setMax_Latency(body);
		}
	});

	header.getChild("TimeToError").setEndTextElementListener(new EndTextElementListener(){
		@Override
		public void end(String body) {
			currentMessage.setTimeToError(body);
		}
	});
	header.getChild("Schedule").setEndTextElementListener(new EndTextElementListener(){
		@Override
		public void end(String body) {
			currentMessage.setSchedule(body);
		}
	});
	header.getChild("OverrideMessage").setEndTextElementListener(new EndTextElementListener(){
		@Override
		public void end(String body) {
			currentMessage.setOverrideMessage(body);
		}
	});
	header.getChild("ErrorMessage").setEndTextElementListener(new EndTextElementListener(){
		@Override
		public void end(String body) {
			currentMessage.setErrorMessage(body);
		}
	});
	
    // requireChild makes the parse fail with a SAXException when Root has no vms child, which
    // sends control to the retry; Header, read with getChild, may be absent.
    Element vms = root.requireChild("vms");
    vms.setStartElementListener(new StartElementListener() {
		@Override
		public void start(Attributes attributes) {
			// Takes the first attribute of vms, whatever its name; with no attributes the SAX
			// Attributes contract gives null.
			currentMessage.setUpdatetime(attributes.getValue(0));
		}
	});
    // Also required, so a vms with no vmssign child fails the parse.
    Element vmssign=vms.requireChild("vmssign");
    
    vmssign.setEndElementListener(new EndElementListener() {
		@Override
		public void end() {
			messages.add(currentMessage.copy());
		}
	});

    vmssign.getChild("siteid").setEndTextElementListener(new EndTextElementListener(){
		@Override
		public void end(String body) {
			currentMessage.setSiteid(body);
		}
	});
    
    vmssign.getChild("easting").setEndTextElementListener(new EndTextElementListener(){
		@Override
		public void end(String body) {
			currentMessage.setEasting(body);
		}
	});
    
    vmssign.getChild("northing").setEndTextElementListener(new EndTextElementListener(){
		@Override
		public void end(String body) {
			currentMessage.setNorthing(body);
		}
	});
    vmssign.getChild("signtext").setEndTextElementListener(new EndTextElementListener(){
		@Override
		public void end(String body) {
			currentMessage.setSigntext(body);
		}
	});
    vmssign.getChild("roadnr").setEndTextElementListener(new EndTextElementListener(){
		@Override
		public void end(String body) {
			currentMessage.setRoadnr(body);
		}
	});
    
   // On any failure the feed is fetched and parsed once more before giving up
   try {
      Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
    } catch (Exception e1) {
      try {
		// The stream is fetched again. Messages added during the failed first pass are not
		// removed, so they stay ahead of those from this pass.
		Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
	} catch (IOException eIO) {
		 Log.i("mk_RoadsideMessageSAXParser", eIO.getMessage());
	      throw new RuntimeException(eIO);
	} catch (SAXException eSAX) {
		// The site id logged is the last one set before the failure.
		Log.i("mk_RoadsideMessageSAXParser", "Itisid: "+currentMessage.getSiteid()+"\n"+eSAX.getMessage());
	      throw new RuntimeException(eSAX);
	}catch (Exception e) {
	      // String.valueOf turns a null message into "null" for the log call.
	      Log.i("mk_RoadsideMessageSAXParser", String.valueOf(e.getMessage()));
	      throw new RuntimeException(e);
	}
    }
  
    // A normal return follows a parse that met both requireChild rules, so the list holds at least
    // one sign entry.
    return messages;
  }
}
