/*
 * Drives the app from its home screen into My Creations and then into one creation, with
 * Robolectric's main looper paused so that each action is followed by idle() to run the queued
 * main-thread work. Test PNGs with chosen modification times are written into the app's image
 * folder on Robolectric's external storage. The list screen is built from the intent the home
 * screen started, and the image screen from the intent the list started, so each test follows the
 * same hand-over the app uses. The tests check the list's filtering, order and labels, and the
 * delete and share actions. The shared image loader is destroyed after each test.
 */
package com.km.photoblocks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** The home screen, My Creations, and opening, deleting and sharing a creation, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
	/**
	 * Two modification times one hour (3,600,000 ms) apart, so in a newest-first list NEW comes
	 * before OLD.
	 */
	static final long OLD = 1600000000000L, NEW = OLD + 3600000L;

	File dir() {
		// Built from the same string resource the app reads, under the storage root that
		// Robolectric provides for each test.
		return new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.image_path));
	}

	/**
	 * Writes a real 4 by 4 PNG so that decoding a thumbnail succeeds; mkdirs comes first because
	 * fresh storage has no image folder.
	 */
	File file(String name, long time) throws Exception {
		File f = new File(dir(), name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Set only after the stream is closed, so the write cannot replace the chosen time.
		f.setLastModified(time);
		return f;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Matches views whose text contains the given text, ignoring case, anywhere in the window;
		// the assert fails with the text as its message when the label is missing or ambiguous.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(text, 1, found.size());
		found.get(0).performClick();
		idle();
	}

	/** Home, then My Creations, laid out on screen. */
	ActivityController<ViewCreationScreen> creations() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(home, "My Creations");
		// getNextStartedActivity removes and returns the oldest started intent, so the list is
		// built from exactly what the home button sent.
		Intent intent = shadowOf(home).getNextStartedActivity();
		// visible() attaches the window so the grid lays out its rows, which openSecond and the
		// label checks read through getChildAt.
		ActivityController<ViewCreationScreen> c = Robolectric.buildActivity(ViewCreationScreen.class, intent).setup().visible();
		idle();
		return c;
	}

	/** Home, My Creations with an older and a newer PNG, then a tap on the second (older). */
	ImageDisplayScreen openSecond(ActivityController<ViewCreationScreen> c) {
		GridView grid = c.get().findViewById(R.id.gridView);
		// Position 1 is the second row, which is the older file in a newest-first list.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(ImageDisplayScreen.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ImageDisplayScreen.class, intent).setup().get();
	}

	/** The loader outlives a test; undone so that each start must set it up again. */
	@After
	public void releaseLoader() {
		// ImageLoader is a process-wide singleton; destroying it lets the isInited check in the
		// first test show that the app's start set it up.
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void startsThroughApplicationAndHomeOpensBothScreens() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(home.getApplication() instanceof ApplicationController);
		assertTrue(ImageLoader.getInstance().isInited());
		click(home, "My Creations");
		assertEquals(ViewCreationScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Each click starts one activity, and each getNextStartedActivity call takes the next one
		// in order, so this check sees only the collage intent.
		click(home, "Create Collage");
		assertEquals(StyleChooserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listsPngsNewestFirstWithThumbnailsOrWarns() throws Exception {
		// Only the parent is created, so that the image path itself can be made an ordinary file
		// on the next line.
		dir().getParentFile().mkdirs();
		dir().createNewFile(); // there but not a folder to list: warns as if empty
		ViewCreationScreen empty = creations().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.textWarn).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.gridView).getVisibility());
		// Removes that plain file so that file() can create the folder at the same path.
		dir().delete();

		file("old.png", OLD);
		file("new.png", NEW);
		// A JPEG newer than both PNGs that must be left out: the count is 2 and the first row
		// carries NEW's time.
		file("photo.jpg", NEW + 1000);
		ViewCreationScreen screen = creations().get();
		assertEquals(View.GONE, screen.findViewById(R.id.textWarn).getVisibility());
		GridView grid = screen.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		// The row label pattern: month, two-digit day, 12-hour time and AM/PM marker, in the
		// default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat("MMM dd hh:mm aaa");
		long[] times = {NEW, OLD};
		for (int i = 0; i < 2; i++) {
			View row = grid.getChildAt(i);
			assertEquals(format.format(new Date(times[i])), ((TextView) row.findViewById(R.id.text)).getText().toString());
			// A positive height shows that the row's image view was laid out with content.
			assertTrue(row.findViewById(R.id.image).getHeight() > 0);
		}
	}

	@Test
	public void tapOpensThatCreation() throws Exception {
		File older = file("old.png", OLD);
		file("new.png", NEW);
		assertEquals(older.getAbsolutePath(), openSecond(creations()).imagePath);
	}

	@Test
	public void deleteAsksThenYesRemovesAndNoKeeps() throws Exception {
		File older = file("old.png", OLD);
		file("new.png", NEW);
		ActivityController<ViewCreationScreen> list = creations();
		ImageDisplayScreen shown = openSecond(list);
		// Pausing the list now gives list.resume() a real resume step later, after which the grid
		// must count only the file that remains.
		list.pause();

		// The first pass answers No: the file stays and the screen stays open.
		click(shown, "Delete");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(older.exists());
		assertFalse(shown.isFinishing());

		click(shown, "Delete");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The second pass answers Yes: the file is gone, a toast confirms it and the screen
		// finishes.
		assertFalse(older.exists());
		assertEquals("Creation deleted.", ShadowToast.getTextOfLatestToast());
		assertTrue(shown.isFinishing());

		list.resume();
		assertEquals(1, ((GridView) list.get().findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void shareSendsPngChooserWithTheFile() throws Exception {
		File older = file("old.png", OLD);
		file("new.png", NEW);
		ImageDisplayScreen shown = openSecond(creations());
		click(shown, "Share");
		// The share button wraps an ACTION_SEND intent in a chooser; the inner intent sits in
		// EXTRA_INTENT.
		Intent chooser = shadowOf(shown).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The stream is the file Uri of the opened older PNG, not of the first one in the list.
		assertEquals(Uri.fromFile(older), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
