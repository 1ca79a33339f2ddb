/*
 * SQLiteOpenHelper for the call-record database. onCreate builds the oneCalls table with its full
 * column set. onUpgrade uses ALTER TABLE to add only the columns the old version lacks. The
 * branches show that a version 1 table lacks selected, path and the three zakladka columns, a
 * version 2 table lacks path and the zakladka columns, and a version 3 table lacks only the
 * zakladka columns.
 */
package com.utils.webdma;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class CallRecordDbHelper extends SQLiteOpenHelper {

    final CallRecordDatabase owner;

    public CallRecordDbHelper(CallRecordDatabase owner, Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when no database file exists yet. It must therefore list the same columns that
        // an upgraded table ends up with.
        db.execSQL("create table oneCalls(_id integer primary key autoincrement, number text,name text,date text,time text,note text,file text,selected text,path text,zakladka_1 text,zakladka_2 text,zakladka_3 text,type text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // Each branch matches one exact old/new pair, so at most one branch runs per upgrade. For
        // example, going from 2 to 4 adds path and then the three zakladka columns.
        if ((oldV == 1) && (newV == 2)) {
            Log.d("WEBDMA", "Adding select column");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN selected TEXT");
        }
        if ((oldV == 1) && (newV == 3)) {
            Log.d("WEBDMA", "Adding select column");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN selected TEXT");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN path TEXT");
        }
        if ((oldV == 1) && (newV == 4)) {
            Log.d("WEBDMA", "Adding select column");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN selected TEXT");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN path TEXT");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN zakladka_1 TEXT");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN zakladka_2 TEXT");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN zakladka_3 TEXT");
        }
        if ((oldV == 2) && (newV == 3)) {
            Log.d("WEBDMA", "Adding select column");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN path TEXT");
        }
        if ((oldV == 2) && (newV == 4)) {
            Log.d("WEBDMA", "Adding select column");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN path TEXT");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN zakladka_1 TEXT");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN zakladka_2 TEXT");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN zakladka_3 TEXT");
        }
        if ((oldV == 3) && (newV == 4)) {
            Log.d("WEBDMA", "Adding select column");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN zakladka_1 TEXT");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN zakladka_2 TEXT");
            db.execSQL("ALTER TABLE oneCalls ADD COLUMN zakladka_3 TEXT");
        }
    }


}
