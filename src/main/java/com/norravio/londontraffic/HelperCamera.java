/*
 * Downloads the camera feed as soon as it is constructed and turns it into two map overlays held
 * in DataArrays: every available camera, and those the user marked as favourites in the private
 * "SHARED_PREF" preferences. getCameraOverlays hides the camera and favourite buttons behind
 * progress bars while it parses, builds and populates both overlays, then restores the buttons,
 * disabling the camera button and offering an error report on failure. getFavorites later rebuilds
 * the favourites overlay from the cameras already loaded, so it relies on that download having
 * succeeded.
 */
package com.norravio.londontraffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.norravio.MapBalloons.myItemisedOverlay;
import com.norravio.parser_v02.CameraSAXEvents_v02;
import com.norravio.parser_v02.Camera_v02;

import java.util.List;

public class HelperCamera {

	/**
	 * Favourites are stored under the camera id as key; any non-empty value marks a camera as a
	 * favourite.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	MapView mapView;
	DataArrays allData;
	
	Context mContext;
	private HelperClass helper;
	ProgressBar pBarCamera;
	ProgressBar pBarFav;
	Button btnCameras;
	Button btnFavorite;
	 
	public HelperCamera(Context mContext, DataArrays allData, MapView mapView, ProgressBar pBarCamera,ProgressBar pBarFav, Button btnCameras, Button btnFavorite){
		this.mContext = mContext;
		this.allData = allData;
		
		this.mapView = mapView; 
		this.preferences = mContext.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
		this.editor = preferences.edit();
		
		this.pBarCamera = pBarCamera;
		this.pBarFav = pBarFav;
		this.btnCameras = btnCameras;
		this.btnFavorite = btnFavorite; 
		// Construction starts the download at once; allData's overlays are filled only when the
		// task's background step completes.
		new getCameraOverlays().execute(new String[]{null});
	}
	
	/**
	 * Rebuilds the favourites overlay from the cameras in allData's main overlay, marking each
	 * camera whose id has a non-empty preference value; unlike the loader it reads the preferences
	 * without rewriting them.
	 */
	public void getFavorites(){
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_camera_on);
		
		if (this.allData.itemizedOverlay_Camera_v02_Favorite!=null) {
			this.allData.itemizedOverlay_Camera_v02_Favorite = new myItemisedOverlay(drawable, this.mapView, this.preferences.edit());
		}else{
			this.allData.itemizedOverlay_Camera_v02_Favorite.clear();			
		}
		
		List<Camera_v02> allCameras = this.allData.getItemizedOverlay_Camera_v02().getAllCameras();
		for (Camera_v02 camera: allCameras){
			GeoPoint point = new GeoPoint(camera.getGeoLat(),camera.getGeoLong());	
			OverlayItem overlayitem = new OverlayItem(point, "camera_fav", camera.getLink());
			
            String favorite = this.preferences.getString(camera.getCamera_id(), "");
            if (favorite.length()>0) {
            	camera.setFavorite(true);
            	this.allData.itemizedOverlay_Camera_v02_Favorite.addCamera_v02_favorite(camera);  
            	this.allData.itemizedOverlay_Camera_v02_Favorite.addOverlay(overlayitem);
            }	
		}			  	
		this.allData.itemizedOverlay_Camera_v02_Favorite.populateNow();
	}
	
    private List<Camera_v02> cameraLocations;
	/**
	 * Header of the failure report; each failure's message is appended to it.
	 */
	String errMessage = "\n\nDETAIL ERROR MESSAGE: \n ======================== ";
	private class getCameraOverlays extends AsyncTask<String, Void, String>{

		/**
		 * Set by doInBackground and read in onPostExecute to choose between enabling the camera
		 * button and reporting an error.
		 */
		private boolean success;
		
		@Override
		protected void onPreExecute() {
			this.success = false;
						
			HelperCamera.this.pBarCamera.setVisibility(View.VISIBLE);
			HelperCamera.this.pBarFav.setVisibility(View.VISIBLE);
			
			HelperCamera.this.btnCameras.setVisibility(View.GONE);
			HelperCamera.this.btnFavorite.setVisibility(View.GONE);
		}
	
		@Override
		protected String doInBackground(String... params) {
			
			try {
				if (Constants.DEVELOPER_MODE){Log.i("mk_logs", "mk_getCameraOverlays: START");}

				// The feed address depends only on DEVELOPER_MODE.
				String feedUrl = "";
				if (Constants.DEVELOPER_MODE){
					feedUrl = "http://www.dev-host.example/tfl/cctv.xml";
				}else{
					feedUrl = "http://tfl.camera-feed.example/links/getLinkFile/1";
				}	
					
				CameraSAXEvents_v02 cameraXML = new CameraSAXEvents_v02(feedUrl);
				HelperCamera.this.cameraLocations = cameraXML.parse();
				
				if (Constants.DEVELOPER_MODE){Log.i("mk_logs", "mk_getCameraOverlays : END Found: " + String.valueOf(HelperCamera.this.cameraLocations.size()));}
				
				Drawable drawable = HelperCamera.this.mContext.getResources().getDrawable(R.drawable.ic_camera_on);
				
				// Both overlays are created fresh on each load, replacing any held in allData.
				HelperCamera.this.allData.itemizedOverlay_Camera_v02 = new myItemisedOverlay(drawable, HelperCamera.this.mapView, HelperCamera.this.preferences.edit());
				HelperCamera.this.allData.itemizedOverlay_Camera_v02_Favorite = new myItemisedOverlay(drawable, HelperCamera.this.mapView, HelperCamera.this.preferences.edit());
				
				for (Camera_v02 camera: HelperCamera.this.cameraLocations){
					// Cameras reported unavailable are left out of both overlays.
					if (camera.getCameraAvailable()){
						GeoPoint point = new GeoPoint(camera.getGeoLat(),camera.getGeoLong());	
						OverlayItem overlayitem = new OverlayItem(point, "camera", camera.getLink());
						HelperCamera.this.allData.itemizedOverlay_Camera_v02.addCamera_v02(camera);
						HelperCamera.this.allData.itemizedOverlay_Camera_v02.addOverlay(overlayitem);
						
						// Check if this cameras ID is in the preferences. If so then create an OverLay for favorites.
						String favorite = HelperCamera.this.preferences.getString(camera.getCamera_id(), "");
						if (favorite.length()>0) {
							camera.setFavorite(true);
							OverlayItem overlayitem1 = new OverlayItem(point, "camera_fav", camera.getLink());
							HelperCamera.this.allData.itemizedOverlay_Camera_v02_Favorite.addCamera_v02_favorite(camera);  
							HelperCamera.this.allData.itemizedOverlay_Camera_v02_Favorite.addOverlay(overlayitem1);
							
							// Store the favourite again in the current format.
							HelperCamera.this.editor.remove(camera.getCamera_id());
							HelperCamera.this.editor.putString(camera.getCamera_id(), camera.getParsedString());
						}						
					}
				}			
				// One commit after the loop writes all rewritten favourites together; an exception
				// before it leaves the stored preferences unchanged.
				HelperCamera.this.editor.commit();
				HelperCamera.this.allData.itemizedOverlay_Camera_v02.populateNow();
				HelperCamera.this.allData.itemizedOverlay_Camera_v02_Favorite.populateNow();
				
				this.success = true;		
				
			} catch (Exception e) {
				if (Constants.DEVELOPER_MODE){Log.e("mk_logs", e.getMessage(), e);}
				// Messages accumulate in errMessage, which the failure dialog shows.
				HelperCamera.this.errMessage = HelperCamera.this.errMessage + "\n" + e.getMessage() + "\n";
				this.success = false;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			HelperCamera.this.pBarCamera.setVisibility(View.GONE);
			HelperCamera.this.pBarFav.setVisibility(View.GONE);
			
			HelperCamera.this.btnCameras.setVisibility(View.VISIBLE);
			HelperCamera.this.btnFavorite.setVisibility(View.VISIBLE);
			
			if (this.success){
				if (Constants.DEVELOPER_MODE){Log.i("mk_logs", "mk_getCameraOverlays: Post execute, camera's found: " + HelperCamera.this.cameraLocations.size());}	
				HelperCamera.this.btnCameras.setEnabled(true);	
			}else{
				// On failure the camera button stays visible but disabled, with the selected icon
				// as its background, and the user is offered an error report.
				HelperCamera.this.btnCameras.setEnabled(false);
				HelperCamera.this.helper = new HelperClass(HelperCamera.this.mContext);
				HelperCamera.this.helper.alertDialogue("Problem downloading camera data from TfL.\n" + HelperCamera.this.errMessage,"An error has occurred! Send an error report?",HelperCamera.this.mContext);
				Drawable drawable = HelperCamera.this.mContext.getResources().getDrawable(R.drawable.ic_camera_selected);
				HelperCamera.this.btnCameras.setBackgroundDrawable(drawable);
				HelperCamera.this.btnCameras.setEnabled(false);
			}

System.gc();
		}		
	}//end getCameraOverlays
}//end EOC
