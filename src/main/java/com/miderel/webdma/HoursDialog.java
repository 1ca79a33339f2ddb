/*
 * Dialog for a daily time window: a checkbox turns the window on or off, and two 24-hour pickers
 * set its start and end. Every change is written to the "MainActivity" preferences at once,
 * through one editor shared with the checkbox listener. onCreate restores the saved values before
 * attaching any listener and picks a background from "main_color".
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
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class HoursDialog 
extends Dialog
implements TimePicker.OnTimeChangedListener
{

	private TimePicker fromPicker, toPicker;
	private SharedPreferences prefs;
	private Context context;
	/**
	 * Package access so the checkbox listener can write through it; it is null until onCreate
	 * runs.
	 */
	SharedPreferences.Editor editor;
	private CheckBox specHoursBox;
	private LinearLayout hoursLayout;

	public HoursDialog(Context context, SharedPreferences prefs) {
		super(context);
		this.context = context;
		this.prefs = prefs;
	}
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.hours_dialog);
	    
	    fromPicker = (TimePicker) findViewById(R.id.time_from);
	    toPicker = (TimePicker) findViewById(R.id.time_to);
	    specHoursBox = (CheckBox) findViewById(R.id.spec_hours_box);
	    hoursLayout = (LinearLayout) findViewById(R.id.hours_layout);
	   
	    
	    fromPicker.setIs24HourView(true);
	    toPicker.setIs24HourView(true);
	    // Replaces the preferences given to the constructor with the "MainActivity" file, and the
	    // shared editor is made from it.
	    prefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);		
	    editor = prefs.edit();
	    // The saved state is set before the listener is attached, so restoring it writes nothing
	    // back.
	    specHoursBox.setChecked(prefs.getBoolean("sp_hours", false));
	    specHoursBox.setOnCheckedChangeListener(new HoursCheckChangeListener(this));
	    // A missing key yields 0 here, the same 00:00 that the call receiver reads for it.
	    fromPicker.setCurrentHour(prefs.getInt("timer_from_hour", 0));
	    fromPicker.setCurrentMinute(prefs.getInt("timer_from_min", 0));
	    toPicker.setCurrentHour(prefs.getInt("timer_to_hour", 0));
	    toPicker.setCurrentMinute(prefs.getInt("timer_to_min", 0));
	    // The time listeners are attached only now: restoring an hour while they listen would store
	    // the picker's current minute over the saved one before it is read.
	    fromPicker.setOnTimeChangedListener(this);
	    toPicker.setOnTimeChangedListener(this);
	    
	    // 0 to 5 pick bundled backgrounds and 6 an image on external storage; a missing key gives
	    // 0 and other values keep the layout's own background.
	    switch(prefs.getInt("main_color", 0)){
		case 0:
			hoursLayout.setBackgroundResource(R.color.main_bg);
			break;
		case 1:
			hoursLayout.setBackgroundResource(R.drawable.default_bg);
			break;
		case 2:
			hoursLayout.setBackgroundResource(R.drawable.dark_tx);
			break;
		case 3:
			hoursLayout.setBackgroundResource(R.drawable.grey);
			break;
		case 4:
			hoursLayout.setBackgroundResource(R.drawable.brown_tx);
			break;
		case 5:
			hoursLayout.setBackgroundResource(R.drawable.red);
			break;
		case 6:
			Bitmap image = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/OTRecorderFull/custom_bg.jpg");
			hoursLayout.setBackgroundDrawable(new BitmapDrawable(image));
			break;
		}
	  }

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The picker's id chooses which pair is written, and hour and minute are stored together;
		// moving the start picker to 22:30 stores timer_from_hour 22 and timer_from_min 30.
		switch(view.getId()){	
		case R.id.time_from:
			editor.putInt("timer_from_hour", hourOfDay);
			editor.putInt("timer_from_min", minute);
			break;
		case R.id.time_to:
			editor.putInt("timer_to_hour", hourOfDay);
			editor.putInt("timer_to_min", minute);
			break;
			
		}
		
		// Commits on every change, writing synchronously while the picker is being moved.
		editor.commit();
	}
}
