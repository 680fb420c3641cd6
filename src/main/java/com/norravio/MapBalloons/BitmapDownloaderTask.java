/*
 * Downloads an image off the UI thread and shows it. onPreExecute shows the progress row, and
 * doInBackground fetches and decodes the URL given as the first parameter, then scales it to the
 * given width and height. onPostExecute hides the row and, only when a bitmap came back, sets it
 * and reveals the e-mail button. Any failure in the background step is logged and becomes a null
 * result, so the row still hides.
 */
package com.norravio.MapBalloons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one camera image, scales it to fit the saved screen size and shows it. The progress
 * row is hidden when the download ends; the e-mail button shows once there is an image to send.
 */
public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageView;
	private int device_width;
	private int device_hight;
	private TableRow tableRow;
	private ImageView email;

	public BitmapDownloaderTask(ImageView imageView, int device_width, int device_hight, TableRow tableRow, ImageView email) {
		this.imageView = imageView;
		this.device_width = device_width;
		this.device_hight = device_hight;
		this.tableRow = tableRow;
		this.email = email;
	}

	@Override
	protected void onPreExecute() {
		tableRow.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			InputStream in = new URL(params[0]).openConnection().getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// A null bitmap means the stream could not be decoded. A width or height of zero or
			// less means there is no size to fit, so the image is shown unscaled.
			if (bitmap == null || device_width <= 0 || device_hight <= 0) {
				return bitmap;
			}
			// The smaller ratio keeps the aspect and fits both sides, and it enlarges small images
			// too. For example, 640x480 on a 320x480 area gives min(0.5, 1.0) = 0.5, so the result
			// is 320x240.
			float scale = Math.min((float) device_width / bitmap.getWidth(), (float) device_hight / bitmap.getHeight());
			// Math.max(1, ...) stops a very thin image from rounding to a zero-sized side, which
			// createScaledBitmap would reject.
			return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		} catch (Exception e) {
			Log.i("mk_logs", "BitmapDownloaderTask: " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		tableRow.setVisibility(View.GONE);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			email.setVisibility(View.VISIBLE);
		}
	}
}
