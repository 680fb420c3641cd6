/*
 * Shows the details of one disruption event in a popup Dialog that has no title bar. setData
 * copies the event's values into string fields and fetches its icon. OpenScreenDialog then
 * inflates the event layout, puts those strings into its text views, wires the close and email
 * buttons and shows the dialog. Call setData before OpenScreenDialog, because the dialog reads the
 * fields setData fills and the email handler reads the stored event. The dialog is what appears on
 * screen, not this FrameLayout; the view supplies the context and resources.
 */
package com.norravio.MapBalloons;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.norravio.londontraffic.HelperClass;
import com.norravio.londontraffic.R;
import com.norravio.parser.TrafficEvent;
import com.norravio.parser_v02.DisruptionEvent;

public class DialogEventOverlayView<Item extends OverlayItem> extends FrameLayout {

	 ImageView more;
	 /**
	  * Stored by setData and read again when the email button is clicked, for the last-modified
	  * time and the category.
	  */
	 DisruptionEvent trafficEvent;
	 TableLayout tableExtraInformation;
	 HelperClass helper;
	 Context mContext;
	 private Dialog dialog;
	 private ImageView img;
	 
	 /**
	  * These stay null until setData runs. Location, severity, remark time and category are
	  * written only when the event's value is non-null, so a second setData call keeps the earlier
	  * values where the new event has nulls.
	  */
	 private String description=null;
	 private String location=null;
	 private String category=null;
	 private String categoryDesc=null;
	 private String severity=null;
	 private String remark_date_time=null;
	 private String remark=null;
	 private String event_description=null;
	 private String event_start_date_time=null;
	 private String event_end_date_time=null;
	 
	 
	 TextView tv_location;
	 TextView tv_description;
	 TextView tv_severity;
	 TextView tv_RemarkDateTime;
	 TextView tv_headline;
	 TextView tv_EventDescription;
	 TextView tv_EventStart;
	 TextView tv_EventEnd;
	 TextView tv_Remark;
	 TextView LatestUpdateTxt;
	 
	 
	 LayoutInflater inflater=null;
	 private Drawable drawable=null;
	
	/**
	 * One Dialog is made here and reused by every OpenScreenDialog call.
	 */
	public DialogEventOverlayView(Context context) {
		super(context);
		
		helper=new HelperClass(context);
		
		dialog=new Dialog(getContext());
		mContext=context;
		
	}
	
	
	
	public void OpenScreenDialog(){
		getResources().getDrawable(R.drawable.highway_balloon);
		dialog.getWindow();
		// Android requires the no-title feature to be requested before setContentView adds
		// content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.event_details);
		
		
		img=(ImageView) dialog.findViewById(R.id.event_icon);
		// Uses the drawable fetched in setData; before setData it is null and the icon has no
		// background.
		img.setBackgroundDrawable(drawable);
		tv_headline=(TextView) dialog.findViewById(R.id.headline);
		// The view with id category shows the category string, and the headline view shows the
		// location.
		tv_location=(TextView) dialog.findViewById(R.id.category);
		tv_severity=(TextView) dialog.findViewById(R.id.severity);
		tv_RemarkDateTime=(TextView) dialog.findViewById(R.id.RemarkDateTime);
		tv_EventStart=(TextView) dialog.findViewById(R.id.EventStart);
		tv_EventEnd=(TextView) dialog.findViewById(R.id.EventEnd);
		tv_EventDescription=(TextView) dialog.findViewById(R.id.EventDescription);
		more=(ImageView) dialog.findViewById(R.id.moreBtn);
		
		
		
		tv_headline.setText(location);
		tv_location.setText(category);
		tv_severity.setText("Congestion Level: "+severity);
		// Calling equals on the literal means a null field does not throw. Null passes the test
		// and is set as text, so only an exactly empty string skips a value or hides the remark
		// time.
		if (!"".equals(event_start_date_time)) tv_EventStart.setText(event_start_date_time);
		if (!"".equals(remark_date_time)){ tv_RemarkDateTime.setText(remark_date_time);
			}else{
				//Hide Remark
				tv_RemarkDateTime.setVisibility(View.GONE);;
				
			}
		if (!"".equals(event_end_date_time)) tv_EventEnd.setText(event_end_date_time);
		
		tv_location.setVisibility(View.VISIBLE);

		// Description stays null when the event had neither an update nor comments, and the
		// layout's own text is then left in place.
		if(description!=null)tv_EventDescription.setText(description);
		
		//Close Button
		ImageView cross=(ImageView) dialog.findViewById(R.id.crossBtn);
		cross.setOnClickListener(new OnClickListener()
		   {
		      public void onClick(View v)
		      {
		         //close the dialog
		         dialog.dismiss();
		      };
		   });
		
		// The more button is disabled for event dialogs.
		more.setEnabled(false);
		
		//EMail
		ImageView email=(ImageView) dialog.findViewById(R.id.eMailBtn);
		// The email body is location, last-modified time and description, followed by a fixed
		// footer. The subject is the prefix plus the event category, and the last two arguments
		// are empty strings.
		email.setOnClickListener(new OnClickListener()
		   {
		      public void onClick(View v)
		      {
		         //send email
		    	  helper.eMailer(location+"\n"+trafficEvent.getLastModTime()+"\n"+
		    			  description+"\n\n"+	
		    			  "---------------------------------\nSent By: London Traffic App FREE: \nhttps://market.android.com/details?id=com.norravio.londontraffic#?t=W251bGwsMSwyLDIxMiwiY29tLnBhcmFkZXgubG9uZG9udHJhZmZpYyJd"
		    			 
		    	  
		    			  ,"London Traffic - "+trafficEvent.getCategory(),
		    			""
		    			,"");
		      };
		   });
		
		
		//Refresh Button
		ImageView refresh=(ImageView) dialog.findViewById(R.id.refreshBtn);
		refresh.setOnClickListener(new OnClickListener()
		   {
		      public void onClick(View v)
		      {
		    	  
		      };
		   });

		dialog.show();
	
	}
	
	
	/**
	 * Maps event types 1 to 5 to their string resources; 0, 6 and any other value give null.
	 */
	private String getEvent_type_txt(TrafficEvent t) {
		String et=null;
	switch (t.getEvent_type()) {
	case 0:
		et=null;
		break;
	case 1:
		et=getResources().getString(R.string.event_type_1);
		break;
	case 2:
		et=getResources().getString(R.string.event_type_2);
		break;
	case 3:
		et=getResources().getString(R.string.event_type_3);
		break;
	
	case 4:
		et=getResources().getString(R.string.event_type_4);
		break;
	case 5:
		et=getResources().getString(R.string.event_type_5);
		break;
	case 6:
		et=null;
		break;
	default:
		break;
	}
		return et;
}
	
	/**
	 * Example for description: an update "X" alone gives "Update: X", comments "C" alone give "C",
	 * and both give "Update: X\nC". Category becomes "Category (SubCategory)". Start and end are
	 * always set with their "Start: " and "End: " prefixes.
	 */
	public void setData(DisruptionEvent event){
		trafficEvent=event;
		drawable = trafficEvent.getDrawable(mContext);
		
		if (trafficEvent.getCurrentUpdate()!=null) this.description="Update: "+trafficEvent.getCurrentUpdate();
		if (trafficEvent.getComments()!=null) this.description=(trafficEvent.getCurrentUpdate()!=null ? this.description+"\n" : "")+trafficEvent.getComments(); 
		
		if (trafficEvent.getLocation()!=null) this.location=trafficEvent.getLocation();
		if (trafficEvent.getSeverity()!=null) this.severity=trafficEvent.getSeverity();
		if (trafficEvent.getLastModTime()!=null) this.remark_date_time=trafficEvent.getLastModTime();
		if (trafficEvent.getCategory()!=null)this.category=trafficEvent.getCategory()+" ("+trafficEvent.getSubCategory()+")";
		this.event_start_date_time="Start: "+trafficEvent.getStartTime();
		this.event_end_date_time="End: "+trafficEvent.getEndTime();
	}
	
	

}
