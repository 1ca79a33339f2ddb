/*
 * Dialog for one long-pressed recording. The caller sets the file, number and data source before
 * showing it. onClick either opens a FileDeleteDialog or starts the dialer, and either choice
 * closes this menu. MainActivity keeps a single instance, so each setter replaces the previous
 * row's value.
 */
package com.miderel.webdma;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.utils.webdma.CallRecordDatabase;

import java.io.File;

/**
 * Menu of one recording, shown on a long press of its row: delete its file or dial its number.
 */
public class FileMenuDialog extends Dialog implements View.OnClickListener {

	private MainActivity activity;
	private File file;
	private String number;
	private CallRecordDatabase dataSource;

	public FileMenuDialog(MainActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setDataSource(CallRecordDatabase dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.file_delete:
			FileDeleteDialog deleteDialog = new FileDeleteDialog(activity, dataSource);
			deleteDialog.setFile(file);
			// MainActivity is the dismiss listener, so the list is requeried once the delete
			// dialog closes.
			deleteDialog.setOnDismissListener(activity);
			deleteDialog.show();
			break;
		case R.id.file_call:
			// ACTION_DIAL only fills the number into the dialer; the call is not placed.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			break;
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_menu_dialog);
		findViewById(R.id.file_delete).setOnClickListener(this);
		findViewById(R.id.file_call).setOnClickListener(this);
	}

}
