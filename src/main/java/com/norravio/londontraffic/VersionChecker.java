/*
 * Checks at most once per calendar day whether the running app matches the newest release: the
 * constructor compares a stored check date with today and, when they differ, starts a background
 * task. The task reads a Version attribute from a SimpleDB item, compares it with the package
 * versionCode and writes an Update Required flag plus today's date into the preferences passed in.
 * The date is saved only after a successful read, so a failed or credential-less attempt is tried
 * again the next time the class is constructed.
 */
package com.norravio.londontraffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;

import com.amazonaws.services.simpledb.AmazonSimpleDBClient;
import com.amazonaws.services.simpledb.model.Attribute;
import com.amazonaws.services.simpledb.model.GetAttributesRequest;
import com.amazonaws.services.simpledb.model.GetAttributesResult;
import com.norravio.aws.AmazonClientManager;

import java.util.Date;
import java.util.List;

public class VersionChecker{
/*
 * 
 *	Reads the latest app version from SimpleDB, compares it with the currently
 *  running app and records whether an update is required
 *  
 */ 
	private Activity mActivity;
	public AlertDialog.Builder builderBox;
	
	/**
	 * Supplied by the caller; the background task writes through this same editor.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Today's date as dd-MM-yyyy, computed once in the constructor and reused by the task as the
	 * value stored for the last check.
	 */
	CharSequence dt;
	
	public VersionChecker(Activity context, SharedPreferences preferences) {

		 mActivity = context;
		 builderBox = new AlertDialog.Builder(mActivity);
		 this.preferences = preferences;
		 editor = preferences.edit();
		 String dateLastChecked = preferences.getString("Date of last update check", "01/01/1900");
		 dt = DateFormat.format("dd-MM-yyyy", new Date().getTime());
			
		// The default value uses slashes, so it can never equal the dashed date and the first run
		// always checks.
		if(!dateLastChecked.equalsIgnoreCase(dt.toString())){
			// we haven't checked today so do it now
		    new getVersionNumber().execute((String) null);
		}
		 
	 }
	
	public class getVersionNumber extends AsyncTask<String, Void, String>
	{
		private boolean success;
		
		AmazonSimpleDBClient sdb = null;
		 
        @Override
        protected void onPreExecute()
        {
        	success = false;
        }
		
		@Override
		protected String doInBackground(String... arg0) {
			
	        try{

	        	AmazonClientManager clientManager = new AmazonClientManager(mActivity.getSharedPreferences("com.norravio.aws", Context.MODE_PRIVATE));
	        	// Without credentials nothing is written, so the stored date stays old and the
	        	// next construction tries again.
	        	if(clientManager.hasCredentials()){
	        		sdb = clientManager.sdb();
	        		
	        		// Read last app version from aws
					GetAttributesRequest attr = new GetAttributesRequest("TrafficLondonApp", "Item_01");
					GetAttributesResult attrResults = sdb.getAttributes(attr);
					List<Attribute> list = attrResults.getAttributes();
					
					String version = "";
					
					// An absent Version attribute leaves version empty, which never matches a
					// numeric versionCode, so the flag becomes true.
					if(list != null){
						for (int i = 0; i < list.size(); i++){
							if("Version".equalsIgnoreCase(list.get(i).getName())){
								version = list.get(i).getValue();
								break;
							}																
						}
					}
					
					// get current version number
					 PackageInfo pi = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 1);
					
					if(String.valueOf(pi.versionCode).equalsIgnoreCase(version)){
						editor.putBoolean("Update Required", false);
					}else{
						editor.putBoolean("Update Required", true);
					}
					
					editor.putString("Date of last update check", dt.toString());
					   
					// commit writes synchronously, which holds up only this background thread, not
					// the UI thread.
					editor.commit();
					
		        	if(Constants.DEVELOPER_MODE) {
		        		Log.i("VersionChecker", "version: "+version);
		        		Log.i("VersionChecker", "App version: "+String.valueOf(pi.versionCode) );
		        	}
					
	        	}else{
	        		success = false;
	        	}
	        }catch(Exception e){
	        	success = false;
	        	Log.e("VersionChecker", e.getMessage());
	        }
	        
			return null;
		}
		
		@Override
		protected void onPostExecute(String aString)
        {
			
        }
	}
}
