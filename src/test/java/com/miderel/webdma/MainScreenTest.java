/*
 * Robolectric tests that drive MainActivity end to end against a real CallRecordDatabase and empty
 * files in the save folder. Each test seeds rows with record and starts the activity. It then
 * clicks through rows, menus and dialogs and checks the list, the database and the files.
 * AsyncTasks run inline and the main looper is idled after each step, so syncs and refreshes
 * finish before the asserts.
 */
package com.miderel.webdma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.utils.webdma.CallRecordDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private File dir;
	private CallRecordDatabase db;
	private MainActivity activity;

	@Before
	public void setUp() {
		// Runs AsyncTask work on the calling thread, so RecordingSyncTask completes inside start.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The save folder the app reads; it must exist before record creates files in it.
		dir = new File(Environment.getExternalStorageDirectory(), "OTRecorderFull");
		dir.mkdirs();
		db = new CallRecordDatabase(RuntimeEnvironment.getApplication());
		db.open();
	}

	/** A recording as the recorder leaves it: its file in the save folder and its row. */
	private File record(String number, String name, String type, String file) throws Exception {
		// Every row gets the same fixed date and time, so the newest-first order the tests check
		// follows insertion order.
		db.insert(number, name, "01.02.2026", "10:00:00", "", file, type, dir.getPath());
		File f = new File(dir, file);
		f.createNewFile();
		return f;
	}

	private void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		idle();
	}

	private void idle() {
		// Runs main-thread work due within 100 ms, which covers posted refreshes and list layout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.list);
	}

	private View row(int position) {
		return list().getChildAt(position);
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private void menu(int item, int yesButton) {
		shadowOf(activity).clickMenuItem(item);
		// Confirms the dialog the menu item just opened; its dismissal refreshes the list, hence
		// the idle.
		ShadowDialog.getLatestDialog().findViewById(yesButton).performClick();
		idle();
	}

	@Test
	public void listShowsRowsNewestFirstWithNameNumberTypeAndDuration() throws Exception {
		// Every media source reports 3725000 ms, so the expected 01:02:05 is 3725 s, which is 1 h
		// 2 min 5 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3725000, 0));
		List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
		// Collects each player the duration loader creates, to check afterwards that every one
		// reached END.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		record("555", null, "in", "in-555-01.02.2026-10.00.00.wav");
		record("777", "Bob", "out", "out-Bob-01.02.2026-11.00.00.wav");
		start();
		assertEquals(2, list().getChildCount());
		assertEquals("Bob", text(0, R.id.name));
		assertEquals("777", text(0, R.id.number));
		assertEquals("01.02.2026 10:00:00", text(0, R.id.time));
		// The unnamed row shows its number as its name.
		assertEquals("555", text(1, R.id.name));
		assertEquals(android.R.drawable.sym_call_outgoing, shadowOf(((ImageView) row(0).findViewById(R.id.type_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(android.R.drawable.sym_call_incoming, shadowOf(((ImageView) row(1).findViewById(R.id.type_icon)).getDrawable()).getCreatedFromResId());
		// The duration arrives from another thread; poll up to 50 times, 20 ms apart, idling so
		// the posted text lands.
		for (int i = 0; i < 50 && text(1, R.id.duration).isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("01:02:05", text(1, R.id.duration));
		// One player per row, so two rows mean two players.
		assertEquals(2, players.size());
		for (ShadowMediaPlayer player : players)
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void searchNarrowsTheListAndTheDeleteKeyRerunsIt() throws Exception {
		record("555", null, "in", "in-555-01.02.2026-10.00.00.wav");
		record("777", "Bob", "out", "out-Bob-01.02.2026-11.00.00.wav");
		start();
		// The text change runs the search listener; Bo matches only Bob.
		activity.searchField.setText("Bo");
		idle();
		assertEquals(1, list().getChildCount());
		assertEquals("Bob", text(0, R.id.name));
		activity.searchField.getText().clear();
		// The DEL key press is what must rerun the search on the emptied text.
		activity.searchField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		idle();
		assertEquals(2, list().getChildCount());
	}

	@Test
	public void tapOpensTheFileAndTheShareIconSendsIt() throws Exception {
		File bob = record("777", "Bob", "out", "out-Bob-01.02.2026-11.00.00.wav");
		start();
		// The type starts with audio/, either from the .wav extension or from the FileOpener
		// fallback.
		row(0).findViewById(R.id.row_layout).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(bob), open.getData());
		assertTrue(open.getType().startsWith("audio/"));
		row(0).findViewById(R.id.share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Bob", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.fromFile(bob), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void fileMenuDialsAndDeletesThePressedRow() throws Exception {
		File first = record("555", null, "in", "in-555-01.02.2026-10.00.00.wav");
		File bob = record("777", "Bob", "out", "out-Bob-01.02.2026-11.00.00.wav");
		start();
		// A long press on the whole row, not the avatar, opens the file menu; row 0 is Bob, the
		// newest.
		row(0).performLongClick();
		assertTrue(activity.fileMenuDialog.isShowing());
		activity.fileMenuDialog.findViewById(R.id.file_call).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:777"), dial.getData());
		// Row 1 is the older unnamed recording; deleting it must remove its file and row but leave
		// Bob's.
		row(1).performLongClick();
		activity.fileMenuDialog.findViewById(R.id.file_delete).performClick();
		// btn_yes confirms in FileDeleteDialog, whose dismissal refreshes the list through
		// MainActivity.onDismiss.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		idle();
		assertFalse(first.exists());
		assertTrue(bob.exists());
		assertEquals(1, list().getChildCount());
		assertEquals("Bob", text(0, R.id.name));
	}

	@Test
	public void selectionModeMarksRowsForDeleteSelected() throws Exception {
		File first = record("555", null, "in", "in-555-01.02.2026-10.00.00.wav");
		File bob = record("777", "Bob", "out", "out-Bob-01.02.2026-11.00.00.wav");
		start();
		// A long press on the avatar enters selection mode; idle lets refresh rebind the rows with
		// check boxes.
		row(0).findViewById(R.id.avatar).performLongClick();
		idle();
		((CheckBox) row(1).findViewById(R.id.hidden_selector)).setChecked(true);
		// Checking the box writes selected as 1 for that row's _id.
		assertEquals(1, db.querySelected().getCount());
		// Open and share are off while selecting.
		row(0).findViewById(R.id.row_layout).performClick();
		row(0).findViewById(R.id.share).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		menu(R.id.menu_delete_selected, R.id.delsel_btn_yes);
		assertFalse(first.exists());
		assertTrue(bob.exists());
		assertEquals(1, list().getChildCount());
		// A second avatar long press leaves selection mode, and rebinding removes the check box.
		row(0).findViewById(R.id.avatar).performLongClick();
		idle();
		assertNull(row(0).findViewById(R.id.hidden_selector));
	}

	@Test
	public void deleteAllRemovesEveryFileAndRow() throws Exception {
		File first = record("555", null, "in", "in-555-01.02.2026-10.00.00.wav");
		start();
		menu(R.id.menu_delete_all, R.id.delAll_btn_yes);
		assertFalse(first.exists());
		// Delete all empties the table itself, not only the view.
		assertEquals(0, db.queryAll().getCount());
		assertEquals(0, list().getChildCount());
	}

	@Test
	public void syncOnStartCopiesAndIndexesRecordingsOncePerFileNewestOnTop() throws Exception {
		// An older recording folder; the sync copies its recordings into the save folder.
		File old = new File(Environment.getExternalStorageDirectory(), "OneTouchRecorder");
		old.mkdirs();
		new File(old, "in-Ann-01.02.2026-10.00.00.wav").createNewFile();
		File newer = new File(dir, "out-+4912-02.02.2026-11.30.00.mp3");
		newer.createNewFile();
		// Set one minute ahead so this file is the newest and lands on top.
		newer.setLastModified(System.currentTimeMillis() + 60000);
		// A file not named type-name-date-time is no recording and is passed over.
		new File(dir, "notes.txt").createNewFile();
		start();
		assertTrue(new File(dir, "in-Ann-01.02.2026-10.00.00.wav").exists());
		assertEquals(2, list().getChildCount());
		assertEquals("+4912", text(0, R.id.name));
		// The dotted date and time in the file name come back with slashes and colons.
		assertEquals("02/02/2026 11:30:00", text(0, R.id.time));
		assertEquals("Ann", text(1, R.id.name));
		Cursor ann = db.queryAll();
		// The oldest file is indexed first and so is the last row of queryAll; its type comes from
		// the in prefix.
		ann.moveToLast();
		assertEquals("in", ann.getString(ann.getColumnIndex("type")));
		// Starting again must not index the same files a second time.
		start();
		assertEquals(2, db.queryAll().getCount());
	}

	@Test
	public void deleteSelectedSkipsRowsNeverMarked() throws Exception {
		File first = record("555", null, "in", "in-555-01.02.2026-10.00.00.wav");
		start();
		// With nothing marked, delete selected leaves every file and row in place.
		menu(R.id.menu_delete_selected, R.id.delsel_btn_yes);
		assertTrue(first.exists());
		assertEquals(1, list().getChildCount());
	}
}
