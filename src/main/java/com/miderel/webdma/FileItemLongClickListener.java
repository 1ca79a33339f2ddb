/*
 * Long-press handler for the picker list. It selects the pressed item when its kind suits the
 * activity's selectionMode, then either finishes at once in single selection or redraws the list.
 * With mode 1, pressing a directory opens it instead of selecting it.
 */
package com.miderel.webdma;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {

	
	final FilePickerActivity activity;

	FileItemLongClickListener(FilePickerActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		File file = (File) adapterView.getItemAtPosition(position);
		// Mode 0 accepts any item, 1 only files and 2 only directories.
		if (activity.selectionMode == 0
				|| (activity.selectionMode == 1 && file.isFile())
				|| (activity.selectionMode == 2 && file
						.isDirectory())) {
			activity.adapter.selectFile(file);
			if (activity.singleSelection) {
				activity.finishSelection();
			} else {
				activity.adapter.notifyDataSetChanged();
			}
		} else if (activity.selectionMode == 1 && file.isDirectory()) {
			// Open the directory instead of selecting it
			activity.currentDirectory = file;
			activity.refreshFileList();
		}

		// Always true, so the long press is consumed and no ordinary click follows it.
		return true;
	}
}
