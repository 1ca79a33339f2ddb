/*
 * Wrapper over a SQLite database that keeps one row per recorded call in the oneCalls table. open
 * must be called before any other method. It builds the CallRecordDbHelper and caches the writable
 * database that every query, insert, update and delete goes through. close releases the database
 * through the helper. Update methods return the number of rows changed, and query methods hand
 * back cursors that the caller is left to close.
 */
package com.utils.webdma;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CallRecordDatabase {
    private CallRecordDbHelper dbHelper;
    private final Context context;
    /**
     * Null until open runs, and every other method dereferences it.
     */
    private SQLiteDatabase database;

    public CallRecordDatabase(Context _context) {
        context = _context;
    }

    /**
     * Stores text in the selected column of the row whose _id matches, and returns 0 when no row
     * has that id.
     */
    public int setSelectedById(long id, String text) {
        ContentValues cv = new ContentValues();
        cv.put("selected", text);
        return database.update("oneCalls", cv, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * slot of 1, 2 or 3 picks which of the zakladka_1..3 columns receives text; any other slot puts
     * no column in cv.
     */
    public int setBookmark(String text, int slot, long id) {
        ContentValues cv = new ContentValues();
        switch (slot) {
            case 1:
                cv.put("zakladka_1", text);
                break;
            case 2:
                cv.put("zakladka_2", text);
                break;
            case 3:
                cv.put("zakladka_3", text);
                break;
        }
        return database.update("oneCalls", cv, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    public int updateNameAndNote(String name, String note, long id) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("note", note);
        return database.update("oneCalls", cv, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * The null where clause matches every row, so all rows get "1" or "0". querySelected and
     * deleteSelected later match rows on the value 1.
     */
    public int setAllSelected(boolean selected) {
        ContentValues cv = new ContentValues();
        if (selected) {
            cv.put("selected", "1");
        } else {
            cv.put("selected", "0");
        }
        return database.update("oneCalls", cv, null, null);
    }

    public void open() {
        // Opens the database file mydb at schema version 4. An existing file with a lower version
        // makes the helper run onUpgrade first.
        dbHelper = new CallRecordDbHelper(this, context, "mydb", null, 4);
        database = dbHelper.getWritableDatabase();
    }

    public void deleteByFile(String fileName) {
        // Removes every row recorded under that file name, but does not touch the file on disk.
        database.delete("oneCalls", "file=?", new String[]{fileName});
    }

    /**
     * The selected and zakladka columns are not set here, so they stay NULL until they are
     * updated.
     */
    public void insert(String number, String name, String date, String time, String note, String file, String type, String path) {
        ContentValues values = new ContentValues();
        Log.d("WEBDMA", "--- Insert in mytable: ---");
        values.put("number", number);
        values.put("name", name);
        values.put("date", date);
        values.put("time", time);
        values.put("note", note);
        values.put("file", file);
        values.put("type", type);
        values.put("path", path);
        database.insert("oneCalls", null, values);
    }

    public Cursor queryByFile(String fileName) {
        // Fetches only the file column. RecordingSyncTask checks getCount on the result to see
        // whether a file is already indexed.
        return database.query("oneCalls", new String[]{"file"},
                "file=?", new String[]{fileName}, null, null, null, null);
    }

    /**
     * Does nothing if open was never called.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Returns the newest rows first, because the autoincrement _id grows with each insert.
     */
    public Cursor queryAll() {
        return database.query("oneCalls", null, null, null, null,
                null, "_id DESC");
    }

    public Cursor search(String text) {
        // All five placeholders get the same %text% pattern, so a row matches when any of those
        // columns contains text as a substring. A % or _ inside text acts as a LIKE wildcard.
        String sql = "SELECT *  FROM oneCalls where (name like ? or number like ? or note like ? or date like ? or time like ?) ORDER BY _id DESC";
        String[] whereArgs = new String[]{"%" + text + "%", "%" + text + "%",
                "%" + text + "%", "%" + text + "%", "%" + text + "%"};
        return database.rawQuery(sql, whereArgs);
    }

    public Cursor querySelected() {
        return database.rawQuery("SELECT * FROM oneCalls WHERE selected=1", null);
    }

    public void deleteSelected() {
        // Logs the number of rows removed.
        int count = database.delete("oneCalls", "selected=?", new String[]{"1"});
        Log.e("WEBDMA", "" + count);
    }

    public void deleteAll() {
        database.delete("oneCalls", null, null);
    }
}
