/*
 * Wraps a Dialog built on the given Context and offers methods that report download progress.
 * OpenScreenDialog shows it without a title, and setAllData stores the shared DataArrays.
 * setLoadingIncidents and setLoadingCameras pass a View visibility constant to their progress
 * bars, while the text setters write counts, with setTextViewLoadingEvents also revealing
 * btnGoogleMaps.
 */
package com.norravio.londontraffic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class GetDirections extends Activity {
	// System resources - classes used by the Activity.
	public Dialog					dialog;
	private Context					mContext;
	
	// Screen objects.
	private TextView				tvTransportForLondon;
	private TextView				tvLoadingIncidents;
	private TextView				tvLoadingCameras;
	private ProgressBar				pBarLoadingIncidents;
	private ProgressBar				pBarLoadingCameras;
	private Button					btnGoogleMaps;
	private Button					btnSummary;
	
	public boolean					blnCurrentLocation;
	public boolean					blnGetDirections;
	
	// Data arrays.
	private DataArrays					allData;
	// Constructor
	public GetDirections(Context context) {
		super();
		dialog = new Dialog(context);
		mContext = context;
	}
	
	public void OpenScreenDialog() {
		// Setup the dialog properties, no title.
		dialog.getWindow();
		// Requested before show(), since window features cannot be changed once the dialog's
		// content has been created.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.show();
	}

	public void setAllData(DataArrays pData) {
		this.allData = pData;
	}

	public void setTextViewLoadingCameras(int paramCameras) {
		// With 12 cameras the text reads "12 camera's down loaded.".
		tvLoadingCameras.setText(Integer.toString(paramCameras)+" camera's down loaded.");
	}

	public void setTextViewLoadingEvents(int paramIncidents) {
		tvLoadingIncidents.setText(Integer.toString(paramIncidents)+" road incidents down loaded.");
		// The maps button becomes visible only when the incident count is reported.
		btnGoogleMaps.setVisibility(View.VISIBLE);
	}

	public void setLoadingIncidents(int paramViewVisibility) {
		pBarLoadingIncidents.setVisibility(paramViewVisibility);
	}

	public void setLoadingCameras(int paramViewVisibility) {
		pBarLoadingCameras.setVisibility(paramViewVisibility);
	}	
}
