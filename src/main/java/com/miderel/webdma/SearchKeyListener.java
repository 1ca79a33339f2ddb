/*
 * Key listener for the search field that reruns the database search on the delete key and hands
 * the new cursor to the activity's list adapter.
 */
package com.miderel.webdma;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener
{
	final MainActivity activity;

	SearchKeyListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			activity.cursor = activity.database.search(activity.searchField.getText().toString());
			activity.adapter.changeCursor(activity.cursor);
		}
		// Returning false lets the field still handle the key itself.
		return false;
	}
	
}
