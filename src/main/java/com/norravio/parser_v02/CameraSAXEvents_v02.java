/*
 * Parses a camera feed into a list of Camera_v02 using android.sax element listeners. parse()
 * wires listeners onto a syndicatedFeed root: each camera start resets a shared scratch object and
 * takes its id and availability from the first two attributes, each child text element fills one
 * field, and each camera end adds currentCamera.copy() to the result. The stream comes from the
 * inherited getters, with up to three attempts, the second switching to an alternative URL through
 * getInputStream2. Parsing runs synchronously, so the list is complete when returned.
 */
package com.norravio.parser_v02;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

 public class CameraSAXEvents_v02  extends CameraSAXParser_v02 {
	    
		// Names of the XML tags
		static final String SYNDICATED_FEED = "syndicatedFeed";
	
	
	 public CameraSAXEvents_v02( String feedUrl){
		 super (feedUrl);
	 }
	 

	 public List<Camera_v02> parse() {
		// One Camera_v02 is reused for every camera element. Its fields are emptied as each camera
		// starts, so a value a camera lacks is empty, not an earlier camera's.
		final Camera_v02 currentCamera = new Camera_v02();		    
        RootElement root = new RootElement(SYNDICATED_FEED);
        
        final List<Camera_v02> Cameras = new ArrayList<Camera_v02>();
        // getChild on header registers no listeners, so the header's content is passed over.
        root.getChild(HEADER);
        // requireChild makes a missing cameraList a parse error rather than an empty list.
        Element cameraList = root.requireChild(CAMERA_LIST);
        // Camera starts do not reset the root URL, so every copy made after rooturl has been read
        // carries its value.
        Element rooturl = cameraList.getChild(ROOT_URL);

        rooturl.setEndTextElementListener(new EndTextElementListener(){
            public void end(String body) {
            	currentCamera.setRootURL(body);
            }
        });
        
        // requireChild again: a cameraList without any camera element fails the parse.
        Element item = cameraList.requireChild(CAMERA);
               
        item.setEndElementListener(new EndElementListener(){
	        public void end() {

    				// Adding currentCamera itself would make every entry the same object, which
    				// holds the last camera's values once parsing ends; the next camera's start
    				// resets and refills that object.
    				Cameras.add(currentCamera.copy());       		    

	        }
        });
        
        item.setStartElementListener(new StartElementListener(){
	        public void start(Attributes attributes) {
	        	// Attributes are read by position, not by the names id and available, so their
	        	// order in the feed decides which value lands where; an absent position gives
	        	// null.
	        	currentCamera.setCamera_id(attributes.getValue(0));
	        	currentCamera.setAvailable(attributes.getValue(1));
	        	currentCamera.setCorridor("");
	        	currentCamera.setLocation("");
	        	currentCamera.setCurrentView("");
	        	currentCamera.setFile("");
	        	currentCamera.setCaptureTime("");
	        	currentCamera.setLat("");
	        	currentCamera.setLng("");
	        	currentCamera.setOsgr("");
	        	currentCamera.setPostCode("");
            }	             
        });      
        
        Element corridor = item.getChild(CORRIDOR);
        corridor.setEndTextElementListener(new EndTextElementListener(){
            public void end(String body) {
            	currentCamera.setCorridor(body);
            }
        });
        
        
        Element location = item.getChild(LOCATION);
        // location is a text element (the camera's place name); lat, lng, postCode and osgr are
        // its siblings inside camera.
        location.setEndTextElementListener(new EndTextElementListener(){
            public void end(String body) {
            	currentCamera.setLocation(body);
            }
        });
        
        Element currentView = item.getChild(CURRENT_VIEW);
        currentView.setEndTextElementListener(new EndTextElementListener() {		  
            public void end(String body) {
            	currentCamera.setCurrentView(body);
            }		
		
        });
        
        Element file = item.getChild(FILE);
        file.setEndTextElementListener(new EndTextElementListener(){
            public void end(String body) {
            	currentCamera.setFile(body);
            }
        });
        
        Element captureTime = item.getChild(CAPTURE_TIME);
        captureTime.setEndTextElementListener(new EndTextElementListener(){
            public void end(String body) {
            	currentCamera.setCaptureTime(body);
            }
        });
        
        
        Element lat = item.getChild(LAT);
        lat.setEndTextElementListener(new EndTextElementListener(){
            public void end(String body) {
            	currentCamera.setLat(body);
            }
        });
        
        Element lng = item.getChild(LNG);
        lng.setEndTextElementListener(new EndTextElementListener(){
            public void end(String body) {
            	currentCamera.setLng(body);
            }
        });        
       
        Element osgr = item.getChild(OSGR);
        osgr.setEndTextElementListener(new EndTextElementListener(){
            public void end(String body) {
            	currentCamera.setOsgr(body);
            }
        });

        Element postCode = item.getChild(POST_CODE);
        postCode.setEndTextElementListener(new EndTextElementListener(){
            public void end(String body) {
            	currentCamera.setPostCode(body);
            }
        });         
        
	       try {
	            //1st attempt: Xml.parse try to read from URL using http      
	             Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8,
	                        root.getContentHandler());

	         } catch (Exception e) {
	        	// getInputStream2 replaces feedUrl when it matches a known link, so the third
	        	// attempt, which calls getInputStream, also goes to the replacement address.
	        	try {
	        		//2nd attempt: inputStream2 falls back to the alternative feed URL
		        	Xml.parse(this.getInputStream2(), Xml.Encoding.UTF_8, root.getContentHandler());
	        	} catch (Exception e1) {
	        		try {
	        			//last attempt: read the current feed URL again
	        			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
	        		} catch (SAXException eSAX ){
	        			// The log names the id of the camera that started last, which shows how
	        			// far the parse got.
	        			Log.i("CameraSAXEvents_v02", "Itisid: " + currentCamera.getCamera_id() + "\n" + eSAX.getMessage());
	        			throw new RuntimeException(eSAX);
	        		} catch (Exception e2 ){
	        			// Logs and rethrows the last attempt's exception.
	        			Log.i("CameraSAXEvents_v02", String.valueOf(e2.getMessage()));
	        			throw new RuntimeException(e2);
	        		}
	        	}
	         }  
	       // Reached only after one of the attempts parses without an exception.
	       return Cameras;
	    }   
 }
