/*
 * The host stand-in's start: runs the app's launcher activity AAA in Robolectric, with the
 * web-service stand-in serving the sample data in stubs/data, presses what -Dpress names
 * (comma-separated: a dialog button's text such as Accept, or a view id such as btnCamera),
 * then saves a PNG of the screen, dialogs drawn over it, and prints its path.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		WebServices services = WebServices.start(new File("stubs/data"));
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName("com.norravio.londontraffic", "com.norravio.londontraffic.AAA");
			Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			settle(5000);
			for (String press : System.getProperty("press", "").split(",")) {
				if (press.trim().length() > 0) {
					press(activity, press.trim());
					settle(3000);
				}
			}
			File png = new File("target/screen.png").getAbsoluteFile();
			save(activity, png);
			System.out.println("Screenshot: " + png);
		} finally {
			services.stop();
		}
	}

	private static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static void press(Activity activity, String what) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing alert dialog's button text is matched before any view id.
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button button = ((AlertDialog) dialog).getButton(which);
				if (button != null && what.equalsIgnoreCase(button.getText().toString())) {
					button.performClick();
					return;
				}
			}
		}
		int id = activity.getResources().getIdentifier(what, "id", activity.getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("Nothing to press called " + what);
		}
		activity.findViewById(id).performClick();
	}

	private static void save(Activity activity, File png) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				View view = dialog.getWindow().getDecorView();
				canvas.save();
				canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
				view.draw(canvas);
				canvas.restore();
			}
		}
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
