/*
 * Decides where recordings are saved and names each new recording. The save folder comes from the
 * save_loc entry in the MainActivity preferences, defaults to OTRecorderFull on external storage,
 * and is fixed when the object is built. buildFileName composes a name from the call type, the
 * contact name or number, the current date and time, and the audio extension. It replaces
 * characters that are not allowed in file names, then inserts a matching row into the call-record
 * database before returning the name.
 */
package com.utils.webdma;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.File;
import java.util.Calendar;

public class RecordingFileManager {

    private File saveDir = null;
    private Context context;
    private SharedPreferences prefs;
    private ContentValues values;
    private PreferencesHelper preferences;

    public RecordingFileManager(Context context) {
        this.context = context;
        values = new ContentValues();
        preferences = new PreferencesHelper();
        prefs = this.context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        saveDir = new File(prefs.getString("save_loc", Environment.getExternalStorageDirectory() + "/OTRecorderFull/"));
    }

    /**
     * Looks up the number through the contacts PhoneLookup filter and takes the display name of
     * the first match. It returns null when nothing matches or when the query yields no cursor.
     */
    private String lookupContactName(Context context, String incomingNumber) {
        String name = null;
        String[] PROJECTION = new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup._ID,
        };
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(incomingNumber));
        Cursor cursor = context.getContentResolver().query(contactUri, PROJECTION, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            cursor.close();
        }

        return name;
    }

    public File getSaveDir() {
        return saveDir;
    }

    public String getSaveDirPath() {
        return saveDir.getAbsolutePath();
    }

    /**
     * Logs whether mkdirs succeeded, and does nothing when the folder already exists.
     */
    public void ensureSaveDir() {
        if (!saveDir.exists()) {
            Log.e("WEBDMA", "" + saveDir.mkdirs());
        }
    }

    public String buildFileName() {
        prefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        Calendar cal = Calendar.getInstance();
        String minute;
        String second;
        String date;
        String month;
        String hour;
        hour = "" + cal.get(Calendar.HOUR_OF_DAY);
        // Each time field is left-padded to two digits, so hour 9 becomes 09.
        if (hour.length() < 2) {
            hour = "0" + hour;
        }
        minute = "" + cal.get(Calendar.MINUTE);
        if (minute.length() < 2) {
            minute = "0" + minute;
        }
        second = "" + cal.get(Calendar.SECOND);
        if (second.length() < 2) {
            second = "0" + second;
        }
        date = "" + cal.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so one is added.
        month = "" + (cal.get(Calendar.MONTH) + 1);
        if (date.length() < 2) {
            date = "0" + date;
        }
        if (month.length() < 2) {
            month = "0" + month;
        }
        String audioFormat = ".wav";

        // audio_format 0 gives .wav and 1 gives .mp3. Any other value keeps the .wav default.
        int format = preferences.loadInt(context, "audio_format", 0);

        switch (format) {
            case 0: {
                audioFormat = ".wav";
                break;
            }
            case 1: {
                audioFormat = ".mp3";
                break;
            }
        }

        // Gives day.month.year-hour.minute.second plus the extension, for example
        // 05.03.<year>-09.07.03.wav.
        String result = date + "." + month + "." + cal.get(Calendar.YEAR) + "-" + hour + "." + minute + "." + second
                + audioFormat;
        String type = prefs.getString("type", "");
        String number = prefs.getString("number", "");
        String name = lookupContactName(context, number);
        if (name != null) {
            // Slashes and hyphens in the contact name become underscores. This keeps the
            // hyphen-separated fields that RecordingSyncTask splits on intact.
            name = name.replace("/", "_").replace("-", "_");
            result = type + "-" + name + "-" + result;
        } else {
            result = type + "-" + number + "-" + result;
        }

        // Each of * \ / " : ? | > < becomes an underscore so the result can be used as a file
        // name.
        result = result.replace("*", "_").replace("\\", "_").replace("/", "_").replace("\"", "_").replace(":", "_")
                .replace("?", "_").replace("|", "_").replace(">", "_").replace("<", "_");

        String path = saveDir.getAbsolutePath();
        CallRecordDatabase database = new CallRecordDatabase(context);
        database.open();
        // The row stores the date with dots and the time with colons, an empty note, and the save
        // folder as path. The returned name is what goes in the file column.
        database.insert(number, name, date + "." + month + "." + cal.get(Calendar.YEAR), hour + ":" + minute + ":" + second, "", result, type, path);
        database.close();
        return result;
    }
}
