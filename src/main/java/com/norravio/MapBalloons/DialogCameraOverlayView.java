/*
 * Shows a full-width dialog with a camera's location, its image and buttons to close, refresh,
 * favourite or email it. The constructor reads the stored device size from shared preferences.
 * OpenScreenDialog then copies the camera's fields through setData, builds the views, starts the
 * image download and wires the listeners. The favourite button stores or removes the camera in the
 * same preferences, and blnFavorite records the latest choice. The email button saves the shown
 * bitmap to external storage, using isInsideFolder to reject paths that resolve outside that
 * folder.
 */
package com.norravio.MapBalloons;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.norravio.londontraffic.HelperClass;
import com.norravio.londontraffic.R;
import com.norravio.parser_v02.Camera_v02;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DialogCameraOverlayView {
	
	
		
		//***********************************************************************
	
		String extStorageDirectory;
		
		 
		 private String title, description;
		 private String link, date;
		 
		 private Dialog dialog;
		 int dWidth; // width of the dialog
		 int dHeight; // height of dialog
		 ImageView iv_image;
		 ImageView email;
		 ImageDownloader myImage;
		 TableRow tableRow;
		 private Context context;
		 Camera_v02 cameraDetails;
		 HelperClass helper;
		 Boolean blnFavorite = true;// is the camera a favorite?
		 SharedPreferences preferences;
		 SharedPreferences.Editor editor;
		 int device_width;
		 int device_hight;
		 private ImageView img;
	
		 
	
		 
		 	//Constructor
		 public DialogCameraOverlayView(Context context) { 
		 
			this.context = context;
			
			dialog = new Dialog(context);
			helper = new HelperClass(context);
			
			preferences =  context.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
			editor = preferences.edit();
			

			// Both values default to 0 when the keys are absent, and they are passed to every
			// image download as the target size.
			device_width =   preferences.getInt("WIDTH", 0);
			device_hight =  preferences.getInt("HIGHT", 0);
			
		
		 
		 }

		
		 

		public void OpenScreenDialog(final Camera_v02 message){
			
			cameraDetails = message;
			// This must run before the views are built, because the headline and the download read
			// title and link.
			setData(message);
			 
			 //Remove title bar
			 this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 
			 //set layout
			this.dialog.setContentView(R.layout.camera_details);
		
			
			img =  (ImageView)dialog.findViewById(R.id.camera_icon);
			img.setImageResource(R.drawable.ic_camera_on);
			TextView tv_headline = (TextView)dialog.findViewById(R.id.headline);
			tv_headline.setText(title);
		
	
			iv_image =  (ImageView)dialog.findViewById(R.id.cctv_image);
			iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
			
			tableRow = (TableRow)dialog.findViewById(R.id.progress_bar_table_row);
			email =(ImageView)dialog.findViewById(R.id.eMailBtn);
		
			myImage = new ImageDownloader();
			// The refresh button below reuses the same link, image view, stored size, progress row
			// and email button.
			myImage.download(link, iv_image, device_width, device_hight, tableRow, email);
			
			
			ImageView cross = (ImageView)dialog.findViewById(R.id.crossBtn);
	         
	         cross.setOnClickListener( new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					iv_image = null;
					
					myImage = null;
					
					dialog.dismiss();
				}
	         });
	         
	         
	       //Favorites
	         ImageView favourite = (ImageView)dialog.findViewById(R.id.favBtn);
	         if(cameraDetails.getFavourite())
	        	 favourite.setImageResource(R.drawable.btn_favorites_on);
         	else
           	 favourite.setImageResource(R.drawable.btn_favorites_off);
	         
	         
	         favourite.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				
					
					ImageView favourite = (ImageView)dialog.findViewById(R.id.favBtn);
					// The toggle follows the flag: a favourite is removed from preferences under
					// its camera id, otherwise its parsed string is stored under that id, so a
					// second tap undoes the first.
					if(cameraDetails.getFavourite()){ //favourite
						favourite.setImageResource(R.drawable.btn_favorites_off);
						cameraDetails.setFavorite(false);
						editor.remove(cameraDetails.getCamera_id());
						blnFavorite = false;
					}
					else{
						favourite.setImageResource(R.drawable.btn_favorites_on);
						cameraDetails.setFavorite(true);
						editor.putString(cameraDetails.getCamera_id(),cameraDetails.getParsedString());
						blnFavorite = true;
					}
					
					// commit writes synchronously; without it, neither the put nor the remove is
					// saved.
					editor.commit();
					
				}
			});
			
	         
	         
	         email.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					    String fileName;
						
					   	
					   try{
					   		    
					   		   fileName = cameraDetails.getFile();
					   		    extStorageDirectory = Environment.getExternalStorageDirectory().toString();
					   		    File file = new File(extStorageDirectory, fileName);
					   		    // Canonical paths resolve '..' and links, so a file name such as
					   		    // ../x that lands outside the storage folder makes this return
					   		    // before anything is written.
					   		    if (!isInsideFolder(new File(extStorageDirectory), file))
					   		    	return;
					   
					   		    OutputStream outStream = new FileOutputStream(file);
					   		    BitmapDrawable drawable = (BitmapDrawable) iv_image.getDrawable();
					            Bitmap bitmap = drawable.getBitmap();
					           
					            
					    	    // Saved as JPEG at quality 10; the cast above throws if the view's
					    	    // drawable is not a BitmapDrawable, and the catch below reports
					    	    // that.
					    	    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, outStream);
					  	    	outStream.flush();
					   		    outStream.close();	
					   		
					   		   // The body is the file name plus a fixed footer, the subject adds
					   		   // the camera location, and the saved file's absolute path is passed
					   		   // as the attachment.
					   		   helper.eMailer(cameraDetails.getFile()+"\n\n"+"---------------------------------\nSent By: London Traffic App FREE: \nhttps://market.android.com/details?id=YOUR_APP_ID#?t=W251bGwsMSwyLDIxMiwiY29tLnBhcmFkZXgubG9uZG9udHJhZmZpYyJd", "London Traffic - "+cameraDetails.getLocation(), "", file.getAbsolutePath());
					   		   // deleteOnExit removes the file only when the VM exits, not after
					   		   // the mail is sent.
					   		   file.deleteOnExit();
									
						}catch (Exception e) {
							// Any failure while saving or mailing lands here; the message may be
							// null, hence String.valueOf.
							Log.i("mk_logs", String.valueOf(e.getMessage()));
							helper.alertDialogue(String.valueOf(e.getMessage()), "An error has occurred! Send an error report?", context);
						}
						
					}
					
				});
	         
	         
	         
	         
	         //Refresh Button
	         ImageView refresh = (ImageView)dialog.findViewById(R.id.refreshBtn);
	         
	     	refresh.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					myImage.download(link, iv_image, device_width, device_hight, tableRow, email);
					
				}
					
				});
			
			
			//100% width
			dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.FILL_PARENT;
			dialog.show();
		}
		
	
		/**
		 * A separator is appended before the prefix test, so for a base of /a/b a file at /a/bc/x
		 * does not count as inside.
		 */
		private static boolean isInsideFolder(File base, File file) throws IOException {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator))
				basePath += File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		}
	
		private void setData(Camera_v02 message) {
		
			
			// The title is the location, with a "Current View" line added only when that value is
			// non-empty.
			if(message.getLocation() != null){
				this.title = message.getLocation();
				
				if(message.getCurrentView() != null && !message.getCurrentView().equals(""))
					this.title += "\n"+"Current View: "+message.getCurrentView();
			
			}
			
			if(message.getLocation() != null){
				
				this.description = "";
			
			}
			
			// A field whose getter returns null keeps its earlier value, which is null on a fresh
			// instance.
			if(message.getDateTime() != null)
				this.date = message.getDateTime();

		
			
			if(message.getLink() != null)
				this.link = message.getLink();
		
			
		}
}
