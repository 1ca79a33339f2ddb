/*
 * Shows the help layout. While the needRating flag in the shared MainActivity preferences is true,
 * it also wires the rating bar to HelpRatingListener and posts ShowLayoutTask to reveal the rating
 * layout 3000 ms later.
 */
package com.miderel.webdma;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * Help text; until the user has rated the app, a rating bar appears after a short delay.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		SharedPreferences prefs = getSharedPreferences("MainActivity", MODE_PRIVATE);
		LinearLayout ratingLayout = (LinearLayout) findViewById(R.id.rating_layout);
		// Defaults to true, so the prompt appears until something stores false.
		if (prefs.getBoolean("needRating", true)) {
			((RatingBar) findViewById(R.id.rating_bar)).setOnRatingBarChangeListener(new HelpRatingListener(this, prefs.edit(), ratingLayout));
			new Handler().postDelayed(new ShowLayoutTask(this, ratingLayout), 3000);
		}
	}
}
