/*
 * Dumps the launch screen of MainActivity for inspection rather than asserting anything. print
 * walks the view tree depth-first in child order. The options-menu titles and the adapter's row
 * count are printed next, and the drawn decor view is then saved as a PNG.
 */
package com.miderel.webdma;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * The host's start: Robolectric launches MainActivity on a phone with no recordings, as the
 * launcher would, prints the texts on its screen and its menu, and writes the screen to
 * target/screen.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// Runs AsyncTasks inline, so the list's data is loaded before anything is printed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// visible() attaches and lays out the window; without it the root has zero size and
		// createBitmap would reject it.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView().getRootView();
		print(root);
		// A detached RoboMenu receives the activity's menu, so the titles can be read without
		// opening the overflow.
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			System.out.println("menu: " + menu.getItem(i).getTitle());
		System.out.println("rows: " + activity.adapter.getCount());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}

	private static void print(View view) {
		// Prints each visible TextView, buttons included since they are subclasses, with its class
		// name; an empty one also shows its hint.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView text = (TextView) view;
			System.out.println(text.getClass().getSimpleName() + ": " + text.getText()
					+ (text.getText().length() == 0 && text.getHint() != null ? "(hint: " + text.getHint() + ")" : ""));
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
