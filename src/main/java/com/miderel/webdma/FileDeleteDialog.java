/*
 * Yes/no dialog for removing one file. The caller passes the database to the constructor and the
 * file through setFile, then shows the dialog; yes deletes the file from disk and calls
 * deleteByFile with its bare name, and either button closes the dialog. onCreate sets fonts, a
 * full-width window and a background chosen by the "main_color" preference of the given activity.
 */
package com.miderel.webdma;

import android.app.Activity;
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

import com.utils.webdma.CallRecordDatabase;
import com.utils.webdma.FontLoader;

import java.io.File;

public class FileDeleteDialog extends Dialog implements android.view.View.OnClickListener{

	public Activity activity; // link to activity to theme choise
	public Button yesButton, noButton;
	private FontLoader fontHelper;
	/**
	 * Null until setFile is called; onClick reads it on yes, so setFile has to come before the
	 * dialog is shown.
	 */
	private File file;
	private CallRecordDatabase dataSource;
	
	public FileDeleteDialog(Activity activity, CallRecordDatabase dataSource)
	{
		super(activity);
		this.activity = activity;
		this.dataSource = dataSource;
	}
	
	public void setFile(File file){
		this.file = file;
	}

	@Override
	public void onClick(View v) 
	{
		   switch (v.getId())
		   {    
		    case R.id.btn_yes:
		    	
		    	// The disk delete comes first and its result is ignored, so the database call runs
		    	// even if the file was already missing.
		    	file.delete();
		    	// Only the name without its folder is passed, so rows are matched by file name
		    	// alone.
		    	dataSource.deleteByFile(file.getName());
		    	
		      break;
		   	case R.id.btn_no:	      
		      break; 
		    default:
		      break;
		   }
		   // Every button, including ones matched by no case, ends by closing the dialog.
		   dismiss();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	        super.onCreate(savedInstanceState);
	        // Requested before setContentView, since window features cannot be added once content
	        // is set.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.custom_dialog);
	        fontHelper = new FontLoader(activity);

	        
	        yesButton = (Button) findViewById(R.id.btn_yes);
	        noButton = (Button) findViewById(R.id.btn_no);
	        yesButton.setTypeface(fontHelper.getExtraBold());
	        noButton.setTypeface(fontHelper.getExtraBold());
	        
	        
	        yesButton.setOnClickListener(this);
	        noButton.setOnClickListener(this);
	        
	        TextView question = (TextView) findViewById(R.id.txt_dia);
	        question.setTypeface(fontHelper.getLight());
	        
	        LinearLayout dialLayout = (LinearLayout) findViewById(R.id.dialog_bg);
	    	// The activity passed in supplies both the preferences and the fonts.
	    	SharedPreferences prefs = activity.getSharedPreferences("MainActivity",Context.MODE_PRIVATE);
	        
	        
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = this.getWindow();
			lp.copyFrom(window.getAttributes());
			//This makes the dialog take up the full width
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			
			
	        
			// 0 to 5 map to bundled backgrounds and 6 to an image file on external storage; a
			// missing key reads as 0 and other values keep the layout's own background.
			switch(prefs.getInt("main_color", 0)){
			case 0:
				dialLayout.setBackgroundResource(R.color.main_bg);
				break;
			case 1:
				dialLayout.setBackgroundResource(R.drawable.default_bg);
				break;
			case 2:
				dialLayout.setBackgroundResource(R.drawable.dark_tx);
				break;
			case 3:
				dialLayout.setBackgroundResource(R.drawable.grey);
				break;
			case 4:
				dialLayout.setBackgroundResource(R.drawable.brown_tx);
				break;
			case 5:
				dialLayout.setBackgroundResource(R.drawable.red);
				break;
			case 6:
				Bitmap image = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/OTRecorderFull/custom_bg.jpg");
				dialLayout.setBackgroundDrawable(new BitmapDrawable(image));
				break;
			}
	        
		}

}
