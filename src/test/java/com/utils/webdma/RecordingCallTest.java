/*
 * Follows a call through the app's broadcast handling and services. Phone-state broadcasts store
 * the call type and number in the "MainActivity" preferences and start SampleOverlayService, whose
 * button starts and stops Record_serv. The idle state removes the overlay view and stops
 * Record_serv, and a set of recording hours can keep the overlay from starting. Record_serv
 * records into a named file in the foreground, and the call then shows in MainActivity's list. A
 * recorder error stops everything and brings the overlay back only while the phone is still off
 * hook.
 */
package com.utils.webdma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.miderel.webdma.MainActivity;
import com.miderel.webdma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RecordingCallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);

    /**
     * Sends a broadcast with the given call state, adding the number under numberExtra only when
     * one is given. It then runs the main looper so the receivers have handled it before the
     * caller asserts.
     */
    private void phone(String action, String state, String numberExtra, String number) {
        Intent intent = new Intent(action).putExtra(TelephonyManager.EXTRA_STATE, state);
        app.sendBroadcast(number == null ? intent : intent.putExtra(numberExtra, number));
        idle(0);
    }

    private void callState(String state) {
        phone(TelephonyManager.ACTION_PHONE_STATE_CHANGED, state, null, null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the next queued startService intent and returns its class name, or null when none is
     * left; each call consumes one entry.
     */
    private String nextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Counts the views currently added through the window manager, which here are the overlay's
     * views.
     */
    private int overlayViews() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews().size();
    }

    /**
     * Sets a recording window from fromMinutesAgo before now to toMinutesAhead after now. For
     * example, hours(60, 60) spans now, while hours(-60, 120) runs from one to two hours ahead and
     * leaves now outside.
     */
    private void hours(int fromMinutesAgo, int toMinutesAhead) {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MINUTE, -fromMinutesAgo);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.MINUTE, toMinutesAhead);
        prefs.edit().putBoolean("sp_hours", true)
                .putInt("timer_from_hour", from.get(Calendar.HOUR_OF_DAY)).putInt("timer_from_min", from.get(Calendar.MINUTE))
                .putInt("timer_to_hour", to.get(Calendar.HOUR_OF_DAY)).putInt("timer_to_min", to.get(Calendar.MINUTE)).commit();
    }

    @Test
    public void callsStoreTypeAndNumberShowTheOverlayAndTheirEndStopsIt() {
        // Ringing with an incoming number, followed by off hook, marks the call as incoming from
        // 555.
        phone(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.EXTRA_STATE_RINGING,
                TelephonyManager.EXTRA_INCOMING_NUMBER, "555");
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals("in", prefs.getString("type", null));
        assertEquals("555", prefs.getString("number", null));
        assertEquals(SampleOverlayService.class.getName(), nextStartedService());

        // The outgoing-call broadcast carries no state, only the dialled number, and the off hook
        // that follows records the call as outgoing.
        phone(Intent.ACTION_NEW_OUTGOING_CALL, null, Intent.EXTRA_PHONE_NUMBER, "777");
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals("out", prefs.getString("type", null));
        assertEquals("777", prefs.getString("number", null));
        assertEquals(SampleOverlayService.class.getName(), nextStartedService());

        // Creating the overlay adds its view, so the idle broadcast has something to remove.
        Robolectric.buildService(SampleOverlayService.class).create();
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(0, overlayViews());
        assertEquals(Record_serv.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void recordingHoursDecideWhetherTheOverlayStarts() {
        hours(60, 60);
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(SampleOverlayService.class.getName(), nextStartedService());
        // Now lies outside the window, so off hook starts nothing.
        hours(-60, 120);
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(nextStartedService());
    }

    @Test
    public void overlayButtonStartsAndStopsTheRecorder() {
        SampleOverlayService overlay = Robolectric.buildService(SampleOverlayService.class).create().get();
        assertEquals(1, overlayViews());
        // The first click starts Record_serv and relabels the button with the stop text; the
        // second click stops the service.
        overlay.button.performClick();
        assertEquals(Record_serv.class.getName(), nextStartedService());
        assertEquals(app.getString(R.string.stop), overlay.button.getText().toString());
        overlay.button.performClick();
        assertEquals(Record_serv.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The static stop removes the view and ends the service from inside it.
        SampleOverlayService.stopOverlay();
        assertEquals(0, overlayViews());
        assertTrue(shadowOf(overlay).isStoppedBySelf());
    }

    @Test
    public void recorderWritesTheNamedFileInTheForegroundAndTheCallIsListed() {
        prefs.edit().putString("type", "in").putString("number", "555").commit();
        // startCommand runs the start path, which sets up the recorder and records into a new
        // file.
        ServiceController<Record_serv> controller = Robolectric.buildService(Record_serv.class).create().startCommand(0, 1);
        Record_serv service = controller.get();
        RecordingFileManager files = new RecordingFileManager(app);
        String path = shadowOf(service.recorder).getOutputPath();
        String name = new File(path).getName();
        assertEquals(files.getSaveDirPath(), new File(path).getParent());
        // The name is built from the type and number stored above: in-555-, then the date and
        // time, ending in .wav inside the save folder.
        assertTrue(name, name.matches("in-555-\\d\\d\\.\\d\\d\\.\\d{4}-\\d\\d\\.\\d\\d\\.\\d\\d\\.wav"));
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(service.recorder).getAudioSource());
        // The listener is read from the shadow because failWhileCall uses the same path to inject
        // a failure.
        assertNotNull(ReflectionHelpers.getField(shadowOf(service.recorder), "errorListener"));
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // Destroying the service also takes it out of the foreground.
        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
        // Set before the activity is built, so its list loads inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle(100);
        ListView list = (ListView) main.findViewById(R.id.list);
        // The list holds exactly one row, the call just recorded, with its file name and number.
        assertEquals(1, list.getChildCount());
        Cursor row = ((Cursor) list.getItemAtPosition(0));
        assertEquals(name, row.getString(row.getColumnIndex("file")));
        assertEquals("555", row.getString(row.getColumnIndex("number")));
    }

    private Record_serv failWhileCall(int callState) {
        // The telephony shadow reports this state to any code that asks TelephonyManager while the
        // error is handled.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(callState);
        // An overlay view exists before the error, so the zero count below shows that the error
        // removed it.
        Robolectric.buildService(SampleOverlayService.class).create();
        Record_serv service = Robolectric.buildService(Record_serv.class).create().startCommand(0, 1).get();
        MediaRecorder.OnErrorListener listener = ReflectionHelpers.getField(shadowOf(service.recorder), "errorListener");
        listener.onError(service.recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        assertEquals(0, overlayViews());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Runs the work that error handling schedules up to 2 s later, such as restarting the
        // overlay.
        idle(2000);
        return service;
    }

    @Test
    public void recorderErrorRestartsTheOverlayOnlyWhileTheCallGoesOn() {
        failWhileCall(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(SampleOverlayService.class.getName(), nextStartedService());
        assertTrue(prefs.getBoolean("rec_error", false));

        // Clears the rec_error left by the first round, so the second round's check means
        // something.
        prefs.edit().clear().commit();
        failWhileCall(TelephonyManager.CALL_STATE_IDLE);
        // With the call over, no overlay is restarted and no error is stored.
        assertNull(nextStartedService());
        assertFalse(prefs.getBoolean("rec_error", false));
    }
}
