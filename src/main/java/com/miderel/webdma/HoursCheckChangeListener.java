package com.miderel.webdma;

import android.widget.CompoundButton;

/**
 * Checkbox listener that writes the box state to "sp_hours" through the dialog's shared editor and
 * commits it on every toggle.
 */
class HoursCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final HoursDialog dialog;
	HoursCheckChangeListener(HoursDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		dialog.editor.putBoolean("sp_hours", isChecked);
		dialog.editor.commit();
	}

}
