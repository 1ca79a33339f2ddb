/*
 * Main screen. It opens CallRecordDatabase, binds its cursor to a RecordingsAdapter and starts
 * RecordingSyncTask with itself as listener. Every change goes through refresh, which searches
 * with the current text and swaps the adapter's cursor: onFilesChanged, dismissed dialogs and the
 * toggling of selection mode. Menu items either show a dialog whose dismissal refreshes the list,
 * or start FilePickerActivity for one folder, whose result opens FolderCreateDialog.
 */
package com.miderel.webdma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.utils.webdma.CallRecordDatabase;
import com.utils.webdma.RecordingSyncTask;
import com.utils.webdma.RecordingsAdapter;
import com.utils.webdma.RecordingsListener;
import com.utils.webdma.RecordingsScreen;

import java.util.ArrayList;

/**
 * Launcher screen: lists the recordings newest first, searches them, and offers the file menu,
 * selection, deletes, the save folder, recording hours and help.
 */
public class MainActivity extends Activity implements RecordingsListener, RecordingsScreen, DialogInterface.OnDismissListener {

	/**
	 * Request code that ties the picker's result to onActivityResult.
	 */
	static final int PICK_FOLDER = 1;

	CallRecordDatabase database;
	Cursor cursor;
	RecordingsAdapter adapter;
	EditText searchField;
	Vibrator vibrator;
	FileMenuDialog fileMenuDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		database = new CallRecordDatabase(this);
		database.open();
		cursor = database.queryAll();
		adapter = new RecordingsAdapter(this, cursor, database);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemLongClickListener(new FileItemMenuListener(this));
		searchField = (EditText) findViewById(R.id.search_field);
		searchField.addTextChangedListener(new SearchTextWatcher(this));
		searchField.setOnKeyListener(new SearchKeyListener(this));
		fileMenuDialog = new FileMenuDialog(this);
		// doInBackground casts its parameters to String[].
		new RecordingSyncTask(this, this).execute((Object[]) new String[0]);
	}

	@Override
	protected void onDestroy() {
		// Passing null makes the adapter close its current cursor before the database is closed
		// under it.
		adapter.changeCursor(null);
		database.close();
		super.onDestroy();
	}

	/**
	 * Shows the table as it now is, narrowed by the search text; like the search listeners it hands
	 * the adapter the activity's own cursor, which FileItemMenuListener reads.
	 */
	void refresh() {
		cursor = database.search(searchField.getText().toString());
		adapter.changeCursor(cursor);
	}

	@Override
	public void onFilesChanged() {
		refresh();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		refresh();
	}

	@Override
	public boolean handleLongClick() {
		// Entering or leaving selection mode clears every mark, so both start with nothing
		// selected.
		adapter.selectionMode = !adapter.selectionMode;
		database.setAllSelected(false);
		refresh();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Dialog dialog;
		switch (item.getItemId()) {
		case R.id.menu_delete_selected:
			dialog = new DeleteSelectedDialog(this, database);
			break;
		case R.id.menu_delete_all:
			dialog = new DeleteAllDialog(this, database);
			break;
		case R.id.menu_hours:
			dialog = new HoursDialog(this, getSharedPreferences("MainActivity", MODE_PRIVATE));
			break;
		case R.id.menu_save_folder:
			Intent intent = new Intent(this, FilePickerActivity.class);
			// Mode 2 asks the picker for folders, and singleSelection asks for a single one.
			intent.putExtra("selectionMode", 2);
			intent.putExtra("singleSelection", true);
			startActivityForResult(intent, PICK_FOLDER);
			return true;
		case R.id.menu_help:
			startActivity(new Intent(this, HelpActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Shared by the three dialog cases: closing the dialog calls onDismiss, which refreshes
		// the list.
		dialog.setOnDismissListener(this);
		dialog.show();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Leaving the picker with back yields RESULT_CANCELED, which this check skips before data
		// is read.
		if (requestCode == PICK_FOLDER && resultCode == RESULT_OK) {
			ArrayList<String> paths = data.getStringArrayListExtra("paths");
			// Only the first path is used; pressing done with nothing chosen gives an empty list
			// and changes nothing.
			if (!paths.isEmpty())
				new FolderCreateDialog(paths.get(0), this).show();
		}
	}
}
