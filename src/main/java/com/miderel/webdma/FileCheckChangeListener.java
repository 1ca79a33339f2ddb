/*
 * Checkbox listener tied to one file that keeps the adapter's shared selectedFiles list in step
 * with the box: checking adds the file once, and unchecking removes it.
 */
package com.miderel.webdma;

import android.widget.CompoundButton;

import java.io.File;

class FileCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final FileListAdapter adapter;
	final File file;

	FileCheckChangeListener(FileListAdapter adapter, File file) {
		this.adapter = adapter;
		this.file = file;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (!adapter.selectedFiles.contains(file))
				adapter.selectedFiles.add(file);
		} else {
			adapter.selectedFiles.remove(file);
		}

	}

}
