/*
 * Main map screen of a London traffic app. On creation it checks for a network, shows the licence
 * splash, and records a run count and screen size in shared preferences. It then builds helpers
 * that load cameras, disruptions and roadside messages into one shared DataArrays, centres the map
 * and wires the toolbar. The layer buttons flip a bln_ flag, swap their icon and call
 * showOverlays, which empties the map's overlay list and re-adds each loaded layer whose flag is
 * set. A background task polls for a location fix and adds a marker only when the fix lies inside
 * the London bounds.
 */
package com.norravio.londontraffic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.norravio.MapBalloons.myItemisedOverlay;
import com.norravio.MyRoute.RouteOverlay;
import com.norravio.billing.util.IabHelper;
import com.norravio.parser_v02.DisruptionEventHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

public class AAA extends MapActivity {
	private TableLayout tblGetMyRoute;
	public Handler mHandler;
	private GetMyRoute getMyRoute;
	private MapController mapController;
	private MapView mapView;
	/**
	 * Private "SHARED_PREF" store. It holds the run counter, screen size, layer choices, the
	 * feedback and update flags, and the saved map centre.
	 */
	SharedPreferences preferences;
	/**
	 * One editor shared by every listener and handed to the disruption and roadside helpers.
	 * Values put through it are written to storage only when commit is called.
	 */
	SharedPreferences.Editor editor;
	HelperCamera cameras;
	private HelperClass helper;
	/**
	 * Shared container. The helpers built in onCreate fill it, the location task adds to it, and
	 * showOverlays reads each layer from it.
	 */
	DataArrays allData;

	// declare buttons
	Button btnCamera;
	Button btnWorks;
	Button btnRoadSigns;
	Button btnCalendar;
	Button btnFavorites;
	Button btnCurrent;
	Button btnDirections;
	Button btnLists;
	
	GoogleAnalyticsTracker tracker;	

	// declare Progressbars
	ProgressBar pBarCurrent;
	ProgressBar pBarEvents;
	ProgressBar pBarCalendar;
	ProgressBar pBarCameras;
	ProgressBar pBarFav;
	ProgressBar pBarRoadSigns;
	ProgressBar pBarLoadingData;

	//popup Catagories
	CheckBox chkBoxBreakdown1;
	CheckBox chkBoxHazard;
	CheckBox chkBoxAccident;
	CheckBox chkBoxSignalFailure;
	CheckBox chkBoxWorks;
	CheckBox chkBoxIncident;
	CheckBox chkBoxEvent;
	CheckBox chkBoxOtherCause;
	CheckBox chkBoxCamera;
	CheckBox chkboxAllEvent;
	CheckBox chkboxAllWorks ;
	CheckBox chkboxCongextionServer;
	CheckBox chkboxCongextionSerious; 
	CheckBox chkboxCongextionModerate;	
	
	
    /**
     * Header for error reports. showOverlays appends each caught exception message, so the text
     * grows with every error for the life of the activity.
     */
    String errMessage   = "\n\nDETAIL ERROR MESSAGE: \n ======================== ";

	/**
	 * Launch count, kept under the "install date" key. onCreate bumps it by one on each start.
	 */
	private int runCounter = 0;

	/**
	 * Holds the balloon view that the zoom listener looks up and hides after each zoom.
	 */
	private View pBalloonView = null;
	DialogHomeScreen homeScreen = null;

	public boolean alertON = false;

	/**
	 * Visibility flags read by showOverlays. Each starts false, so no layer is drawn until its
	 * button sets the flag.
	 */
	public boolean bln_Pref_Changed;
	public boolean bln_BREAKDOWN = false;
	public boolean bln_HAZARD = false;
	public boolean bln_ACCIDENT = false;
	public boolean bln_SIGNAL_FAILURE = false;
	public boolean bln_WORKS = false;
	public boolean bln_INCIDENT = false;
	public boolean bln_EVENT = false;
	public boolean bln_OTHER_CAUSE = false;
	public boolean bln_CAMERA = false;
	public boolean bln_SERVER = false;
	public boolean bln_SERIOUS = false;
	public boolean bln_MODERATE = false;
	public boolean bln_ALL_PLANNED_EVENTS = false;
	public boolean bln_ALL_PLANNED_WORKS = false;
	public boolean bln_FeedBackForm = false;
	public boolean bln_Roadsigns = false;
	public boolean bln_CurrentLocation = false;
	public boolean bln_FAVORITES = false;
	/**
	 * Current and planned disruption layers. The works button toggles the first and the calendar
	 * button the second.
	 */
	public boolean bln_current = false;
	public boolean bln_future = false;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		tracker =GoogleAnalyticsTracker.getInstance();
		// Opens an analytics session that dispatches queued hits automatically every 20 seconds.
		// onDestroy stops it.
		tracker.startNewSession("UA-00000000-0", 20,this);
		
		preferences = getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
		editor = preferences.edit();

		allData = new DataArrays();		
		helper = new HelperClass(this);
		// get maproute
		this.tblGetMyRoute = (TableLayout) this.findViewById(R.id.tblPlanMyRoute);

		// create map
		this.mapView = (MapView) this.findViewById(R.id.mapview);
		this.mapController = this.mapView.getController();

		btnFavorites = (Button) findViewById(R.id.btnFavorites);
		btnCamera = (Button) findViewById(R.id.btnCamera);
		btnWorks = (Button) findViewById(R.id.btnWorks);
		btnRoadSigns = (Button) findViewById(R.id.btnRoadSigns);
		btnCalendar = (Button) findViewById(R.id.btnCalendar);
		btnCurrent = (Button) findViewById(R.id.btnCurrent);
		btnDirections = (Button) findViewById(R.id.btnDirections);
		btnLists = (Button) findViewById(R.id.btnLists);
		
		//checking is on line
		if (!isOnline()) { 
			Toast.makeText(this.getBaseContext(), "There is no internet connection.", Toast.LENGTH_LONG).show();
			finish();
		}


		//show splash screen EULA
		Eula splashScreen = new Eula(this, preferences);
		// The splash gets the preferences so it can read and store its own state.
		splashScreen.show();
		
		// Set progress bars
		pBarCurrent = (ProgressBar) findViewById(R.id.pBarCurrent);
		pBarCurrent.setVisibility(View.GONE);
		pBarEvents = (ProgressBar) findViewById(R.id.pBarEvents);
		pBarCalendar = (ProgressBar) findViewById(R.id.pBarCalendar);
		pBarCameras = (ProgressBar) findViewById(R.id.pBarCameras);
		pBarFav = (ProgressBar) findViewById(R.id.pBarFav);
		pBarRoadSigns = (ProgressBar) findViewById(R.id.pBarRoadSigns);		

		// track the app running and prefrences height & Widith		
		this.runCounter = preferences.getInt("install date", 0);		
		this.editor.putInt("install date", this.runCounter + 1);
		this.editor.putInt("HIGHT", getWindowManager().getDefaultDisplay().getHeight());
		this.editor.putInt("WIDTH", getWindowManager().getDefaultDisplay().getWidth());
		this.editor.commit();		

		// basic structure, build all the classes and data arrays
		cameras = new HelperCamera(this, allData, mapView, pBarCameras, pBarFav, btnCamera, btnFavorites);	
		new DisruptionEventHelper(this, allData, mapView, this.editor, pBarEvents, pBarCalendar, btnWorks, btnCalendar);
		new HelperRoadsideMessage_v02(this, allData, mapView, this.editor, pBarRoadSigns, btnRoadSigns);

		// Re-read the count just committed. The feedback prompt depends on it. First launch: 0 is
		// stored as 1, and 1 is not above 2. Third launch: 2 is stored as 3, so the prompt shows.
		// It keeps showing on every later start until "feedback form" is set.
		this.runCounter = preferences.getInt("install date", 2);	
		bln_FeedBackForm = preferences.getBoolean("feedback form", false);
		if((runCounter > 2) && !bln_FeedBackForm){
			//feed back screen
			feedbackScreen();
		}
		else if ( (runCounter > 10) && !bln_FeedBackForm){
			this.editor.putInt("install date", 0);
			this.editor.commit();
		}	
		
		// setMap needs mapView and mapController, which are assigned above. The buttons are wired
		// only after the map is centred.
		setMap();
		wireButtons();
		checkForUpdates();
		
		System.gc();
	}
	
	/**
	 * Shows an update prompt when the stored "Update Required" flag is true. It then always
	 * creates a VersionChecker with the same preferences.
	 */
	private void checkForUpdates(){
		boolean versionUpdate = preferences.getBoolean("Update Required", false);
		if(versionUpdate){
			String title = "";
			try {
				// The version name goes into the dialog title. If the package lookup fails, the
				// title stays empty and the dialog still shows.
				PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
				title = getString(R.string.app_name) +" v"+ pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			AlertDialog.Builder builderBox = new AlertDialog.Builder(this);
			builderBox.setTitle(title).setMessage("A new version has been released, please update.")
			.setPositiveButton("Update", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					// Clear the flag before opening the store page, so the prompt does not come
					// back unless the flag is set again.
					editor.putBoolean("Update Required",false);
					editor.commit();
					//redirect to market place to download new version
	        		final Uri marketUri = Uri.parse("https://market.android.com/details?id=com.norravio.londontraffic#?t=W251bGwsMSwyLDIxMiwiY29tLnBhcmFkZXgubG9uZG9udHJhZmZpYyJd");
	        		final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
	        		startActivity(marketIntent);
				}
			})
			.setNegativeButton("Later", new DialogInterface.OnClickListener() {                                    
				// "Later" only closes the dialog and leaves the flag set, so the prompt returns on
				// the next launch.
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});        
			// Create the alert dialog box
			AlertDialog alertDialog = builderBox.create();        
			// Show the Alert Dialog box
			alertDialog.show();
		}
		new VersionChecker(this, preferences);
	}

	/**
	 * Attaches the toolbar listeners. Each listener first logs a page view, then updates its own
	 * flag and icon.
	 */
	private void wireButtons(){	
        btnFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  
            	
            	tracker.trackPageView("/favrites");
            	Drawable btnIcon;
            	// Only the flag and the icon change here, plus a notice. showOverlays is not
            	// called, so the favourites layer shows up on the next redraw started by another
            	// button or by a zoom.
            	if(bln_FAVORITES){
            		btnIcon = getResources().getDrawable(R.drawable.btn_favorites_off);
            		bln_FAVORITES = false;
            	}
            	else{
            		btnIcon = getResources().getDrawable(R.drawable.btn_favorites_on);
            		bln_FAVORITES = true;
            		int totalFavorites = 0;
            		if(allData.itemizedOverlay_Camera_v02_Favorite != null){
            			totalFavorites = allData.itemizedOverlay_Camera_v02_Favorite.size();
            		}
            		Toast.makeText(getBaseContext(),"Favorites " + "\n" +
            				"Feature coming soon." , Toast.LENGTH_LONG).show();
            	}
            	
            	btnFavorites.setBackgroundDrawable(btnIcon);
            }
        });
        
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  
            	
            	tracker.trackPageView("/camera");
            	Drawable btnIcon;
            	// The camera choice goes into the editor under "camera" alongside the in-memory
            	// flag.
            	if(bln_CAMERA){
            		editor.putBoolean("camera", false);
            		bln_CAMERA = false;
            		btnIcon = getResources().getDrawable(R.drawable.ic_camera_off);
            	}
            	else{
            		editor.putBoolean("camera", true); 
            		bln_CAMERA=true;
            		btnIcon = getResources().getDrawable(R.drawable.ic_camera_on);
            		int totalCameras = 0;
            		// The camera layer may not be loaded yet. In that case the toast reports 0
            		// instead of failing.
            		if(allData.itemizedOverlay_Camera_v02 != null){
            			totalCameras = allData.itemizedOverlay_Camera_v02.size();
            		}
            		Toast.makeText(getBaseContext(), totalCameras  + " Live CCTV Camera Images" , Toast.LENGTH_SHORT).show();
            	}
            	
            	btnCamera.setBackgroundDrawable(btnIcon);
            	showOverlays();
            }
        });
        
        btnWorks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   	
            	
            	tracker.trackPageView("/road_works");
            	
            	// Toggle only the current-disruption flag here. The planned flag belongs to the
            	// calendar button.
            	if(bln_current){
            		editor.putBoolean("current disruptions", false);
            		bln_current = false;
            	}else{
            		editor.putBoolean("current disruptions", true);
            		bln_current = true;
            	}          	
            	
            	Drawable btnIcon;
            	// The works icon stays on while either disruption layer is shown. For example,
            	// with planned disruptions on and current ones just turned off, it still shows the
            	// "on" icon.
            	if(bln_current || bln_future){
            		btnIcon = getResources().getDrawable(R.drawable.ic_roadwork_on);
            		int totalEvents = allData.disruptions_current.size();
            		Toast.makeText(getBaseContext(), totalEvents + " Live Road Disruptions", Toast.LENGTH_SHORT).show();
            	}
            	else{
            		btnIcon = getResources().getDrawable(R.drawable.ic_roadwork_off);
            	}
            	
            	btnWorks.setBackgroundDrawable(btnIcon);
            	showOverlays();
            }
        });
        
        btnRoadSigns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  
            	 
            	tracker.trackPageView("/road_signs");
            	
            	Drawable btnIcon;
            	// Roadside messages are kept only in memory. Unlike the camera and disruption
            	// choices, nothing is written to the editor.
            	if(bln_Roadsigns){
            		
            		bln_Roadsigns = false;
            		btnIcon = getResources().getDrawable(R.drawable.ic_roadmessage_off);
            	}
            	else{
            		
            		btnIcon = getResources().getDrawable(R.drawable.ic_roadmessage_on);
            		bln_Roadsigns = true;
            		int totalRoadsideMessages = 0;
            		if(allData.itemizedOverlay_RoadsideMessage_v02 != null){
            			totalRoadsideMessages =  allData.itemizedOverlay_RoadsideMessage_v02.size();
            		}
            		Toast.makeText(getBaseContext(), totalRoadsideMessages + " Live Roadside Messages", Toast.LENGTH_SHORT).show();
            		
            	}
            	
            	btnRoadSigns.setBackgroundDrawable(btnIcon);
            	showOverlays();
            }
        });
        
        btnCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  
            	
            	tracker.trackPageView("/calender");
            	Drawable btnIcon;
            	// Mirrors the works button for planned disruptions. The toast counts the planned
            	// layer's items.
            	if(bln_future){
            		editor.putBoolean("future disruptions", false);
            		bln_future = false;
            		btnIcon = getResources().getDrawable(R.drawable.ic_calenders_off);
            	}else{
            		editor.putBoolean("future disruptions", true);
            		bln_future = true;
            		int totalEvents = allData.disruptions_future.size();
            		btnIcon = getResources().getDrawable(R.drawable.ic_calenders_on);
            		Toast.makeText(getBaseContext(), totalEvents + " Planned Road Disruptions", Toast.LENGTH_SHORT).show(); 
            	}
            	
            	
            	btnCalendar.setBackgroundDrawable(btnIcon);            	
            	showOverlays();
            }
        });   
        
        btnCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  
            	
            	tracker.trackPageView("/current_location");
            	
        		Drawable btnIcon;
        		
        		// Turning off drops the marker layer as well as the flag, so showOverlays skips
        		// it. Turning on only starts the lookup task. That task sets the flag and icon
        		// itself once a London fix arrives.
        		if(bln_CurrentLocation)	{
        			bln_CurrentLocation = false;
        			btnIcon = getResources().getDrawable(R.drawable.ic_target_off);
        			btnCurrent.setBackgroundDrawable(btnIcon);  
        			allData.itemizedCurrent_Location = null;
        			showOverlays();
        		}
        		else{
        			getCurrentLocation gCurrentLoc = new getCurrentLocation();		
        			// The task ignores its parameter, so a single null string is passed.
        			gCurrentLoc.execute(new String[]{ null });     			
        		} 
            }
        }); 
        
        // The route planner and list buttons only log a page view and show a notice.
        btnDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
            	
            	tracker.trackPageView("/directions");
            	Toast.makeText(getBaseContext(), "Route Planner " + "\n" +
        				"Feature coming soon." , Toast.LENGTH_LONG).show();
        	}
        });
        
        btnLists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
            	
            	tracker.trackPageView("/list_view");
            	Toast.makeText(getBaseContext(), "Road Incidents " + "\n" +
        				"Feature coming soon." , Toast.LENGTH_LONG).show();
        	}
        });
	}	
	
	/**
	 * Returning true marks the menu item as handled. Unknown ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.feedback:
			tracker.trackPageView("/feedback");
			feedbackScreen();			
			return true;
		case R.id.about:
			tracker.trackPageView("/about");
			about();
			return true;
			
		case R.id.favourte:
			tracker.trackPageView("/favourite");
			
			Toast.makeText(getBaseContext(), "Feature coming soon.", Toast.LENGTH_LONG).show();
			
			return true;
		default:
			return super.onOptionsItemSelected(item);      
		}
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	/**
	 * Centres the map on a stored point, or on a default point. Coordinates are integer
	 * microdegrees, as GeoPoint expects.
	 */
	private void setMap() {
		try {
			int igeoLat = 0;
			int igeoLong = 0;
			if(preferences != null){
				igeoLat = preferences.getInt("center long", 0);
				igeoLong = preferences.getInt("center lat",0);
			}
			//get center of london - default location 51.491661, -0.22727762
			if(igeoLat == 0 && igeoLong == 0)			{
				Double geoLat = 51.491661;
				Double geoLong = -0.22727762;
				igeoLat = (int) (geoLat * 1E6);
				igeoLong = (int) (geoLong * 1E6);
			}

			GeoPoint point = new GeoPoint(igeoLat,igeoLong);

			mapView.setBuiltInZoomControls(true);
			// The final zoom is 14. The earlier setZoom(11) is overridden before anything is
			// drawn.
			mapController.setZoom(11);

			ZoomButtonsController zoomButton = mapView.getZoomButtonsController();
			// Replaces the built-in zoom handling with the listener below. That listener must then
			// change the zoom level itself.
			zoomButton.setOnZoomListener(listener);
			mapController.setCenter(point);
			mapController.setZoom(14);
			
		} catch (Throwable t) {
			// Any throwable during setup becomes an error-report dialog instead of ending the
			// activity.
			helper.alertDialogue(t.getMessage() + "\n" + errMessage, "An error has occurred! Send an error report?", this);			
		}

	}	

	/**
	 * Returns true only when there is an active network that is connected. getActiveNetworkInfo
	 * returns null when there is no default network, and that case gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Handles the built-in zoom buttons. Because this listener replaces the default, it must call
	 * zoomIn or zoomOut itself before checking the new level.
	 */
	ZoomButtonsController.OnZoomListener listener = new ZoomButtonsController.OnZoomListener() {
		public void onVisibilityChanged(boolean visible) {
		}

		public void onZoom(boolean zoomIn) {
			if (zoomIn) {
				AAA.this.mapController.zoomIn();
			} else {
				AAA.this.mapController.zoomOut();
			}
			
			// At level 10 or below every overlay is removed instead of drawn. For example, zooming
			// out from 11 to 10 clears the map, and zooming back in to 11 rebuilds it through
			// showOverlays.
			if (mapView.getZoomLevel() <= 10) {
				Toast.makeText(getApplicationContext(),"Too many alerts to display, please zoom in.", Toast.LENGTH_LONG).show();
				mapView.getOverlays().clear();
			} else {
				showOverlays();
			}
			// The open marker balloon is hidden after every zoom, whichever way it went.
			pBalloonView = findViewById(R.id.balloon_inner_layout);
			pBalloonView.setVisibility(View.GONE);
		}
	};

	/**
	 * Rebuilds the map's overlay list from the flags and the shared data, then asks the map to
	 * redraw. Any exception is logged, added to errMessage and offered as an error report.
	 */
	private void showOverlays() {
		try {	
			if(Constants.DEVELOPER_MODE)
				Log.i("showOverlays", "START");

			List<Overlay> mapOverlays = mapView.getOverlays();  

			// Create the route cache on first use so the size checks below never see null.
			if(allData.routeMapOverlay == null){
				allData.routeMapOverlay = new ArrayList<Overlay>();			
			}

			// When a route was planned and the cache is still empty, copy any RouteOverlay
			// instances out of the live list before it is cleared. They are matched by exact class
			// name, so subclasses are not collected.
			if (getMyRoute != null && getMyRoute.getSuccess() ) {
				if(allData.routeMapOverlay.size() == 0){

					Iterator<Overlay> iter = mapOverlays.iterator(); //Get an iterator
					Object o;

					Log.i("allData.routeMapOverlay_1: ", String.valueOf(allData.routeMapOverlay.size()));
					while (iter.hasNext()) { //Loop through the list
						o = iter.next();
						Log.d("mk_drawPath", "%%%overlay type: "+o.getClass().getName());
						Log.d("mk_drawPath", "%overlay type: "+RouteOverlay.class.getName());
						if ((RouteOverlay.class.getName().equals(o.getClass().getName()))) {
							Log.i("allData.routeMapOverlay_2: ", String.valueOf(allData.routeMapOverlay.size()));
							allData.routeMapOverlay.add((Overlay) o); 
						} 
					}	
				}
			}
			if(Constants.DEVELOPER_MODE)
				Log.i("allData.routeMapOverlay_3: ", String.valueOf(allData.routeMapOverlay.size()));
			
			// Start from an empty list. Each layer below is added only when its flag is set and
			// its data has loaded. MapView draws overlays in list order, so later layers are
			// painted on top, and cameras come last.
			mapOverlays.clear();
			
			//Display Future Disruptions
			if(bln_future)
				if (allData.disruptions_future != null)
				mapOverlays.add(allData.disruptions_future);
			//Current Disruptions
			if(bln_current)
				if(allData.disruptions_current != null )
				mapOverlays.add(allData.disruptions_current);
			
			//Display Favorites
			if(bln_FAVORITES && (allData.itemizedOverlay_Camera_v02_Favorite != null) ){
				// Favourites are refreshed from the camera helper before the layer is added.
				cameras.getFavorites();
				mapOverlays.add(allData.itemizedOverlay_Camera_v02_Favorite);
				if(Constants.DEVELOPER_MODE)
					Log.i("allData.itemizedOverlay_Camera_v02_Favorite", String.valueOf(allData.itemizedOverlay_Camera_v02_Favorite.size()));
			}
			
			//Display Roadside Messages
			if(bln_Roadsigns && (allData.itemizedOverlay_RoadsideMessage_v02 != null) ){
				mapOverlays.add(allData.itemizedOverlay_RoadsideMessage_v02);
				if(Constants.DEVELOPER_MODE)
				Log.i("allData.itemizedOverlay_RoadsideMessage", String.valueOf(allData.itemizedOverlay_RoadsideMessage_v02.size()));
			}

			
			//Display Current Location
			if(bln_CurrentLocation && (allData.itemizedCurrent_Location != null) ){
				mapOverlays.add(allData.itemizedCurrent_Location);
				if(Constants.DEVELOPER_MODE)
				Log.i("allData.itemizedOverlay_server", String.valueOf(allData.itemizedCurrent_Location.size()));
			}
			
			//Display Congestion Server live traffic
			if(bln_SERVER && (allData.itemizedOverlay_server != null) ){
				mapOverlays.add(allData.itemizedOverlay_server);
				if(Constants.DEVELOPER_MODE)
				Log.i("allData.itemizedOverlay_server", String.valueOf(allData.itemizedOverlay_server.size()));
			}

			//Display Congestion Serious live traffic
			if(bln_SERIOUS && (allData.itemizedOverlay_serious != null) ){
				mapOverlays.add(allData.itemizedOverlay_serious);
				if(Constants.DEVELOPER_MODE)
				Log.i("allData.itemizedOverlay_serious", String.valueOf(allData.itemizedOverlay_serious.size()));
			}

			//Display Congestion Moderate live traffic
			if(bln_MODERATE && (allData.itemizedOverlay_moderate != null) ){
				mapOverlays.add(allData.itemizedOverlay_moderate);
				if(Constants.DEVELOPER_MODE)
				Log.i("allData.itemizedOverlay_moderate", String.valueOf(allData.itemizedOverlay_moderate.size()));
			}

			//Display Planned events
			if(bln_ALL_PLANNED_EVENTS && (allData.itemizedOverlay_planned_road_events != null) ){
				mapOverlays.add(allData.itemizedOverlay_planned_road_events);
				if(Constants.DEVELOPER_MODE)
				Log.i("allData.itemizedOverlay_planned_road_events", String.valueOf(allData.itemizedOverlay_planned_road_events.size()));
			}

			//Display Planed works
			if(bln_ALL_PLANNED_WORKS && (allData.itemizedOverlay_planned_road_works != null) ){
				mapOverlays.add(allData.itemizedOverlay_planned_road_works);
				if(Constants.DEVELOPER_MODE)
				Log.i("allData.itemizedOverlay_planned_road_works", String.valueOf(allData.itemizedOverlay_planned_road_works.size()));
			}



			//Display Camera
			if(bln_CAMERA && (allData.itemizedOverlay_Camera_v02 != null) ){
				// Added last so camera markers sit above every other layer.
				mapOverlays.add(allData.itemizedOverlay_Camera_v02);
				if(Constants.DEVELOPER_MODE){
					Log.i("showOverlays","bln_CAMERA=TRUE");
					Log.i("showOverlays","mapOverlays Size: " + String.valueOf(mapOverlays.size()));
					Log.i("showOverlays","itemizedOverlay_Camera Size: " + String.valueOf(allData.itemizedOverlay_Camera_v02.size()));
				}
			}

			// Required because changing the overlay list does not by itself repaint the map.
			mapView.invalidate();
			if(Constants.DEVELOPER_MODE)
				Log.i("showOverlays", "END");

		} catch (Exception e) {
			Log.e("MK_showOverlays_err", e.getMessage(), e);
			errMessage = errMessage + "\n" + e.getMessage() + "\n";
			helper.alertDialogue(e.getMessage() + "\n" + errMessage, "An error has occurred! Send an error report?", this);			
		}
	}
	
	/**
	 * Returns whether a microdegree point lies strictly inside the Constants bounding box. Each
	 * bound is converted with the same truncating cast as the input. A point exactly on an edge
	 * counts as outside.
	 */
	public boolean checkIsLondon(int geoLat, int geoLong){
		if(Constants.DEVELOPER_MODE){
			Log.i("mk_checkIsLondon","geoLat: " + String.valueOf(geoLat));
			Log.i("mk_checkIsLondon","geoLong: " + String.valueOf(geoLong));
			Log.i("mk_checkIsLondon","GEO_LAT_NORTH: " + String.valueOf( (int) (Constants.GEO_LAT_NORTH * 1E6)));
			Log.i("mk_checkIsLondon","GEO_LAT_SOUTH: " + String.valueOf( (int) (Constants.GEO_LAT_SOUTH * 1E6)));
			Log.i("mk_checkIsLondon","GEO_LONG_EAST: " + String.valueOf( (int) (Constants.GEO_LONG_EAST * 1E6)));
			Log.i("mk_checkIsLondon","GEO_LONG_WEST: " + String.valueOf( (int) (Constants.GEO_LONG_WEST * 1E6)));
		}		
		
		return (geoLat < (int) (Constants.GEO_LAT_NORTH * 1E6) && geoLat > (int) (Constants.GEO_LAT_SOUTH * 1E6) &&
				geoLong < (int) (Constants.GEO_LONG_EAST * 1E6) && geoLong > (int) (Constants.GEO_LONG_WEST * 1E6)); 		
	}


	/**
	 * Opens a settings activity using java.util.prefs.Preferences as the target class.
	 */
	public void preferencesBtnClick(View view) {
		Intent settingsActivity = new Intent(getBaseContext(), Preferences.class);
		startActivity(settingsActivity);
	}

	/**
	 * MapActivity requires this. Returning false reports that no route is displayed.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Loads layer flags from preferences. Each key has a default that applies when it was never
	 * stored.
	 */
	private void getPreferences() {		
		try {
			if(Constants.DEVELOPER_MODE)
				Log.i("getPreferences", "START");
			bln_CAMERA = preferences.getBoolean("camera", true);
			bln_ALL_PLANNED_WORKS = preferences.getBoolean("all works", false);
			bln_ALL_PLANNED_EVENTS = preferences.getBoolean("all events", false);
			bln_SERIOUS = preferences.getBoolean("server", true);
			bln_SERVER = preferences.getBoolean("server", true);
			bln_MODERATE = preferences.getBoolean("moderate", true);
			bln_FeedBackForm = preferences.getBoolean("feedback form", false);

			// On exactly the second launch, write the moderate and camera choices as true so later
			// reads find them stored.
			if (runCounter == 2) {
				editor.putBoolean("moderate", true);
				editor.putBoolean("camera", true);				
				editor.commit();
			}
			if(Constants.DEVELOPER_MODE)
				Log.i("getPreferences", "END");
		} catch (Exception e) {
			if(Constants.DEVELOPER_MODE)
				Log.i("mk_GetEventsParse", "ERROR " + e.getMessage());
			// A read failure leaves the flags as they were and only clears bln_Pref_Changed.
			bln_Pref_Changed = false;
		}
	}	

	/**
	 * The About dialog has two actions. Donate opens a payment page in the browser. Tell-a-Friend
	 * passes the store link to the helper's mailer with an empty recipient.
	 */
	public void about(){
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("About");

		final String appDescription =
				"Thanks to the nice people at Transport for London we are able to " +
						"get the very latest information and CCTV images direct from the traffic control " +
						"centres and provide it to you.\n" +
						"We are continually adding new features so please do check for updates and keep us " +
				"going by making a donation. \n\n" +
				"The Development Team";

		alertDialog.setMessage(appDescription);

		alertDialog.setCancelable(true);	

		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Donate", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {  
				final Uri marketUri = Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_HOSTED_BUTTON_ID");
        		final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        		startActivity(marketIntent);
			}  
		});

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Tell-a-Friend", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {  
				String recipient = "";
				String strSubject = getString(R.string.app_name);
				String msg = "Hi there, I came across this excellent app. " +
				"You can download it from here:\n" +
				"\n" +
				"https://market.android.com/details?id=com.norravio.londontraffic#?t=W251bGwsMSwyLDIxMiwiY29tLnBhcmFkZXgubG9uZG9udHJhZmZpYyJd";
				helper.eMailer(msg, strSubject, "", recipient);
			}  
		});
		alertDialog.setIcon(R.drawable.ic_queue);
		alertDialog.show();
	}

	/**
	 * Feedback prompt, shown by onCreate from the third launch and from the menu.
	 */
	public void feedbackScreen(){
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Help Us");

		final String appDescription =
				"We would love to hear from you, your feedback is what keeps us going."+
				" \n\n" +
				"Please provide a rating.\n\n"+
				" Thanks!";

		alertDialog.setMessage(appDescription);

		// Cancelling leaves "feedback form" unset, so onCreate shows the prompt again on the next
		// start.
		alertDialog.setCancelable(true);		

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Rate", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {  
				//Save Feedback Screen value to preferences form
				editor.putBoolean("feedback form", true);
				editor.commit();

				//redirect to market place
				final Uri marketUri = Uri.parse("https://market.android.com/details?id=com.norravio.londontraffic#?t=W251bGwsMSwyLDIxMiwiY29tLnBhcmFkZXgubG9uZG9udHJhZmZpYyJd");
				final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				startActivity(marketIntent);
			}  
		});

		alertDialog.setIcon(R.drawable.ic_queue);
		alertDialog.show();
	}	


	/**
	 * Location lookup split across threads. onPreExecute starts the request on the UI thread.
	 * doInBackground waits for the callback. onPostExecute shows the result on the UI thread.
	 */
	private class getCurrentLocation extends AsyncTask<String, Void, String> {
		/**
		 * Written by the location callback and read by the waiting background loop. volatile makes
		 * the change visible to that loop.
		 */
		private volatile boolean success;
		int waitCounter;
		int igeoLat , igeoLong;
		MyLocation myLocation = new MyLocation();
		GeoPoint point;

		@Override
		protected void onPreExecute() {	
			
			this.success = false;
			Toast.makeText(getBaseContext(), "Getting current location.", Toast.LENGTH_LONG).show();
			// show the progress bar
			pBarCurrent.setVisibility(pBarCurrent.VISIBLE);
			// The button is hidden while the progress bar shows, so it cannot start a second
			// lookup. onPostExecute restores both.
			btnCurrent.setVisibility(View.GONE);

			try {
				if(Constants.DEVELOPER_MODE)
					Log.i("getCurrentLocation", "onPreExecute:START");
				// If the request throws, success stays false and the wait below runs its full 15
				// seconds before failure is reported.
				myLocation.getLocation(AAA.this, locationResult);
				if(Constants.DEVELOPER_MODE)
					Log.i("getCurrentLocation", "onPreExecute:END");
			}
			catch(Exception e){
				final String err = "Error: " + e.getStackTrace() + "\n ERROR: \n" +  e.getMessage();
				if(Constants.DEVELOPER_MODE)
					Log.i("getCurrentLocation_err", err);
				this.success = false;
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// wait up to 15 seconds for a location fix
			while (this.waitCounter < 15 && this.success ==false){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				this.waitCounter++;
				if(Constants.DEVELOPER_MODE)
					Log.i("getCurrentLocation", "Waite Counter: " + String.valueOf(this.waitCounter));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			pBarCurrent.setVisibility(View.GONE);
			btnCurrent.setVisibility(View.VISIBLE);
			Drawable btnIcon;
			
			if(success) {
				// A fix outside the London box is rejected. No marker is added and the flag stays
				// off.
				if (checkIsLondon(this.igeoLat, this.igeoLong)){
					this.point = new GeoPoint(this.igeoLat, this.igeoLong);
					Drawable drawable = getResources().getDrawable(R.drawable.ic_target_on);
					// A fresh overlay is built for each success, so it replaces any earlier marker
					// instead of adding to it.
					allData.itemizedCurrent_Location = new myItemisedOverlay(drawable, mapView, editor);
					OverlayItem overlayitem = new OverlayItem(this.point, "Current Location", "");
					allData.itemizedCurrent_Location.addOverlay(overlayitem);	
					allData.itemizedCurrent_Location.populateNow();
					mapController.animateTo(this.point);
					// Zoom 16 is above the level-10 cut-off in the zoom listener, so showOverlays
					// keeps the layers.
					mapController.setZoom(16);
					
					bln_CurrentLocation = true;
					btnIcon = getResources().getDrawable(R.drawable.ic_target_on);
					
					showOverlays();
				}
				else{
					btnIcon = getResources().getDrawable(R.drawable.ic_target_off);
					bln_CurrentLocation = false;
					Toast.makeText(getBaseContext(), "Your current location is outside London.", Toast.LENGTH_LONG).show();
				}
			}
			else{//Current Location is not available
				btnIcon = getResources().getDrawable(R.drawable.ic_target_off);
				Toast.makeText(getBaseContext(), "Oops, unable to get your current location!", Toast.LENGTH_LONG).show();
			}
			
			btnCurrent.setBackgroundDrawable(btnIcon);  
		}

		private MyLocation.LocationResult locationResult=new MyLocation.LocationResult(){			
			@Override
			public void gotLocation(Location location){	
				if(Constants.DEVELOPER_MODE)
					Log.i("mk_logs", "Current Location: " + location.getLatitude() + location.getLongitude());

				//Got the location!
				getCurrentLocation.this.igeoLat = (int) (location.getLatitude() * 1E6);
				getCurrentLocation.this.igeoLong = (int) (location.getLongitude() * 1E6);
				// Set last. The coordinates are written before this volatile write, so once the
				// waiting loop sees success it also sees both values.
				getCurrentLocation.this.success = true;
			}
		};
	}	
	
	
	/**
	 * Ends the analytics session. It then disposes the billing helper once and nulls it, so a
	 * repeated dispose is avoided.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.stopSession();
		if (mHelper != null){
			mHelper.dispose();
		}
		mHelper = null;
	}

	
	/**
	 * Billing state. The only use in this activity is releasing mHelper in onDestroy.
	 */
	IInAppBillingService mService;
	ServiceConnection connection;
	IabHelper mHelper;

}
