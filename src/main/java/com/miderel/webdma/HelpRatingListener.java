/*
 * Rating bar listener that, on any rating change, turns off the "needRating" preference, hides the
 * given layout and opens the app's store page through an ACTION_VIEW intent started by the help
 * activity.
 */
package com.miderel.webdma;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;

class HelpRatingListener implements RatingBar.OnRatingBarChangeListener {

	final HelpActivity activity;
	final SharedPreferences.Editor editor;
	final LinearLayout layout;

	HelpRatingListener(HelpActivity activity, SharedPreferences.Editor editor, LinearLayout layout) {
		this.activity = activity;
		this.editor = editor;
		this.layout = layout;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Committed right away, before the new activity starts, so the flag is saved even if this
		// screen is left.
		editor.putBoolean("needRating", false);
		editor.commit();
		layout.setVisibility(android.view.View.GONE);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.miderel.webdma"));
		activity.startActivity(intent);
		
	}
}
