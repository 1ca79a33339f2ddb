/*
 * Click listener for the picker's done button; a tap returns the current selection through
 * FilePickerActivity.finishSelection.
 */
package com.miderel.webdma;

import android.view.View;

/**
 * Hands the done button straight over to FilePickerActivity.finishSelection.
 */
class DoneButtonClickListener implements View.OnClickListener {

	final FilePickerActivity activity;

	DoneButtonClickListener(FilePickerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finishSelection();
	}
}
