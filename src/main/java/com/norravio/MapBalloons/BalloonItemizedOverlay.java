package com.norravio.MapBalloons;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.norravio.londontraffic.Constants;
import com.norravio.londontraffic.R;
import com.norravio.parser.RoadsideMessage;
import com.norravio.parser.TrafficEvent;
import com.norravio.parser_v02.Camera_v02;
import com.norravio.parser_v02.DisruptionEvent;
import com.norravio.parser_v02.RoadsideMessage_v02;

import java.util.ArrayList;
import java.util.List;

/**
 * An Overlay class that opens a popup for each tapped item.
 */	
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item>
{	
	private MapView mapView = null;
	private BalloonOverlayView<Item> balloonView = null;
	private DialogEventOverlayView<Item> dialogEventView = null;
	private DialogRoadMessage dialogRoadMsg = null;
	
	private DialogRoadMessage_v02 dialogRoadMsg_v02 = null;
	private int currentFocussedIndex;
	private Item currentFocussedItem;
	private int viewOffset;
	final MapController mc;
	LayoutInflater inflater;
	/**
	 * Each list stays null until its first add. Its getter throws before that. onTap passes the
	 * tapped item index straight to these getters, so the entries must be added in overlay item
	 * order.
	 */
	private ArrayList<Camera_v02> arr_camera_v02 = null;
	private ArrayList<Camera_v02> arr_camera_v02_fav = null;
	private ArrayList<TrafficEvent> arr_trafficEvent = null;
	private ArrayList<RoadsideMessage> arr_roadsideMsg = null;
	private ArrayList<RoadsideMessage_v02> arr_roadsideMsg_v02 = null;
	private ArrayList<DisruptionEvent> arr_disruptionEvent = null;
	

	//*************** METHODS FOR ROADSIDE MESSAGES - WEBSERVICE 2 *************************************
	public void addRoadsideMessage_v02(RoadsideMessage_v02 roadsideMsg_v02){
		// The list is created on the first add.
		if(this.arr_roadsideMsg_v02 == null){
			this.arr_roadsideMsg_v02 = new ArrayList<RoadsideMessage_v02>();
			
		}
		this.arr_roadsideMsg_v02.add(roadsideMsg_v02);
		
	}
	
	public RoadsideMessage_v02 getRoadsideMessage_v02(int indx){
		return this.arr_roadsideMsg_v02.get(indx);
	}
	
	
	//*************** METHODS FOR DISRUPTION EVENTS - on Live feed *************************************
	
	public void addDisruptionEvent(DisruptionEvent disruptionEvent){
		if(this.arr_disruptionEvent == null){
			this.arr_disruptionEvent = new ArrayList<DisruptionEvent>();
			
		}
		this.arr_disruptionEvent.add(disruptionEvent);
		
	}
	
	public DisruptionEvent getDisruptionEvent(int indx){
		return this.arr_disruptionEvent.get(indx);
	}
	
	//*************** METHODS FOR ROADSIDE MESSAGES - WEBSERVICE 01 *************************************
	public void addRoadsideMessage(RoadsideMessage roadsideMsg){
		if(this.arr_roadsideMsg == null){
			this.arr_roadsideMsg = new ArrayList<RoadsideMessage>();
			
		}
		this.arr_roadsideMsg.add(roadsideMsg);
		
	}
	
	public RoadsideMessage getRoadsideMessage(int indx){
		return this.arr_roadsideMsg.get(indx);
	}
	
	//*************** METHODS FOR CAMERAS *************************************
	public ArrayList<Camera_v02> getAllCameras(){
		// Returns the list held by this overlay, or null if no camera was added.
		return this.arr_camera_v02;
	}
	
	public void addCamera_v02_favorite(Camera_v02 camera_v02){
		if(this.arr_camera_v02_fav == null){
			this.arr_camera_v02_fav = new ArrayList<Camera_v02>();
			
		}
		this.arr_camera_v02_fav.add(camera_v02);
		
	}
	
	public Camera_v02 getCamera_v02_favorite(int indx){
		return this.arr_camera_v02_fav.get(indx);
	}
	
	public void addCamera_v02(Camera_v02 camera_v02){
		if(this.arr_camera_v02 == null){
			this.arr_camera_v02 = new ArrayList<Camera_v02>();
			
		}
		this.arr_camera_v02.add(camera_v02);
		
	}
	
	public Camera_v02 getCamera_v02(int indx){
		return this.arr_camera_v02.get(indx);
	}
	
	//*************** METHODS FOR TRAFFIC EVENTS *************************************
	
	public void addTrafficEvent(TrafficEvent trafficEvent){
		if(this.arr_trafficEvent == null){
			this.arr_trafficEvent = new ArrayList<TrafficEvent>();
			
		}
		this.arr_trafficEvent.add(trafficEvent);
		
	}
	
	public TrafficEvent getTrafficEvent(int indx){
		return this.arr_trafficEvent.get(indx);
	}
	
	
	//***********************************************************************************
	/**
	 * Create a new BalloonItemizedOverlay
	 * 
	 * @param defaultMarker - A bounded Drawable to be drawn on the map for each item in the overlay.
	 * @param mapView - The view upon which the overlay items are to be drawn.
	 */
	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) 
	{
		// boundCenterBottom sets the marker bounds so the bottom centre of the drawable sits on
		// the map point.
		super(boundCenterBottom(defaultMarker));
		this.mapView = mapView;
		viewOffset = 0;
		//Used later on to move the center of the map
		mc = mapView.getController();
	}
	
	/**
	 * Set the vertical distance between the marker and the bottom of the information
	 * balloon. The default is 0 which works well for center bounded markers. If your
	 * marker is center-bottom bounded, call this before adding overlay items to ensure
	 * the balloon hovers exactly above the marker.
	 * 	
	 * @param pixels - The padding between the center point and the bottom of the 
	 * information balloon. 
	 */
	public void setBalloonBottomOffset(int pixels)
	{
		viewOffset = pixels;
	}
	
	/**
	 * Override this method to handle a "tap" on a balloon. By default, does nothing
	 * and returns false.
	 * 
	 * @param index - The index of the item whose balloon is tapped.
	 * @return true if you handled the tap, otherwise false.
	 */
	protected boolean onBalloonTap(int index, Item item)
	{
		return false;
	}
	
	/**
	 * Returns the offset used to shift the balloon view vertically. See setBalloonBottomOffset
	 * for more details.
	 *  
	 * @return - The padding between the center point and the bottom of the information balloon.
	 */
	public int getBalloonBottomOffset()
	{
		return viewOffset;
	}
	
	
	
	/**
	 * Opens the dialog matching the title of the tapped item at position "i".
	 * 
	 * @param i - The index of the tapped item.
	 */
	@Override
	protected boolean onTap(int i)
	{
		
		
		if(Constants.DEVELOPER_MODE)
		Log.i("mk_onTap", "Now calling the balloon...");
		
		// Kept so the balloon touch listener can pass the same index and item to onBalloonTap.
		currentFocussedIndex = i;
		currentFocussedItem = createItem(i);
		
		
	// The dialog is chosen by item title, compared ignoring case. The same index i selects the
	// entry in that title's list, so one overlay's items should share a title. A title matching no
	// branch opens nothing, but the tap is still reported as handled.
	if(currentFocussedItem.getTitle().toString().equalsIgnoreCase("camera")){
			
			DialogCameraOverlayView dialogCameraView = new DialogCameraOverlayView(getMapView().getContext());
			dialogCameraView.OpenScreenDialog(getCamera_v02(i));
			
	} else if(currentFocussedItem.getTitle().toString().equalsIgnoreCase("event")){
		
			dialogEventView = new DialogEventOverlayView<Item>(getMapView().getContext());
			dialogEventView.setData(getDisruptionEvent(i));
			dialogEventView.OpenScreenDialog();
		
		} else if(currentFocussedItem.getTitle().toString().equalsIgnoreCase("camera_fav")){
			
			DialogCameraOverlayView dialogCameraView = new DialogCameraOverlayView(getMapView().getContext());
			dialogCameraView.OpenScreenDialog(getCamera_v02_favorite(i));
			
			if(dialogCameraView.blnFavorite)
				hideBalloon();
			
			
			
		} else if(currentFocussedItem.getTitle().toString().equalsIgnoreCase("Roadside Message v02")){
			dialogRoadMsg_v02 = new DialogRoadMessage_v02(getMapView().getContext(), getRoadsideMessage_v02(i));
		}

		// Returning true consumes the tap, so it is not passed on to other overlays.
		return true;
	}
	
	/**
	 * Animates the map centre to the point 100 pixels below the current centre.
	 */
	protected void panMap(int dx,int dy, MapView mapView2)

	{

	    Point ptPixels = new Point();

	    GeoPoint geoPt = mapView2.getMapCenter();

	    Projection projection = mapView2.getProjection();

	    projection.toPixels(geoPt, ptPixels);

	    ptPixels.x+=0;

	    ptPixels.y+=100;

	    // Converts the shifted screen pixel back to a map point with the current projection.
	    geoPt = projection.fromPixels(ptPixels.x,ptPixels.y);

	    mc.animateTo( geoPt);

	}
	
	
	
	
	
	/**
	 * Override this if you want to use custom BalloonOverlayView.
	 * Return an inflated BalloonOverlayView. Alternatively, use data-binding facilities
	 * to set up the new view and return the same BalloonOverlayView each time. 
	 * 
	 * @return A BalloonOverlayView that is already inflated into a view hierarchy (or null to ignore tap).
	 */
	protected BalloonOverlayView<Item> createBalloonOverlayView()
	{
		return new BalloonOverlayView<Item>(getMapView().getContext(), getBalloonBottomOffset());
	}
	
	protected DialogEventOverlayView<Item> createBalloonEventOverlayView()
	{
		return new DialogEventOverlayView<Item>(getMapView().getContext());
	}
	
	/**
	 * Gets the view upon which overlay items are drawn.
	 */
	protected MapView getMapView()
	{
		return mapView;
	}
	
	/**
	 * Hides the balloon view, if there is one.
	 */
	protected void hideBalloon()
	{
		// Does nothing if no balloon has been created.
		if (balloonView != null)
		{
			balloonView.setVisibility(View.GONE);
		}
		
	}


	/**
	 * If a balloon view is tapped, this method should be called to keep any other balloons 
	 * from popping up.
	 * 
	 * @param overlays
	 */
	private void hideOtherBalloons(List<Overlay> overlays)
	{
		for (Overlay overlay : overlays)
		{
		
			
			// Skips this overlay and hides only the balloons of other balloon overlays.
			if (overlay instanceof BalloonItemizedOverlay<?> && overlay != this)
			{
				((BalloonItemizedOverlay<?>) overlay).hideBalloon();
			}
		}
	}
	
	private View.OnTouchListener createBalloonTouchListener() 
	{
		Log.i("mk_OnTouchListener", "on touch...");
		return new View.OnTouchListener()
			
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// The balloon background is looked up through the touched view's parent. If it is
				// absent, the touch is not consumed.
				View l =  ((View) v.getParent()).findViewById(R.id.balloon_main_layout);
				if (l == null)
					return false;
				
				Drawable d = l.getBackground();
				
				
				if (event.getAction() == MotionEvent.ACTION_DOWN)  
				{
					// The pressed state makes the background show as pressed. It is redrawn only
					// when setState reports that the appearance changed.
					int[] states = {android.R.attr.state_pressed};  
					if (d.setState(states)) 
					{						
						d.invalidateSelf();
					}					
					// DOWN is consumed so that the UP of the same gesture is delivered here.
					return true;
				}				
				else if (event.getAction() == MotionEvent.ACTION_UP)  
				{
					// An empty state set clears the pressed look.
					int newStates[] = {};
		            if (d.setState(newStates))
		            {
		            	d.invalidateSelf();
		            }
		            // call overridden method
		            onBalloonTap(currentFocussedIndex, currentFocussedItem);
		            return true;
				}
				else
					return false;
			}
			
		};
	}
	
	
}
