/*
 * Confirmation dialog offering to create a fixed subfolder inside the given folder path. On yes,
 * it stores the subfolder's absolute path as the "save_loc" preference if the folder already
 * exists or was just made, and shows an error toast if creation fails. Both buttons close the
 * dialog, and onCreate shows the target path and applies the "main_color" background.
 */
package com.miderel.webdma;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import java.io.File;

public class FolderCreateDialog extends Dialog implements View.OnClickListener  {

	
	private Context context;
	private String folderPath;
	/**
	 * Read once in the constructor and used by onCreate for the background choice.
	 */
	private SharedPreferences prefs;
	public Button yesButton, noButton;
	
	
	public FolderCreateDialog(String folderPath, Context context) {
		super(context);		
		this.context = context;
		this.folderPath = folderPath;
		prefs = context.getSharedPreferences("MainActivity",
				Context.MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor	editor;
		switch (v.getId()){
		case R.id.cf_btn_yes:
			// File drops the trailing slash, so folderPath "/mnt/sd" gives an absolute path of
			// "/mnt/sd" followed by "/" and the subfolder name, with nothing after it.
			File dir = new File(folderPath+"/OTRecorderFull/");
			if(!dir.exists()){
				// mkdirs also makes any missing parent folders; if it fails, save_loc keeps its
				// previous value.
				if(dir.mkdirs()){
					editor = context.getSharedPreferences("MainActivity",Context.MODE_PRIVATE).edit();
			    	editor.putString("save_loc",dir.getAbsolutePath());
					editor.commit();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.create_folder_error), Toast.LENGTH_SHORT).show();
				}
			} else {
				// An existing folder is stored as-is, with no check that it is a directory or
				// writable.
				editor = context.getSharedPreferences("MainActivity",Context.MODE_PRIVATE).edit();
		    	editor.putString("save_loc",dir.getAbsolutePath());
				editor.commit();
			}
			
			break;
		}
		// Runs for both buttons; the no button has no case and only closes the dialog.
		dismiss();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_create_folder);
		yesButton = (Button) findViewById(R.id.cf_btn_yes);
		noButton = (Button) findViewById(R.id.cf_btn_no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);	
			
		LinearLayout dialogBG = (LinearLayout) findViewById(R.id.create_folder_dialog_bg);
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = this.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		
		TextView path = (TextView) findViewById(R.id.create_folder_dir_name);
		// A leading space separates the path from the text before it in the layout.
		path.setText(" "+folderPath+"/OTRecorderFull/");
		
		// 0 to 5 choose bundled resources and 6 an image on external storage; a missing key gives
		// 0 and other values keep the layout default.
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
