/*
 * Drives the settings screens of MainActivity under Robolectric and checks what they leave in the
 * "MainActivity" shared preferences and on the emulated external storage. Menu clicks on the live
 * activity produce dialogs or started intents. The helpers build FilePickerActivity or
 * HelpActivity from those intents, and a picker's result is fed back into MainActivity. Lists and
 * delayed views are read only after the main looper has been advanced, because their rows and
 * visibility change through posted work.
 */
package com.miderel.webdma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.utils.webdma.RecordingFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The same preferences file the app writes, so tests can read back keys such as save_loc,
	 * sp_hours and needRating directly.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
	/**
	 * The picker starts in this root, and the selection test relies on that when it sets
	 * currentDirectory back here.
	 */
	private final File storage = Environment.getExternalStorageDirectory();
	private MainActivity main;

	@Before
	public void setUp() {
		// Must run before the activity is built: with the executor replaced by Runnable::run,
		// background work started during setup finishes on the calling thread before setup()
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Advances the paused main looper's clock, running every posted or delayed message that falls
	 * due within that time.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private FilePickerActivity picker(Intent intent) {
		return Robolectric.buildActivity(FilePickerActivity.class, intent).setup().visible().get();
	}

	/**
	 * Idles 100 ms after the lookup so that rows posted after a directory change are laid out;
	 * every caller, rows included, reads children only through this.
	 */
	private static ListView list(FilePickerActivity picker) {
		ListView list = (ListView) picker.findViewById(R.id.picker_list);
		idle(100);
		return list;
	}

	/**
	 * Returns the names of the rows now laid out, in screen order; as the assertions show, folders
	 * carry a trailing slash.
	 */
	private static ArrayList<String> rows(FilePickerActivity picker) {
		ArrayList<String> names = new ArrayList<String>();
		ListView list = list(picker);
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.file_name)).getText().toString());
		return names;
	}

	@Test
	public void saveFolderIsPickedThenCreatedAndStored() {
		new File(storage, "Music").mkdirs();
		shadowOf(main).clickMenuItem(R.id.menu_save_folder);
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		FilePickerActivity picker = picker(request);
		ListView list = list(picker);
		// Long-pressing a folder in the picker opened by this menu returns it at once, which is
		// why the picker is finishing before any result is delivered.
		list.getChildAt(rows(picker).indexOf("Music/")).performLongClick();
		assertTrue(picker.isFinishing());
		// Hands the picker's result to MainActivity as if startActivityForResult had returned, and
		// this is what opens the folder-creation dialog.
		shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		TextView path = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.create_folder_dir_name);
		String folder = new File(storage, "Music/OTRecorderFull").getPath();
		// The dialog proposes the picked folder plus OTRecorderFull, shown with a leading space
		// and a trailing slash, e.g. " <storage>/Music/OTRecorderFull/".
		assertEquals(" " + folder + "/", path.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.cf_btn_yes).performClick();
		assertTrue(new File(folder).isDirectory());
		// Confirming both creates the directory and stores it, and RecordingFileManager then
		// reports the same path.
		assertEquals(folder, prefs.getString("save_loc", null));
		assertEquals(folder, new RecordingFileManager(context).getSaveDirPath());
	}

	@Test
	public void folderThatCannotBeMadeShowsTheErrorAndKeepsTheOldFolder() throws Exception {
		// A regular file already occupies this path, so making a directory there fails.
		File plainFile = new File(storage, "plain");
		plainFile.createNewFile();
		FolderCreateDialog dialog = new FolderCreateDialog(plainFile.getPath(), main);
		dialog.show();
		dialog.findViewById(R.id.cf_btn_yes).performClick();
		assertEquals(main.getString(R.string.create_folder_error), ShadowToast.getTextOfLatestToast());
		// Nothing was stored, so the save folder stays whatever it was before.
		assertFalse(prefs.contains("save_loc"));
	}

	@Test
	public void pickerListsFoldersFirstThenAskedForFilesByNameAndOpensFolders() throws Exception {
		for (String folder : new String[] {"Zed", "alpha"})
			new File(storage, folder).mkdirs();
		for (String file : new String[] {"b.MP3", "A.wav", "notes.txt", "Zed/c.wav"})
			new File(storage, file).createNewFile();
		// Only files whose extension is in this list are shown, matched regardless of case, so
		// b.MP3 appears and notes.txt does not.
		Intent intent = new Intent(context, FilePickerActivity.class).putExtra("extensions", new String[] {"mp3", "wav"});
		FilePickerActivity picker = picker(intent);
		// Folders come first, then files, each sorted by name ignoring case: alpha comes before
		// Zed, although uppercase sorts first in plain character order.
		assertEquals(Arrays.asList("alpha/", "Zed/", "A.wav", "b.MP3"), rows(picker));
		ListView list = list(picker);
		// A plain click on row 1, the Zed folder, opens it, and the list then shows only its
		// matching file.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(Arrays.asList("c.wav"), rows(picker));
	}

	@Test
	public void pickerSelectsByModeAndReturnsTheCheckedPaths() throws Exception {
		new File(storage, "dir").mkdirs();
		for (String file : new String[] {"a.wav", "b.wav", "dir/c.wav"})
			new File(storage, file).createNewFile();
		// With selectionMode 1 only files can be selected. In this listing dir/ is row 0, a.wav
		// row 1 and b.wav row 2.
		FilePickerActivity picker = picker(new Intent(context, FilePickerActivity.class).putExtra("selectionMode", 1));
		ListView list = list(picker);
		// Files only: a long press on a folder opens it, on a file selects it.
		list.getChildAt(0).performLongClick();
		assertEquals(Arrays.asList("c.wav"), rows(picker));
		list.getChildAt(0).performLongClick();
		// In this mode, selecting a file only checks it, and the picker stays open for more
		// choices.
		assertFalse(picker.isFinishing());
		assertTrue(((CheckBox) list(picker).getChildAt(0).findViewById(R.id.file_check)).isChecked());
		// Going back to the root keeps the selection made inside dir, so the result holds paths
		// from both folders.
		picker.currentDirectory = storage;
		picker.refreshFileList();
		CheckBox a = (CheckBox) list(picker).getChildAt(1).findViewById(R.id.file_check);
		CheckBox b = (CheckBox) list(picker).getChildAt(2).findViewById(R.id.file_check);
		a.setChecked(true);
		b.setChecked(true);
		// Unchecking b removes it again, so only a.wav is added from this folder.
		b.setChecked(false);
		picker.findViewById(R.id.done_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Paths come back as absolute paths in the order they were checked, so c.wav is first.
		assertEquals(Arrays.asList(new File(storage, "dir/c.wav").getPath(), new File(storage, "a.wav").getPath()),
				shadowOf(picker).getResultIntent().getStringArrayListExtra("paths"));
	}

	@Test
	public void hoursDialogStoresTheHoursAndShowsThemAgain() {
		shadowOf(main).clickMenuItem(R.id.menu_hours);
		HoursDialog dialog = (HoursDialog) ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.spec_hours_box)).setChecked(true);
		((TimePicker) dialog.findViewById(R.id.time_from)).setHour(8);
		((TimePicker) dialog.findViewById(R.id.time_from)).setMinute(30);
		((TimePicker) dialog.findViewById(R.id.time_to)).setHour(17);
		// The values are written when the dialog is dismissed, not as each control changes.
		dialog.dismiss();
		assertTrue(prefs.getBoolean("sp_hours", false));
		assertEquals(8, prefs.getInt("timer_from_hour", -1));
		assertEquals(30, prefs.getInt("timer_from_min", -1));
		assertEquals(17, prefs.getInt("timer_to_hour", -1));
		// Reopening the dialog loads the stored values back into its controls.
		shadowOf(main).clickMenuItem(R.id.menu_hours);
		dialog = (HoursDialog) ShadowDialog.getLatestDialog();
		assertTrue(((CheckBox) dialog.findViewById(R.id.spec_hours_box)).isChecked());
		assertEquals(8, ((TimePicker) dialog.findViewById(R.id.time_from)).getHour());
		assertEquals(30, ((TimePicker) dialog.findViewById(R.id.time_from)).getMinute());
	}

	@Test
	public void helpShowsTheRatingLaterUntilTheAppIsRated() {
		shadowOf(main).clickMenuItem(R.id.menu_help);
		Intent intent = shadowOf(main).getNextStartedActivity();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		View rating = help.findViewById(R.id.rating_layout);
		// The panel starts hidden and appears only once 3 s of looper time have passed.
		assertEquals(View.GONE, rating.getVisibility());
		idle(3000);
		assertEquals(View.VISIBLE, rating.getVisibility());
		((RatingBar) help.findViewById(R.id.rating_bar)).setRating(5);
		// Giving a rating hides the panel, stores needRating as false and opens the app's store
		// page.
		assertEquals(View.GONE, rating.getVisibility());
		assertFalse(prefs.getBoolean("needRating", true));
		assertEquals(Uri.parse("market://details?id=com.miderel.webdma"), shadowOf(help).getNextStartedActivity().getData());
		// A second HelpActivity built from the same intent reads needRating and keeps the panel
		// hidden even after the delay.
		help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		idle(3000);
		assertEquals(View.GONE, help.findViewById(R.id.rating_layout).getVisibility());
	}
}
