/*
 * Background thread that reads the playing length of one recording and hands the formatted text to
 * the UI thread. It resolves the file path, asks MediaPlayer for the duration, formats it as
 * HH:MM:SS and posts a DurationTextUpdater to the activity it was given.
 */
package com.utils.webdma;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.miderel.webdma.MainActivity;

import java.util.concurrent.TimeUnit;

class DurationLoaderThread extends Thread {

    final RecordingsAdapter owner;
    final String path;
    final String fileName;
    final Context context;
    final TextView durationView;
    final String tag;

    DurationLoaderThread(RecordingsAdapter owner, String path, String fileName, Context context, TextView durationView, String tag) {
        this.owner = owner;
        this.path = path;
        this.fileName = fileName;
        this.context = context;
        this.durationView = durationView;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            String absolutePath;

            // A null path sends the lookup to the OTRecorderFull folder on external storage.
            if (path != null) {
                absolutePath = path + "/" + fileName;
            } else {
                absolutePath = Environment.getExternalStorageDirectory().getPath() + "/OTRecorderFull/" + fileName;
            }

            MediaPlayer player = MediaPlayer.create(owner.context, Uri.parse(absolutePath));
            int durationMs = player.getDuration();
            // The player is released right after reading, since only the duration is needed.
            player.release();
            // Minutes and seconds subtract the whole hours and minutes already counted. For
            // example, 3725000 ms gives 1 hour, then 62 - 60 = 2 minutes, then 3725 - 3720 = 5
            // seconds, so 01:02:05.
            final String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(durationMs), TimeUnit.MILLISECONDS.toMinutes(durationMs) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMs)), TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs)));
            ((MainActivity) context).runOnUiThread(new DurationTextUpdater(this, hms));
        } catch (Exception ex) {
            // Can't get duration, whatever, leave it empty.
        }
    }

}
