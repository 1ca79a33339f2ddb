/*
 * Foreground service that owns one MediaRecorder. The first start command builds it for the
 * microphone with MPEG-4 and AAC, writing to a fresh name from RecordingFileManager in the save
 * folder. It then shows an ongoing notification. onDestroy stops and releases the recorder and
 * removes the notification.
 */
package com.utils.webdma;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;

import com.miderel.webdma.R;

import java.io.IOException;

/**
 * Records the call into a new file of the save folder, in the foreground, until it is stopped.
 */
public class Record_serv extends BaseRecordingService {

    Context context;
    MediaRecorder recorder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // Later start commands find the recorder set and change nothing, so one file is written
        // per service run.
        if (recorder == null) {
            RecordingFileManager fileManager = new RecordingFileManager(this);
            // The folder has to exist before the output path is used, so that prepare can create
            // the file.
            fileManager.ensureSaveDir();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(fileManager.getSaveDirPath() + "/" + fileManager.buildFileName());
            recorder.setOnErrorListener(new RecorderErrorListener(this));
            try {
                recorder.prepare();
                recorder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            startForegroundFor(1, true);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected Notification createNotification(int id) {
        return new Notification.Builder(this).setSmallIcon(android.R.drawable.ic_btn_speak_now)
                .setContentTitle(getString(R.string.recording)).setOngoing(true).build();
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Nothing was recorded yet.
            }
            recorder.release();
            recorder = null;
        }
        // Uses the same id 1 as startForegroundFor, so the notification made for it is the one
        // removed.
        endForeground(1, true);
        super.onDestroy();
    }
}
