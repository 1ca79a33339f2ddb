package com.miderel.webdma;

import android.view.View;

/**
 * Hands the up button straight over to FilePickerActivity.finishSelection.
 */
class UpButtonClickListener implements View.OnClickListener {

	final FilePickerActivity activity;

	UpButtonClickListener(FilePickerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finishSelection();
	}
}
