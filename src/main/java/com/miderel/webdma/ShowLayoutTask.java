/*
 * Runnable that makes the given layout visible; since it changes a view, it has to run on the UI
 * thread.
 */
package com.miderel.webdma;

import android.view.View;
import android.widget.LinearLayout;

class ShowLayoutTask implements Runnable {

	final HelpActivity activity;
	final LinearLayout layout;

	ShowLayoutTask(HelpActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.setVisibility(View.VISIBLE);
	}
}
