/*
 * Runnable that spins until more than 5000 ms have passed since the shared watcher's
 * lastChangeTime, then logs that elapsed time and the watcher's latest text.
 */
package com.miderel.webdma;

import android.util.Log;

class DelayedLogTask implements Runnable
{
	final SearchTextWatcher watcher;
	
	DelayedLogTask(SearchTextWatcher watcher)
	{
		this.watcher = watcher;
	}
	
	@Override
	public void run() 
	{
		// Busy-wait until no change happened for 5 seconds
		while(System.currentTimeMillis()-watcher.lastChangeTime <= 5000){}
		Log.d("Debug_EditTEXT_watcher","(System.currentTimeMillis()-after)>600 ->  " + (System.currentTimeMillis()-watcher.lastChangeTime) + " > " + watcher.text);

	}
}
