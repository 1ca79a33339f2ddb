/*
 * Text watcher for the search field. When the text differs from the stored previous text, it
 * records the change time and reruns the database search, putting the new cursor into the
 * activity's adapter. The latest text and the change time are the fields DelayedLogTask reads.
 */
package com.miderel.webdma;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher 
{
	
	final MainActivity activity;
	private String previousText;
	String text;
	private Runnable delayTask;
	long lastChangeTime;
	
	SearchTextWatcher(MainActivity activity)
	{
		this.activity = activity;
		previousText = "";
		delayTask = new DelayedLogTask(this);
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(!this.previousText.equals(s.toString()))
		{
			lastChangeTime = System.currentTimeMillis();
				// Searches only when the edited text is the search field's own Editable instance.
				if(s == activity.searchField.getText())
				{
					activity.cursor = activity.database.search(activity.searchField.getText().toString());
					activity.adapter.changeCursor(activity.cursor);
				}	
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Stores the latest text for DelayedLogTask to log.
		text = s.toString();
		
	}


}
