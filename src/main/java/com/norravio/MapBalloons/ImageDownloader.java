/*
 * Creates a new BitmapDownloaderTask for each call, handing it the image view, the device width
 * and height, a table row and the email button, then runs it on the URL.
 */
package com.norravio.MapBalloons;

import android.widget.ImageView;
import android.widget.TableRow;

public class ImageDownloader {
    public void download(String url, ImageView imageView,int device_width,int device_hight,TableRow tableRow,ImageView email) {
        	BitmapDownloaderTask task = new BitmapDownloaderTask(imageView,device_width,device_hight,tableRow,email);
            task.execute(url);
    }

}
