/*
 * Background task that copies recordings into the save folder and indexes them in the call-record
 * database. doInBackground copies the OneTouchRecorder folder on external storage into the save
 * folder and lists the save folder sorted with RecordingFileComparator. It then inserts a row for
 * each name that parses as type-name-date-time.ext and is not yet in the table. onPostExecute
 * closes the database opened in the constructor and tells the activity when the folder held any
 * entries. Like any AsyncTask, it can be executed only once.
 */
package com.utils.webdma;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class RecordingSyncTask extends AsyncTask {

    private ArrayList<String> fileList;
    private RecordingsListener listener;
    private CallRecordDatabase database;
    private Activity activity;

    public RecordingSyncTask(Activity activity, RecordingsListener listener) {
        this.activity = activity;
        this.database = new CallRecordDatabase(this.activity);
        database.open();
        // The activity itself is used as the listener, so it must implement RecordingsListener or
        // this cast throws.
        this.listener = (RecordingsListener) this.activity;
    }

    protected String copyAndIndex(String... paths) {
        RecordingFileManager fileManager = new RecordingFileManager(activity);
        File source = new File(Environment.getExternalStorageDirectory().toString() + "/OneTouchRecorder");
        File dest = new File(fileManager.getSaveDirPath());
        try {
            // If OneTouchRecorder does not exist, copyRecursive takes its file branch and throws
            // when opening it. That exception is only printed, and indexing still runs over
            // whatever the save folder holds.
            copyRecursive(source, dest);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the folder cannot be listed. In that case no rows are added and onSyncDone
        // skips the listener.
        fileList = listRecordings();
        // The call type carries over to later files whose prefix names neither direction.
        String type = null;
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                String[] parts;
                String date;
                String time;
                String fileName;
                String name;
                if (!fileList.get(i).equals("custom_bg")) {
                    // Names follow RecordingFileManager.buildFileName as type-name-date-time.ext,
                    // e.g. in-Name-05.03.YYYY-09.07.03.wav. Other files and folders are skipped.
                    parts = fileList.get(i).split("-");
                    // parts[3] must hold at least the four-character extension, which is cut off
                    // below.
                    if (parts.length < 4 || parts[3].length() < 4) {
                        continue;
                    }
                    // The prefix is matched by substring, and in is tested before out.
                    if (parts[0].contains("in")) {
                        type = "in";
                        parts[0] = "";
                    } else if (parts[0].contains("out")) {
                        type = "out";
                        parts[0] = "";
                    }
                    // Dots become slashes and colons, so 05.03.<year> is stored as 05/03/<year>
                    // and 09.07.03.wav as 09:07:03. RecordingFileManager.buildFileName stores the
                    // dotted form instead.
                    date = parts[2].replace(".", "/");
                    time = parts[3].substring(0, parts[3].length() - 4).replace(".", ":");
                    fileName = fileList.get(i);
                    // For names written by buildFileName this field is the contact name or the
                    // number. The number column is left empty.
                    name = parts[1];
                    Cursor cursor = database.queryByFile(fileName);
                    // Files already indexed under the same name are not inserted again.
                    if (cursor.getCount() < 1) {
                        database.insert("", name, date, time, "", fileName, type, dest.getAbsolutePath());
                    }
                    cursor.close();
                }

            }
        }
        return null;
    }

    public ArrayList<String> listRecordings() {
        ArrayList<String> fileList = new ArrayList<String>();
        try {
            RecordingFileManager fileManager = new RecordingFileManager(activity);
            String dirPath = fileManager.getSaveDirPath();
            Log.d("Files", "Path: " + dirPath);

            File dir = new File(dirPath);
            File[] files = dir.listFiles();
            // listFiles returns null when the folder is missing or unreadable. The sort then
            // throws, and the catch returns null.
            Arrays.sort(files, new RecordingFileComparator(this));
            Log.d("Files", "Size: " + files.length);
            for (int i = 0; i < files.length; i++) {
                fileList.add(files[i].getName());
                Log.d("Files", "FileName:" + files[i].getName());
            }
        } catch (Exception e) {
            fileList = null;
        }
        return fileList;
    }

    /**
     * Copies src to dst, recursing into directories and creating any missing folders on the way.
     * Existing files at dst are overwritten.
     */
    public void copyRecursive(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            if (!dst.exists()) {
                if (!dst.mkdirs()) {
                    throw new IOException("Cannot create dir " + dst.getAbsolutePath());
                }
            }

            String[] children = src.list();
            for (int i = 0; i < children.length; i++) {
                copyRecursive(new File(src, children[i]),
                        new File(dst, children[i]));
            }
        } else {

            File parent = dst.getParentFile();
            if (parent != null) {
                if (!parent.exists()) {
                    if (!parent.mkdirs()) {
                        throw new IOException("Cannot create dir "
                                + parent.getAbsolutePath());
                    }
                }
            }

            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);

            // Copies in 1 KB chunks until read returns -1 at end of file.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    /**
     * The listener is told whenever the folder listing had at least one entry, even if no new row
     * was added.
     */
    protected void onSyncDone(String msg) {
        super.onPostExecute(msg);
        database.close();
        if(fileList != null && fileList.size() > 0){
            listener.onFilesChanged();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return copyAndIndex((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onSyncDone((String) o);
    }
}
