/*
 * Launches whatever activity the manifest marks as the launcher entry, under Robolectric with
 * native graphics. It prints the title, the two button labels and each list row numbered from 1,
 * then draws the window's decor view into a bitmap and writes it out as a PNG.
 */
package com.wordpress.cylalin.ItalianTV;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does the host's part. It launches the app as a launcher would, prints what the screen
 * shows and saves it as target/screen.png. It asserts nothing and is not a test; the README's start
 * command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItalianTVStart {
	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is read from the launch intent, so a changed launcher entry is picked up
		// without editing this code; asSubclass throws ClassCastException if that class is not an
		// Activity.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();

		System.out.println("Title: " + activity.getTitle());
		System.out.println("Buttons: " + ((Button) activity.findViewById(R.id.b_moretests)).getText()
				+ " | " + ((Button) activity.findViewById(R.id.b_share)).getText());
		ListView list = (ListView) activity.findViewById(R.id.channelList);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			System.out.println((i + 1) + ". " + ((TextView) row.findViewById(R.id.singletvname)).getText()
					+ " - " + ((TextView) row.findViewById(R.id.singletvdescription)).getText());
		}

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup; createBitmap throws if the width or
		// height is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory is missing, and try-with-resources
		// closes the stream even if compress fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/screen.png");
	}
}
