/*
 * Builds a map balloon as a FrameLayout that wraps a LinearLayout inflated from the balloon
 * layout. The inner layout holds a camera image, a progress bar and a close button that hides it.
 * The constructor does all the setup; afterwards the view only stores a bitmap handed to it.
 */
package com.norravio.MapBalloons;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.norravio.londontraffic.R;

import java.net.URL;

/**
 * A view for displaying information in a balloon above an anchor 
 * on the map. 
 *
 */
public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout
{

	private TableRow tableRow;


	private View v = null;
	LayoutInflater inflater = null;
	
	/**
	 * Create a new BalloonOverlayView.
	 * 
	 * @param context - The activity context.
	 * @param balloonBottomOffset - The bottom padding (in pixels) to be applied
	 * when rendering this view.
	 */
	public BalloonOverlayView(Context context, int balloonBottomOffset) 
	{
		super(context);
		// Uses 10 pixels of padding on each side, while the bottom padding lifts the balloon above
		// its marker by the caller's offset.
		setPadding(10, 0, 10, balloonBottomOffset);
		
		
		layout = new LinearLayout(context);
		layout.setVisibility(View.VISIBLE);
		

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a root is given, inflate attaches the layout to it and returns that root, so v
        // is the same object as layout.
        v = inflater.inflate(R.layout.balloon_overlay, layout);
        
        imageView = (ImageView)v.findViewById(R.id.cctv_image);
        imageView.setAdjustViewBounds(true);
        progressBar = (ProgressBar)v.findViewById(R.id.progress_bar_timer);
       
        
        ImageView cross = (ImageView)v.findViewById(R.id.crossBtn);
         
         cross.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 // Hides only the inner layout; the outer frame stays in the hierarchy with its
            	 // padding.
            	 layout.setVisibility(View.GONE);
         }
        });
         
  
         LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

         // Gravity 0 sets no gravity flags, so the layout is placed at the frame's top-left
         // corner, inside the padding.
         params.gravity =  0;

         this.addView(layout, params);
      
	}
	
	private LinearLayout layout;
	private TextView title = null;
	private TextView snippet = null;
	private URL url = null;
	private ImageView imageView;
	private ProgressBar progressBar;
	
	
		
	private Bitmap pBitmap = null;

	/**
	 * Only keeps the reference; nothing is redrawn when it changes.
	 */
	public void setpBitmap(Bitmap pBitmap){
		this.pBitmap = pBitmap;
		
	}
	

	
}
