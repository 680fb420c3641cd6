/*
 * Builds and shows a popup with no title bar for one roadside sign message as soon as the object
 * is constructed. The constructor stores the message, and buildDialog fills the road_message
 * layout with a fixed icon and headline, the sign text and the update time. wireButtons then makes
 * the close button dismiss the dialog and disables the refresh, email and more buttons, all before
 * the dialog is shown.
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
import com.norravio.parser.RoadsideMessage;

public class DialogRoadMessage{
	
		 HelperClass helper;
		 RoadsideMessage roadsideMsg;
		 Dialog dialog;
		 Context mContext;
		 private ImageView img;
		 private TextView tv_headline;
		 private TextView tv_RoadsideMsg;
		 private TextView tv_Date;
		 
		
		
		//Buildlayout from constructor
		public DialogRoadMessage(Context context,RoadsideMessage msg){
			helper=new HelperClass(context);
			dialog=new Dialog(context);
			this.roadsideMsg=msg;
			buildDialog();
		}
		
		
		private void buildDialog(){
			dialog.getWindow();
			// The title feature has to be requested before setContentView, or Android rejects it.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.road_message);
			
			img=(ImageView) dialog.findViewById(R.id.event_icon);
			tv_headline=(TextView) dialog.findViewById(R.id.headline);
			tv_RoadsideMsg=(TextView) dialog.findViewById(R.id.RoadMessage);
			tv_Date=(TextView) dialog.findViewById(R.id.RoadMessageDate);
			
			img.setImageResource(R.drawable.ic_roadmessage_on);
			tv_headline.setText(("Roadside Message"));
			
			// With a null message the dialog shows only the icon and the headline.
			if (roadsideMsg != null){
				// A '|' in the sign text marks a line break, so "A|B" appears as two lines.
				String msg = roadsideMsg.getSigntext().replace("|","\n");
				tv_RoadsideMsg.setText(msg);
				tv_Date.setText(roadsideMsg.getUpdatetime());
				
			}
			// Buttons are wired before show so that close works as soon as the dialog appears.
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
