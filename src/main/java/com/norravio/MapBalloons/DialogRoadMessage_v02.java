/*
 * Builds and shows a popup with no title bar for one roadside sign message of the second message
 * type, as soon as the object is constructed. It uses the same road_message layout as the first
 * roadside dialog, but the view with id RoadMessageDate receives the message's road number rather
 * than a time. wireButtons lets only the close button act and disables the refresh, email and more
 * buttons before the dialog is shown.
 */
package com.norravio.MapBalloons;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravio.londontraffic.HelperClass;
import com.norravio.londontraffic.R;
import com.norravio.parser_v02.RoadsideMessage_v02;

public class DialogRoadMessage_v02 {

	
		 HelperClass helper;
		 RoadsideMessage_v02 roadsideMsg;
		 Dialog dialog;
		 Context mContext;
		 private ImageView img;
		 private TextView tv_headline;
		 private TextView tv_RoadsideMsg;
		 private TextView tv_Date;
		 
		 
		
		
		//Buildlayout from constructor
		public DialogRoadMessage_v02(Context context,RoadsideMessage_v02 msg){
			helper=new HelperClass(context);
			dialog=new Dialog(context);
			this.roadsideMsg=msg;
			buildDialog();
		}
		
		
		private void buildDialog(){
			dialog.getWindow();
			// Must come before setContentView, which Android requires for window features.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.road_message);
			
			img=(ImageView) dialog.findViewById(R.id.event_icon);
			tv_headline=(TextView) dialog.findViewById(R.id.headline);
			tv_RoadsideMsg=(TextView) dialog.findViewById(R.id.RoadMessage);
			tv_Date=(TextView) dialog.findViewById(R.id.RoadMessageDate);
			
			img.setImageResource(R.drawable.ic_roadmessage_on);
			tv_headline.setText(("Roadside Message"));
			
			// With a null message the dialog keeps only the icon and the headline.
			if (roadsideMsg != null){
				// Each '|' becomes a newline, so "A|B|C" shows as three lines.
				String msg = roadsideMsg.getSigntext().replace("|","\n");
				tv_RoadsideMsg.setText(msg);
				// The date view shows the road number here.
				tv_Date.setText(roadsideMsg.getRoadnr());
				
			}
			wireButtons();
			dialog.show();
		}
			private void wireButtons(){
			//Close Button
			ImageView cross=(ImageView) dialog.findViewById(R.id.crossBtn);
			cross.setOnClickListener(new View.OnClickListener()
			   {
			      public void onClick(View v)
			      {
			         //close the dialog
			         dialog.dismiss();
			      };
			   });
			
			//Refresh Button
			ImageView refresh=(ImageView) dialog.findViewById(R.id.refreshBtn);
			refresh.setEnabled(false);
			
			//EMail
			ImageView email=(ImageView) dialog.findViewById(R.id.eMailBtn);
			email.setEnabled(false);
			
			ImageView more=(ImageView) dialog.findViewById(R.id.moreBtn);
			more.setEnabled(false);

	}

}
