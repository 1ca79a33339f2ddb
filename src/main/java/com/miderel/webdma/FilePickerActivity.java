/*
 * Browses the file system one folder at a time. onCreate reads the options from the intent and
 * lists external storage. A tap on a folder descends into it and lists it again, and the done
 * button collects the adapter's chosen files. The selection lives in the adapter, so it is kept
 * across folder changes. The result is always RESULT_OK, with an empty list when nothing was
 * chosen.
 */
package com.miderel.webdma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user choose files or folders, starting at external storage; the chosen paths go back
 * to the caller as the "paths" extra. Extras: selectionMode (0 any item, 1 files, 2 folders),
 * singleSelection and extensions.
 */
public class FilePickerActivity extends Activity implements AdapterView.OnItemClickListener {

	int selectionMode;
	boolean singleSelection;
	FileListAdapter adapter;
	File currentDirectory;
	private String[] extensions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_picker);
		selectionMode = getIntent().getIntExtra("selectionMode", 0);
		singleSelection = getIntent().getBooleanExtra("singleSelection", false);
		// Null when the caller sends no extensions, as MainActivity does for the save folder; the
		// filter receives it as it is.
		extensions = getIntent().getStringArrayExtra("extensions");
		currentDirectory = Environment.getExternalStorageDirectory();
		adapter = new FileListAdapter(this);
		ListView list = (ListView) findViewById(R.id.picker_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(new FileItemLongClickListener(this));
		findViewById(R.id.done_button).setOnClickListener(new DoneButtonClickListener(this));
		refreshFileList();
	}

	void refreshFileList() {
		setTitle(currentDirectory.getPath());
		File[] files = currentDirectory.listFiles(new ExtensionFilenameFilter(this, extensions));
		adapter.clear();
		// listFiles gives null when the folder cannot be read; the list is then left empty rather
		// than failing.
		if (files != null) {
			Arrays.sort(files, new FileNameComparator(this));
			adapter.addAll(files);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = adapter.getItem(position);
		// A tap on a file does nothing here; files are chosen through the row check box.
		if (file.isDirectory()) {
			currentDirectory = file;
			refreshFileList();
		}
	}

	void finishSelection() {
		ArrayList<String> paths = new ArrayList<String>();
		for (File file : adapter.selectedFiles)
			paths.add(file.getAbsolutePath());
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
		finish();
	}
}
