/*
 * Confirmation dialog that, on its yes button, deletes the stored file of each record row marked
 * selected and then calls deleteSelected on the database; both buttons close it. File locations
 * come only from the rows, so they are read through queryAll before deleteSelected runs. onCreate
 * loads the layout, fonts and a full-width window, and picks a background from the shared
 * "main_color" preference.
 */
package com.miderel.webdma;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.webdma.CallRecordDatabase;
import com.utils.webdma.FontLoader;

import java.io.File;

public class DeleteSelectedDialog extends Dialog implements View.OnClickListener  {

	
	public Context context;
	public Button yesButton, noButton;
	/**
	 * Supplied by the caller; read for the marked rows and then asked to remove them.
	 */
	private CallRecordDatabase dataSource;
	private FontLoader fontHelper;

	
	public DeleteSelectedDialog(Context context, CallRecordDatabase dataSource) {
		super(context);		
		this.context = context;
		this.dataSource = dataSource;
	}

	@Override
	public void onClick(View v) {
		Cursor cursor;
		switch (v.getId()){
		case R.id.delsel_btn_yes:
			
			// All rows are walked; a row counts as selected only when its "selected" column is the
			// string "1", so rows never marked (NULL) are skipped.
			cursor = dataSource.queryAll();
			// With no rows, isAfterLast is already true here, so nothing is deleted on disk before
			// deleteSelected runs.
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast()){
				if("1".equals(cursor.getString(cursor.getColumnIndex("selected")))){
					String fileName = cursor.getString(cursor.getColumnIndex("file"));
					String path = cursor.getString(cursor.getColumnIndex("path"));
					File fileToDelete = null;
					// A null path column sends the file to the fixed folder under external
					// storage; otherwise path "/mnt/sd/rec" and file "x" give "/mnt/sd/rec/x".
					if(path != null)
						fileToDelete = new File(path+"/"+fileName);
					else
						fileToDelete = new File(Environment.getExternalStorageDirectory()+"/OTRecorderFull/"+fileName);
					
					// The boolean result is ignored, so a missing file neither stops the loop nor
					// keeps its row.
					fileToDelete.delete();
				}
				cursor.moveToNext();
			}
			// Closed before the rows change, so the cursor is never read after deleteSelected.
			cursor.close();
			dataSource.deleteSelected();
			break;
		}
		// Runs for both buttons; the no button has no case and only closes the dialog.
		dismiss();
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Has to precede setContentView, as the platform rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delete_selected_dialog);
		fontHelper = new FontLoader(context);
		yesButton = (Button) findViewById(R.id.delsel_btn_yes);
		noButton = (Button) findViewById(R.id.delsel_btn_no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);	
		yesButton.setTypeface(fontHelper.getExtraBold());
		noButton.setTypeface(fontHelper.getExtraBold());
		
		TextView question = (TextView) findViewById(R.id.delSelTxt);
		question.setTypeface(fontHelper.getLight());
		
		LinearLayout dialogBG = (LinearLayout) findViewById(R.id.delselDialLayout);
		SharedPreferences prefs = context.getSharedPreferences("MainActivity",
				Context.MODE_PRIVATE);
		
		// Copies the current attributes so that only the width, set to match the screen, and the
		// wrap-content height change.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = this.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		
		// 0 to 5 choose bundled resources, 6 an image file on external storage; a missing key
		// gives 0 and any other value leaves the layout's default.
		switch(prefs.getInt("main_color", 0)){
		case 0:
			dialogBG.setBackgroundResource(R.color.main_bg);
			break;
		case 1:
			dialogBG.setBackgroundResource(R.drawable.default_bg);
			break;
		case 2:
			dialogBG.setBackgroundResource(R.drawable.dark_tx);
			break;
		case 3:
			dialogBG.setBackgroundResource(R.drawable.grey);
			break;
		case 4:
			dialogBG.setBackgroundResource(R.drawable.brown_tx);
			break;
		case 5:
			dialogBG.setBackgroundResource(R.drawable.red);
			break;
		case 6:
			Bitmap image = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/OTRecorderFull/custom_bg.jpg");
			dialogBG.setBackgroundDrawable(new BitmapDrawable(image));
			break;
		}
		
	}

}
