/*
 * Long-press handler for the record list. It rebuilds the file from the activity's current cursor
 * row, vibrates, hands the file, the row's number and the database to the activity's file menu
 * dialog, and shows that dialog.
 */
package com.miderel.webdma;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FileItemMenuListener implements AdapterView.OnItemLongClickListener{

	final MainActivity activity;

	FileItemMenuListener(MainActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) 
	{
		String fileName,path;
		
		// The columns come from activity.cursor at its current position; the position and id
		// arguments are not used.
		fileName = activity.cursor.getString(activity.cursor.getColumnIndex("file"));
		path = activity.cursor.getString(activity.cursor.getColumnIndex("path"));
		
		// A 400 ms vibration signals the long press.
		activity.vibrator.vibrate(400);
		
		File file = null;
		// A null path means the fixed folder under external storage; otherwise path "/mnt/sd/rec"
		// and file "x" give "/mnt/sd/rec/x".
		if(path != null)
			file = new File(path+"/"+fileName);
		else
			file = new File(Environment.getExternalStorageDirectory()+"/OTRecorderFull/"+fileName);
		
		activity.fileMenuDialog.setFile(file);
		activity.fileMenuDialog.setNumber(activity.cursor.getString(activity.cursor.getColumnIndex("number")));
		activity.fileMenuDialog.setDataSource(activity.database);
		activity.fileMenuDialog.show();
		
		
		// Returns false, so the long press is not consumed and other handlers may still respond.
		return false;
	}
}
