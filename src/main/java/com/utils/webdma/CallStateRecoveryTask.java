/*
 * Runnable that RecorderErrorListener posts two seconds after a recorder error. If the phone is
 * still off-hook, meaning a call is in progress, it starts SampleOverlayService and commits
 * rec_error as true in the MainActivity preferences. When no call is active it does nothing.
 */
package com.utils.webdma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

class CallStateRecoveryTask implements Runnable {

    final RecorderErrorListener owner;

    CallStateRecoveryTask(RecorderErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TelephonyManager telephony = (TelephonyManager) owner.service.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            SharedPreferences.Editor editor = owner.service.context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit();
            owner.service.context.startService(new Intent(owner.service.context,
                    SampleOverlayService.class));
            editor.putBoolean("rec_error", true);
            editor.commit();
        }
    }

}
