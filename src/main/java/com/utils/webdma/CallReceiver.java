/*
 * Turns phone state broadcasts into recording steps, using the MainActivity preferences as shared
 * storage. An outgoing call or a ringing phone stores the call's type and number. Off hook starts
 * SampleOverlayService when the hours limit is off or the time falls inside it. Idle removes the
 * overlay and stops Record_serv.
 */
package com.utils.webdma;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.Calendar;

/**
 * Follows the phone's call broadcasts: keeps the call's type and number for the file name, shows
 * the record button once the call is answered within the recording hours, and stops both when the
 * call ends.
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            prefs.edit().putString("type", "out")
                    .putString("number", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)).commit();
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            prefs.edit().putString("type", "in")
                    .putString("number", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)).commit();
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // sp_hours false means there is no time limit; otherwise inHours decides whether the
            // button appears.
            if (!prefs.getBoolean("sp_hours", false) || inHours(prefs)) {
                context.startService(new Intent(context, SampleOverlayService.class));
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            SampleOverlayService.stopOverlay();
            // Stopping here ends a recording even when stop was never pressed on the overlay.
            context.stopService(new Intent(context, Record_serv.class));
        }
    }

    /**
     * True when the time of day lies between the stored from and to times; a span whose end comes
     * before its start runs over midnight.
     */
    private boolean inHours(SharedPreferences prefs) {
        Calendar now = Calendar.getInstance();
        int time = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = prefs.getInt("timer_from_hour", 0) * 60 + prefs.getInt("timer_from_min", 0);
        int to = prefs.getInt("timer_to_hour", 0) * 60 + prefs.getInt("timer_to_min", 0);
        // Times are minutes since midnight. From 22:00 (1320) to 06:00 (360) runs overnight: 23:30
        // (1410) passes by from <= time, and 05:00 (300) passes by time <= to. Both ends count as
        // inside.
        return from <= to ? from <= time && time <= to : from <= time || time <= to;
    }
}
