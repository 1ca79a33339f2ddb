/*
 * Array adapter for the picker's rows that also owns the list of chosen files. getView binds a
 * row's name and check box to its file, adding a slash after folder names. It then attaches a
 * FileCheckChangeListener made with this adapter and that file. FilePickerActivity.finishSelection
 * reads selectedFiles when the user is done.
 */
package com.miderel.webdma;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the file picker: a check box that selects the file, and its name.
 */
class FileListAdapter extends ArrayAdapter<File> {

	/**
	 * Survives moves between folders, since refreshFileList clears only the adapter's items;
	 * insertion order is the order in which paths are returned.
	 */
	final List<File> selectedFiles = new ArrayList<File>();

	FileListAdapter(Context context) {
		super(context, R.layout.file_row);
	}

	/**
	 * Skips files already present, so checking the same file twice returns its path once.
	 */
	void selectFile(File file) {
		if (!selectedFiles.contains(file))
			selectedFiles.add(file);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.file_row, parent, false);
		File file = getItem(position);
		((TextView) convertView.findViewById(R.id.file_name)).setText(file.isDirectory() ? file.getName() + "/" : file.getName());
		CheckBox check = (CheckBox) convertView.findViewById(R.id.file_check);
		// Detached first so that setting the state of a recycled box does not report a change for
		// the file the view showed before.
		check.setOnCheckedChangeListener(null);
		check.setChecked(selectedFiles.contains(file));
		check.setOnCheckedChangeListener(new FileCheckChangeListener(this, file));
		return convertView;
	}
}
