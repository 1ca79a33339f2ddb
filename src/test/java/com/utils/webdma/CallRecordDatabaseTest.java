/*
 * Exercises CallRecordDatabase and RecordingFileManager.buildFileName against a real SQLite file
 * under Robolectric. Each test opens the database, adds rows with insertTwo or buildFileName, and
 * reads them back through queryAll, finding a row by its file column. Rows carry number, name,
 * date, time, note, file, type, path, a selected flag and zakladka_1 to zakladka_3. The tests
 * check the counts that update and delete calls return as well as the rows those calls touch. The
 * schema test builds older tables by hand and reopens them through the class.
 */
package com.utils.webdma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CallRecordDatabaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CallRecordDatabase db;

    @Before
    public void open() {
        // A new instance is made for each test, and Robolectric also gives each test fresh app
        // data, so no rows carry over.
        db = new CallRecordDatabase(app);
        db.open();
    }

    /** The cursor of all rows, at the row of that file. */
    private Cursor row(String file) {
        Cursor cursor = db.queryAll();
        // The empty loop body advances until the file column matches. If no row matches, the
        // cursor ends past the last row, so callers may only ask for files they inserted.
        while (cursor.moveToNext() && !file.equals(cursor.getString(cursor.getColumnIndex("file")))) {
        }
        return cursor;
    }

    private long id(String file) {
        Cursor cursor = row(file);
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    private static String value(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    private void insertTwo() {
        // Row a has a name and a note; row b has a null name, an empty note, and a later date and
        // time.
        db.insert("555", "Ann", "01.02.2026", "10:00:00", "memo", "a.wav", "in", "/p");
        db.insert("777", null, "02.02.2026", "11:30:00", "", "b.wav", "out", "/p");
    }

    @Test
    public void rowsAreInsertedListedNewestFirstMarkedAndDeleted() {
        insertTwo();
        Cursor all = db.queryAll();
        // b.wav, inserted second with the later date and time, comes first.
        all.moveToFirst();
        assertEquals("b.wav", value(all, "file"));
        assertEquals(2, all.getCount());
        assertEquals(1, db.queryByFile("a.wav").getCount());
        assertEquals(0, db.queryByFile("c.wav").getCount());

        // The setters return the number of rows changed: 2 for all rows, 1 for a known id and 0
        // for an id that does not exist.
        assertEquals(2, db.setAllSelected(true));
        assertEquals(2, db.querySelected().getCount());
        db.setAllSelected(false);
        assertEquals(1, db.setSelectedById(id("a.wav"), "1"));
        assertEquals(0, db.setSelectedById(999, "1"));
        assertEquals(1, db.querySelected().getCount());
        // Removes only the row flagged by setSelectedById, which leaves b.wav for deleteByFile.
        db.deleteSelected();
        assertEquals(0, db.queryByFile("a.wav").getCount());
        db.deleteByFile("b.wav");
        assertEquals(0, db.queryAll().getCount());
        insertTwo();
        db.deleteAll();
        assertEquals(0, db.queryAll().getCount());
    }

    @Test
    public void searchMatchesPartOfNameNumberNoteDateOrTime() {
        insertTwo();
        // Each text is part of one field of row a only (name, number, note, date or time), so each
        // search must return exactly that row.
        for (String text : new String[] {"nn", "55", "em", "01.02", "10:0"}) {
            Cursor found = db.search(text);
            found.moveToFirst();
            assertEquals(text, 1, found.getCount());
            assertEquals(text, "a.wav", value(found, "file"));
        }
        // An empty text matches every row, in the same order as queryAll.
        Cursor all = db.search("");
        all.moveToFirst();
        assertEquals("b.wav", value(all, "file"));
        assertEquals(2, all.getCount());
        assertEquals(0, db.search("zz").getCount());
    }

    @Test
    public void bookmarksNameAndNoteChangeOnlyTheirRow() {
        insertTwo();
        long a = id("a.wav");
        // The index, from 1 to 3, picks which zakladka column receives the text.
        for (int x = 1; x <= 3; x++)
            assertEquals(1, db.setBookmark("mark" + x, x, a));
        assertEquals(1, db.updateNameAndNote("Anna", "new", a));
        Cursor row = row("a.wav");
        assertEquals("mark1", value(row, "zakladka_1"));
        assertEquals("mark2", value(row, "zakladka_2"));
        assertEquals("mark3", value(row, "zakladka_3"));
        assertEquals("Anna", value(row, "name"));
        assertEquals("new", value(row, "note"));
        // Row b keeps its nulls, so the updates touched only row a's id.
        row = row("b.wav");
        assertNull(value(row, "zakladka_1"));
        assertNull(value(row, "name"));
    }

    @Test
    public void olderSchemasOpenAtVersionFourWithEveryColumn() {
        db.close();
        // Version 1 has neither selected nor path, version 2 adds selected, and version 3 adds
        // both. None of them has the zakladka columns, so those must always be added on opening.
        String[] added = {"", ", selected text", ", selected text, path text"};
        for (int version = 1; version <= 3; version++) {
            // Deletes the previous round's file, so each round starts from exactly the old schema.
            app.deleteDatabase("mydb");
            SQLiteDatabase old = app.openOrCreateDatabase("mydb", Context.MODE_PRIVATE, null);
            old.execSQL("create table oneCalls(_id integer primary key autoincrement, number text, name text, date text,"
                    + " time text, note text, file text, type text" + added[version - 1] + ")");
            old.setVersion(version);
            old.close();
            // Reopens through CallRecordDatabase, which must bring the schema to version four
            // before the calls below can use path, selected and zakladka_3.
            open();
            insertTwo();
            db.setSelectedById(id("a.wav"), "1");
            db.setBookmark("m", 3, id("a.wav"));
            Cursor row = row("a.wav");
            assertEquals("/p", value(row, "path"));
            assertEquals("1", value(row, "selected"));
            assertEquals("m", value(row, "zakladka_3"));
            db.close();
        }
    }

    @Test
    public void buildFileNameNamesTheWavFileAndAddsItsRow() {
        // Symbols in the number must be made safe for a file name: '*', '<', '>' and '?' each
        // become '_' while '#' stays, giving _31#_0__.
        app.getSharedPreferences("MainActivity", 0).edit().putString("type", "out").putString("number", "*31#<0>?").commit();
        RecordingFileManager files = new RecordingFileManager(app);
        Date before = new Date();
        String name = files.buildFileName();
        String date = new SimpleDateFormat("dd.MM.yyyy").format(before);
        // The name has the form type-number-date-time.wav, with the date as dd.MM.yyyy and dots
        // between the hours, minutes and seconds.
        assertTrue(name, name.matches("out-_31#_0__-" + date.replace(".", "\\.") + "-\\d\\d\\.\\d\\d\\.\\d\\d\\.wav"));
        Cursor row = row(name);
        assertEquals("*31#<0>?", value(row, "number"));
        // No contact exists, so the name column stays null.
        assertNull(value(row, "name"));
        assertEquals(date, value(row, "date"));
        // The time is the 8 characters before the 4-character ".wav" suffix, hence
        // substring(length - 12, length - 4), with dots turned into the colons stored in the row.
        assertEquals(name.substring(name.length() - 12, name.length() - 4).replace('.', ':'), value(row, "time"));
        assertEquals("out", value(row, "type"));
        // The row records the folder the file is saved in.
        assertEquals(files.getSaveDirPath(), value(row, "path"));
    }

    @Test
    public void buildFileNameTakesMp3AndTheContactNameWithoutSeparators() {
        // Every contacts query gets one row, holding a display name and a second value, whatever
        // the selection. MatrixCursor takes its columns from the projection, and addRow fails
        // unless the projection has exactly two.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor contact = new MatrixCursor(projection);
                contact.addRow(new Object[] {"Ann-Marie/Work", 1});
                return contact;
            }
            public String getType(Uri uri) {
                return null;
            }
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        app.getSharedPreferences("MainActivity", 0).edit().putString("type", "in").putString("number", "555").commit();
        // Setting audio_format to 1 switches the extension to .mp3.
        new PreferencesHelper().saveInt(app, "audio_format", 1);
        String name = new RecordingFileManager(app).buildFileName();
        // Both the hyphen and the slash in the contact name become underscores, in the file name
        // and in the stored name alike.
        assertTrue(name, name.startsWith("in-Ann_Marie_Work-") && name.endsWith(".mp3"));
        assertEquals("Ann_Marie_Work", value(row(name), "name"));
    }
}
