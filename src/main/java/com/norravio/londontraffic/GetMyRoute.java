/*
 * Plans a driving route between two UK post codes, or from the device's position to a post code,
 * and draws it on a MapView. The plan button checks the two text fields, hides the form and starts
 * getRouteMap. That task may ask MyLocation for a fix through locationResult, then starts the post
 * code conversions on the thread pool and polls the shared volatile flags fromSuccess and
 * toSuccess for up to 15 seconds. When both ends are known, DirectionMapActivity downloads a KML
 * route for the two coordinate pairs, drawPath turns its coordinate string into RouteOverlay
 * segments, and the map is centred on the start. On failure an alert is shown and the form
 * reappears.
 */
package com.norravio.londontraffic;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.norravio.MyRoute.NavigationDataSet;
import com.norravio.MyRoute.NavigationSaxHandler;
import com.norravio.MyRoute.PostCodeCoversion;
import com.norravio.MyRoute.RouteOverlay;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GetMyRoute {
	
	/**
	 * After a getRouteMap run ends, this is true only if the route was fetched and drawn; every
	 * failure branch in that run sets it back to false.
	 */
	public boolean getSuccess(){
		return this.success;
	}
	
	///Classes used.
	Context context;
	HelperClass helper;

	// Button
    Button btnCancel;
    Button btnEndPoint;
    Button btnCurrentLocation;
    TableLayout table;
	
	//Post Code data
	String txtFrom;
	/**
	 * Upper-cased field contents set by validateDataInput; an empty start field becomes the
	 * literal "My Current Location", which getRouteMap tests for.
	 */
	String txtTo;
	
	//Map Vars
	MapView mapView;
	MyLocation myLocation;
	/**
	 * Start and end of the last drawn route in microdegrees, set by DirectionMapActivity;
	 * geoCurrentPoint is what getRouteStartLocation returns.
	 */
	GeoPoint geoCurrentPoint;
	GeoPoint geoDestPoint;
	int[] dest;
	
	/**
	 * Hold the latitude and longitude strings, in degrees, of the route's start and end; each is
	 * replaced by a new instance on every conversion or location fix.
	 */
	PostCodeCoversion fromCovertor;
	PostCodeCoversion toCovertor;
	
	/**
	 * Written by pool threads, the location callback and the UI thread, and polled by
	 * getRouteMap's wait loop, so all three flags are volatile to make a write on one thread
	 * visible to the others.
	 */
	volatile boolean success;//Pass result to activities
	volatile boolean fromSuccess;
	volatile boolean toSuccess;
	
	EditText eTxtCurrentLocation;
	EditText eTxtEndPoint;
	Button btnPlanMyRoute;
		
	
	public GetMyRoute(Context context, TableLayout table, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
		this.table = table; // pass by reference.
		// The form is shown as soon as this object is built; Cancel and a successful validation
		// hide it again.
		this.table.setVisibility(View.VISIBLE);
        this.eTxtCurrentLocation = (EditText) table.findViewById(R.id.etxtFromLocation);
		this.eTxtEndPoint = (EditText) table.findViewById(R.id.etxtEndPoint);
		this.btnPlanMyRoute = (Button) table.findViewById(R.id.btnPlanMyRoute);
		this.btnCancel =  (Button) table.findViewById(R.id.btnCancel);
		this.eTxtCurrentLocation.setHint("My Current Location");
		this.eTxtEndPoint.setHint("End Point (Post Code)");
		// The fields start prefilled, so a route can be requested without typing.
		this.eTxtCurrentLocation.setText("AB1 2CD");
		this.eTxtEndPoint.setText("EF3 4GH");

		// Listeners are attached before helper is created; they only read helper when clicked, by
		// which time the constructor has finished.
		this.wireButtons();
		this.helper = new HelperClass(context);
		myLocation = new MyLocation();
		
		
		
	}
	
    private void wireButtons() {
    	
    	this.btnCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				GetMyRoute.this.table.setVisibility(View.INVISIBLE);
			}});
    	
    	this.btnPlanMyRoute.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Hide the soft keyboard.
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				
				// Only valid input hides the form and starts the route task; otherwise the form
				// stays open for correction.
				if (validateDataInput()) {
					Toast.makeText(GetMyRoute.this.context, "Calculating Route Map.", Toast.LENGTH_LONG).show();
					GetMyRoute.this.table.setVisibility(View.INVISIBLE);
					// Each click starts a new getRouteMap task, which clears the shared flags in
					// onPreExecute.
					new getRouteMap().execute(new Object[]{null});
				}
			}});
	}

	/**
	 * Reads both fields into txtFrom and txtTo and reports whether a route can be planned. For
	 * start "" and end "ef3 4gh", txtFrom becomes the literal, txtTo becomes "EF3 4GH", and only
	 * the end goes through postCodeValidation. The end is checked only if the start passed; an
	 * empty end always fails and moves focus to the end field.
	 */
	private boolean validateDataInput() {
		boolean isValid;
		this.txtFrom = this.eTxtCurrentLocation.getText().toString().toUpperCase();
		this.txtTo = this.eTxtEndPoint.getText().toString().toUpperCase();
		if (this.txtFrom.length()==0) {
			this.txtFrom = "My Current Location";
			isValid = true;
		}else{
			isValid = this.helper.postCodeValidation(context, this.txtFrom);
		}
		if (this.txtTo.length()==0) {
			this.helper.alertWindow("Please enter an End Point.");
			isValid = false;
			this.eTxtEndPoint.requestFocus();
		}else{
		 if (isValid) { isValid = this.helper.postCodeValidation(context, this.txtTo);}
		}
		if (Constants.DEVELOPER_MODE) {Log.i("mk_validateDataInput", "From: " + this.txtFrom); Log.i("mk_validateDataInput", "To: " + this.txtTo);}
		return isValid;
	}
	
	/********************** START METHODS TO GET CUURENT LOCATION  **************************************************************************************************/
	public MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
       	
       @Override
       public void gotLocation(Location location){
           //Got the location!
		   try {           	   
        	   GetMyRoute.this.fromCovertor = new PostCodeCoversion();
        	   GetMyRoute.this.fromSuccess = false;
        	   Log.i("mk_locationResult", "gotLocation method_1");	

        	   if (location!=null) {            
    	           // Integer microdegrees for the log, e.g. 51.507400 gives 51507400; the start is
    	           // stored in degrees, as the geocoder gives it and DirectionMapActivity reads it.
    	           int iFromGeoLat = (int) (location.getLatitude()*1E6) ;
    	           int iFromGeoLong = (int) (location.getLongitude()*1E6) ;	       
    	           GetMyRoute.this.fromCovertor.setLatitude(String.valueOf(location.getLatitude()));
    	           GetMyRoute.this.fromCovertor.setLongitude(String.valueOf(location.getLongitude()));
				
    	           if (Constants.DEVELOPER_MODE) {
        	           	Log.i("mk_locationResult", "From: " + String.valueOf(iFromGeoLat) );
        	           	Log.i("mk_locationResult", "To: " + String.valueOf(iFromGeoLong) );    
					}
    	           GetMyRoute.this.fromSuccess = true;
        	   }
		   }catch (Exception e) {
			   Log.e("DirectionMap", "Exception parsing kml." + e.getMessage());
			   throw new RuntimeException(e);
		   }

       }   
	};

	/**
	 * Runs in getRouteMap's onPreExecute; the fix is reported through locationResult, which sets
	 * fromSuccess.
	 */
	private void getCurrentLocationResult() {
		
		try{
			this.myLocation.getLocation(this.context, this.locationResult);			

		}catch (Exception e) {
		   Log.e("DirectionMap", "Exception parsing kml." + e.getMessage());
		   throw new RuntimeException(e);
		}
		
	}

	/********************** END METHODS TO GET CUURENT LOCATION  **************************************************************************************************/
	
	
	/********************** START METHODS TO GET POST CODE   **************************************************************************************************/
	private class fromPostCodeCovertor extends AsyncTask{
		/**
		 * Converts txtFrom to coordinates off the UI thread. A new converter and a false flag are
		 * set first, so the wait loop cannot take a previous run's result as ready; fromSuccess
		 * turns true only after convertPostCode returns without throwing.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			GetMyRoute.this.fromCovertor = new PostCodeCoversion(); 
			GetMyRoute.this.fromSuccess = false;
			try {
				Log.i("mk_fromPostCodeCovertor", "doInBackgroundFROM_1: " + GetMyRoute.this.txtFrom);
				GetMyRoute.this.fromCovertor.convertPostCode(GetMyRoute.this.txtFrom);
				GetMyRoute.this.fromSuccess = true;				
			} catch (Exception e) {
				Log.i("mk_fromPostCodeCovertor", String.valueOf(e.getMessage()));
				GetMyRoute.this.fromSuccess = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Only logs; getRouteMap polls the flag itself instead of waiting for this callback.
			Log.i("mk_fromPostCodeCovertor", "onPostExecuteFROM_1" + String.valueOf(GetMyRoute.this.fromSuccess) );
			if (GetMyRoute.this.fromSuccess) {				
				Log.i("mk_fromPostCodeCovertor", "fromLat: " + GetMyRoute.this.fromCovertor.getLatitude());
				Log.i("mk_fromPostCodeCovertor", "fromLongitude: " + GetMyRoute.this.fromCovertor.getLongitude());
			}
		}
	}
	
	private class toPostCodeCovertor extends AsyncTask<Object, Object, Object>{
		/**
		 * Same steps as the start conversion, applied to txtTo and reporting through toCovertor
		 * and toSuccess.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			GetMyRoute.this.toCovertor = new PostCodeCoversion(); 
			GetMyRoute.this.toSuccess = false;
			try {
				Log.i("mk_toPostCodeCovertor", "doInBackgroundTO_1: " + GetMyRoute.this.txtTo);
				GetMyRoute.this.toCovertor.convertPostCode(GetMyRoute.this.txtTo);
				GetMyRoute.this.toSuccess = true;				
			} catch (Exception e) {
				Log.i("mk_fromPostCodeCovertor", String.valueOf(e.getMessage()));
				GetMyRoute.this.toSuccess = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			Log.i("mk_toPostCodeCovertor", "onPostExecuteTO_1, success: " + String.valueOf(GetMyRoute.this.toSuccess));
			if (GetMyRoute.this.toSuccess) {
				Log.i("mk_toPostCodeCovertor", "toLat: " + GetMyRoute.this.toCovertor.getLatitude());
				Log.i("mk_toPostCodeCovertor", "toLongitude: " + GetMyRoute.this.toCovertor.getLongitude());				
			}
		}
	}
	
	/**
	 * Runs the planning sequence: flag reset and optional location request on the UI thread,
	 * conversions and polling in the background, then drawing or an alert back on the UI thread.
	 */
	class getRouteMap extends AsyncTask<Object, Object, Object>{
		/**
		 * Seconds waited so far; onPostExecute uses 15 or more to tell a timeout from other
		 * failures.
		 */
		int waitCounter;
		String eMsg;
		@Override
		protected void onPreExecute() {
			// Flags are cleared before anything is started, so values left from an earlier run
			// cannot satisfy the wait loop.
			this.waitCounter = 0;
			GetMyRoute.this.success = false;
			GetMyRoute.this.fromSuccess = false;
			GetMyRoute.this.toSuccess = false;
			
			try {
				// This identity comparison is true only when validateDataInput stored the literal
				// for an empty start field, because equal string literals are the same object.
				if (GetMyRoute.this.txtFrom=="My Current Location"){				
					 GetMyRoute.this.getCurrentLocationResult();
				}
			} catch (Exception e) {
				Log.e("mk_fromPostCodeCovertor", e.getMessage());
				this.eMsg =  this.eMsg + "\n" + e.getMessage();
				GetMyRoute.this.success = false;
			}
		}

		
		@Override
		protected Object doInBackground(Object... params) {
			try {								
				// Tasks run one after another by default, so the conversions get the thread pool;
				// queued behind this task they would only start once it had given up waiting.
				new toPostCodeCovertor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{null});
				// With the current location as start, no conversion is started here and
				// fromSuccess comes only from locationResult.
				if (GetMyRoute.this.txtFrom!="My Current Location"){new fromPostCodeCovertor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{null});}
				// Set before waiting; a timeout is recognised by waitCounter rather than by this
				// flag.
				GetMyRoute.this.success = true;
				// Polls once a second: if both flags are true at the third check, waitCounter ends
				// at 2; if either stays false the loop stops after 15 sleeps, about 15 seconds.
				while (this.waitCounter < 15) {
					if (!GetMyRoute.this.fromSuccess || ! GetMyRoute.this.toSuccess){
						Thread.sleep(1000);//sleep for 1000 ms
						this.waitCounter++;
						if (Constants.DEVELOPER_MODE) Log.i("mk_waiting", "Counter: " + String.valueOf(this.waitCounter));
					}else{break;}
				}		
			}catch (Exception e) {
				Log.e("mk_fromPostCodeCovertor", e.getMessage());
				GetMyRoute.this.success = false;
				eMsg =  eMsg + "\n" + e.getMessage();				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A route is drawn only when the background step did not throw and both ends were
			// resolved; a timeout reports a slow connection, any other failure reports the
			// collected messages.
			if (GetMyRoute.this.success && GetMyRoute.this.fromSuccess && GetMyRoute.this.toSuccess) {
				try {
					DirectionMapActivity(GetMyRoute.this.mapView, GetMyRoute.this.fromCovertor.getLatitude(), GetMyRoute.this.fromCovertor.getLongitude(), 
							GetMyRoute.this.toCovertor.getLatitude(), GetMyRoute.this.toCovertor.getLongitude());
				}catch (Exception e) {
					Log.e("mk_DirectionMapActivity", e.getMessage());
					GetMyRoute.this.helper.alertWindow("Oops, there has been a problem please try again.\n" + e.getMessage());
					GetMyRoute.this.success= false;
				}
			}else if (this.waitCounter >= 15){
				GetMyRoute.this.helper.alertWindow("Oops, slow connection please try again.\n");
				Log.i("mk_waiting", "Oops, slow connection please try again.");
				GetMyRoute.this.success= false;
			}else{
				GetMyRoute.this.helper.alertWindow("Oops, there has been a problem please try again.\n" + eMsg);
				GetMyRoute.this.success = false;
			}
			// The form reappears after each failure so the user can retry with the same inputs.
			if (!GetMyRoute.this.success) {GetMyRoute.this.table.setVisibility(View.VISIBLE);}
		}

	}
	
	/********************** END METHODS TO GET POST CODE   **************************************************************************************************/
	
	
	public void DirectionMapActivity(final MapView mapView, String sLat, String sLong, String dLat, String dLong) {
		
		// Fetches a KML route for the two coordinate pairs, given as degree strings, draws it and
		// centres the map on the start. It runs on the UI thread from onPostExecute, and any
		// failure is rethrown as a RuntimeException that onPostExecute catches.
		StringBuilder sb = new StringBuilder();
		sb.append("maps.google.com/maps?f=d");
        sb.append("&hl=en");
        sb.append("&saddr="); //StartPoint
        sb.append(sLat); 
        sb.append("," );
        sb.append(sLong);
        sb.append("&daddr=");//EndPoint 
        sb.append(dLat); 
        sb.append(",");
        sb.append(dLong);
        sb.append("&ie=UTF8&0&om=0&output=kml");

		URL url;
		try{
		    url = new URL("http://"+ sb.toString());
			Log.i("DirectionMapActivity", "http://"+ sb.toString());
		    SAXParserFactory saxPF = SAXParserFactory.newInstance();
		    SAXParser sp = saxPF.newSAXParser();
		    XMLReader xr = sp.getXMLReader();
		    // Do not resolve external entities where the parser supports these features.
		    try {
		        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    } catch (SAXException ignored) {
		    }
		    NavigationSaxHandler navSax2Handler = new NavigationSaxHandler();
		    xr.setContentHandler(navSax2Handler);
		    // This runs on the UI thread, which may not use the network, so the route is fetched
		    // and parsed on the thread pool while this thread waits for it.
		    final XMLReader reader = xr;
		    final URL routeUrl = url;
		    FutureTask<Object> download = new FutureTask<Object>(new Callable<Object>() {
		    	public Object call() throws Exception {
		    		reader.parse(new InputSource(routeUrl.openStream()));
		    		return null;
		    	}
		    });
		    AsyncTask.THREAD_POOL_EXECUTOR.execute(download);
		    // get() blocks until parsing ends; an error in the download or parse arrives wrapped
		    // in an ExecutionException and reaches the outer catch.
		    download.get();

		    NavigationDataSet  ds = navSax2Handler.getParsedData();
		    
		    Log.i("mk_DirectionMapActivity", ds.getCurrentPlacemark().toString());
		    // The colour passed differs from the light green that drawPath swaps, so it is drawn
		    // as given.
		    drawPath(ds, Color.parseColor("#2b1869"), mapView);
		    
		    // Degree strings become microdegrees for GeoPoint, e.g. "51.5" gives 51500000.0 and
		    // intValue() 51500000.
		    Double dbFromLat = Double.valueOf(sLat) * 1E6;
		    Double dbFromLong = Double.valueOf(sLong) * 1E6;
		    Double dbToLat = Double.valueOf(dLat) * 1E6;
		    Double dbToLong = Double.valueOf(dLong) * 1E6;
		    
		    this.geoCurrentPoint = new GeoPoint(dbFromLat.intValue(), dbFromLong.intValue());
		    this.geoDestPoint = new GeoPoint(dbToLat.intValue(), dbToLong.intValue());		    
		    // use the geoCurrentPoint to Set the Map Center.
    		MapController mc = mapView.getController();
    		mc.animateTo(this.geoCurrentPoint);
    		
		}catch (Exception e) {
			Log.e("DirectionMap", "Exception parsing kml." + e.getMessage());
			throw new RuntimeException(e);
		}



	 }
	
	/**
	 * Null until a route has been drawn.
	 */
	public GeoPoint getRouteStartLocation(){
		return this.geoCurrentPoint;
	}
	
	/**
	 * Replaces any route on the map with the one in navSet: a start point, coloured segments and
	 * an end point. The coordinate string holds space-separated entries of comma-separated values,
	 * longitude first and latitude second.
	 */
	public void drawPath(NavigationDataSet navSet, int color, MapView mMapView01) {
        
        // A light green request is drawn in a darker green; other colours pass through unchanged.
        if (color == Color.parseColor("#add331")) color = Color.parseColor("#6C8715"); //Light_Green - Change to Dk Green
        Log.d("mk_drawPath", "map color after: " + color);
		try {
	        Collection overlaysToAddAgain = new ArrayList();
			Object o;		
			
	        // Non-route overlays are moved aside, then the list is cleared and they are put back,
	        // so only overlays whose class name equals RouteOverlay's are dropped; subclasses have
	        // other names and are kept.
	        Iterator iter = mMapView01.getOverlays().iterator();         // iterator
	        while (iter.hasNext()) {
	           o = iter.next();
	           Log.d("mk_drawPath", "%%%overlay type: " + o.getClass().getName());
	           Log.d("mk_drawPath", "%%%overlay type: " + RouteOverlay.class.getName());
	           if(!(RouteOverlay.class.getName().equals(o.getClass().getName()))){
	        	   iter.remove();
		           overlaysToAddAgain.add(o);
	           }
	        }
	        mMapView01.getOverlays().clear();
	        mMapView01.getOverlays().addAll(overlaysToAddAgain);

	        
	        
			String path = navSet.getRoutePlacemark().getCoordinates();
			Log.d("mk_drawPath", "path=" + path );
			// A null or blank path leaves the old route removed and nothing new drawn.
			if (path != null && path.trim().length() > 0) {
				String[] pairs = path.trim().split(" "); // pairs are separated by a space
				Log.d("mk_drawPath", "pairs.length=" + pairs.length );
				String[] lngLat = pairs[0].split(",");   // split pairs
				Log.d("mk_drawPath", "lnglat =" + lngLat[0] + ", length: " + lngLat.length );
				// With fewer than three values in the first entry, the start point comes from the
				// second entry; the loop below still begins at the second entry.
				if (lngLat.length<3) {lngLat = pairs[1].split(",");}// Use the second pair when the first one is incomplete.
				// For the entry "-0.5,51.5,0" the start is latitude 51500000 and longitude
				// -500000.
				GeoPoint startGP = new GeoPoint(
						(int) (Double.parseDouble(lngLat[1]) * 1E6),
				        (int) (Double.parseDouble(lngLat[0]) * 1E6));
				// The third argument is 1 for the start point, 2 for each segment and 3 for the
				// end point.
				mMapView01.getOverlays().add(new RouteOverlay(startGP, startGP, 1));
				
				GeoPoint gp2 = startGP;
				
				// Each entry after the first adds a segment from the previous point; a point at
				// latitude 22200000 still starts the next segment even though the segment ending
				// there is not drawn.
				for (int i = 1; i < pairs.length; i++) {
					lngLat = pairs[i].split(","); 
					
					GeoPoint gp1 = gp2;
					gp2 = new GeoPoint( (int) (Double.parseDouble(lngLat[1]) * 1E6), (int) (Double.parseDouble(lngLat[0]) * 1E6));
					if (gp2.getLatitudeE6()!=22200000){// Avoid weird point of line.
						mMapView01.getOverlays().add(new RouteOverlay(gp1, gp2, 2,color));
					}
				}
				mMapView01.getOverlays().add(new RouteOverlay(gp2, gp2, 3));   // use the default color
				
			}
		} catch (NumberFormatException e) {
			Log.e("mk_drawPath", "Cannot draw route.", e);
			throw new RuntimeException(e);
		}
		mMapView01.setEnabled(true);

	}

	
}
