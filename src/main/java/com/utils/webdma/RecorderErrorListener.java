/*
 * Reacts to a MediaRecorder error by logging the what and extra codes, stopping the overlay and
 * stopping the Record_serv service. After two seconds it runs CallStateRecoveryTask to check
 * whether a call is still in progress.
 */
package com.utils.webdma;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    final Record_serv service;

    RecorderErrorListener(Record_serv service) {
        this.service = service;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.e("RECORDER_ERROR_LISTNER", what + " + " + extra);
        SampleOverlayService.stopOverlay();
        service.stopSelf();
        new Handler().postDelayed(new CallStateRecoveryTask(this), 2000);
    }
}
