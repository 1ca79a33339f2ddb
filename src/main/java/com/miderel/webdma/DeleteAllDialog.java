/*
 * Confirmation dialog that, on its yes button, deletes the stored file of every row the record
 * database returns and then calls deleteAll; both buttons close it. The file locations exist only
 * in those rows, so all of them are read through queryAll before deleteAll runs. onCreate sets up
 * the layout, fonts and a full-width window, and picks a background from the shared "main_color"
 * preference.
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

public class DeleteAllDialog extends Dialog implements View.OnClickListener {

	public Context context;
	public Button yesButton, noButton;
	private FontLoader fontHelper; 
	/**
	 * Supplied by the caller; this dialog reads rows from it and clears it, but never opens or
	 * closes it.
	 */
	private CallRecordDatabase dataSource;

	public DeleteAllDialog(Context context, CallRecordDatabase dataSource) {
		super(context);
		this.context = context;
		this.dataSource = dataSource;
	}

	@Override
	public void onClick(View v) {
		Cursor cursor;
		switch (v.getId()) {
		case R.id.delAll_btn_yes:
			// The whole walk happens before deleteAll, since a row's file and path are what locate
			// the file to delete.
			cursor = dataSource.queryAll();
			// With no rows, isAfterLast is already true after moveToFirst, so the loop body never
			// runs and only deleteAll follows.
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				
				String fileName = cursor.getString(cursor.getColumnIndex("file"));
				String path = cursor.getString(cursor.getColumnIndex("path"));
				File fileToDelete = null;
				// A null path means the file sits in the fixed folder under external storage;
				// otherwise path and name are joined with "/", so path "/mnt/sd/rec" and file "x"
				// give "/mnt/sd/rec/x".
				if(path != null)
					fileToDelete = new File(path+"/"+fileName);
				else
					fileToDelete = new File(Environment.getExternalStorageDirectory()+"/OTRecorderFull/"+fileName);
				
				// The result of delete is ignored, so a file that is already gone does not stop
				// the loop.
				fileToDelete.delete();
				cursor.moveToNext();
			}
			cursor.close();
			
			dataSource.deleteAll();
			break;
		}
		// Reached for both buttons; only the yes id has a case, so the no button just closes the
		// dialog.
		dismiss();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, as the platform rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delete_all_dialog);
		fontHelper = new FontLoader(context);
		yesButton = (Button) findViewById(R.id.delAll_btn_yes);
		noButton = (Button) findViewById(R.id.delAll_btn_no);
		
		TextView realyDel = (TextView) findViewById(R.id.realyDel);
		realyDel.setTypeface(fontHelper.getLight());
		
		yesButton.setTypeface(fontHelper.getExtraBold());
		noButton.setTypeface(fontHelper.getExtraBold());
		
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		
		LinearLayout dialogBG = (LinearLayout) findViewById(R.id.delAllDialLayout);
		SharedPreferences prefs = context.getSharedPreferences("MainActivity",
				Context.MODE_PRIVATE);
		// Copying the current attributes keeps every other window setting while the dialog spans
		// the screen width and fits its content's height.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = this.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		
		// Values 0 to 5 pick bundled backgrounds and 6 loads an image from external storage; a
		// missing key reads as 0, and any other value keeps the layout's own background.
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
