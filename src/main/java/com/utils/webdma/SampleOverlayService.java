/*
 * Started service that adds one non-focusable button at the top right of the screen and keeps
 * itself in a static field. Each tap toggles recording, starts or stops Record_serv to match, and
 * changes the label. stopOverlay, called by CallReceiver when the call ends, removes the button
 * and stops this service.
 */
package com.utils.webdma;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.miderel.webdma.R;

/**
 * Shows a record button over the call screen; a tap starts Record_serv, the next tap stops it.
 */
public class SampleOverlayService extends Service implements View.OnClickListener {

    /**
     * Set in onCreate and cleared by stopOverlay, so the static call reaches the running service.
     */
    static SampleOverlayService instance;
    WindowManager windowManager;
    Button button;
    boolean recording = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        button = new Button(this);
        button.setText(R.string.rec);
        button.setOnClickListener(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        windowManager.addView(button, params);
    }

    @Override
    public void onClick(View v) {
        // The flag is false each time the service is created, so the first tap always starts
        // recording.
        recording = !recording;
        Intent intent = new Intent(this, Record_serv.class);
        if (recording) {
            startService(intent);
        } else {
            stopService(intent);
        }
        button.setText(recording ? R.string.stop : R.string.rec);
    }

    /**
     * Removes the button and stops the service; does nothing while no overlay is shown.
     */
    public static void stopOverlay() {
        if (instance != null) {
            instance.windowManager.removeView(instance.button);
            instance.stopSelf();
            instance = null;
        }
    }
}
