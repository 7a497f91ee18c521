/*
 * Robolectric tests of the option dialog that a tap on a filled slot opens, driven through
 * Editor's helpers with native graphics so rendered pixels can be compared. Each test builds its
 * own collage, taps slot 0 and checks each button by its effect: Cancel starts nothing, Replace
 * asks with request code 105 and puts the answer in the tapped slot, and Filter asks with 101 and
 * its result replaces only that photo. Replies go back through receiveResult or answer, and
 * colours are read at slot centres.
 */
package com.km.photoblocks.path;

import static com.km.photoblocks.path.Editor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.ViewGroup;

import com.km.photoblocks.R;
import com.km.photoblocks.SquarePhotoScreen;
import com.km.photoblocks.effects.FrameIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

/** A tap on a placed photo offers Filter, Replace and Cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoOptionsTest {

	/**
	 * Template 1 of the first grid with slot 0 red and slot 1 green; the tests need this frame to
	 * have at least two slots.
	 */
	private StickerActivityPath collage() throws Exception {
		StickerActivityPath editor = open(0, 1);
		fill(editor, 0, photo(RED));
		fill(editor, 1, photo(GREEN));
		return editor;
	}

	private Dialog tapPhoto(StickerActivityPath editor) {
		Point p = slot(editor, 0);
		tap(editor.stickerView, p.x, p.y);
		// getLatestDialog gives null if the tap showed no dialog, and the next line then throws.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void cancelOnlyClosesTheOptions() throws Exception {
		StickerActivityPath editor = collage();
		Dialog dialog = tapPhoto(editor);
		assertNotNull(dialog.findViewById(R.id.layoutFilter));
		assertNotNull(dialog.findViewById(R.id.layoutreplacephoto));
		dialog.findViewById(R.id.layoutcancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel must start no activity and leave both photos placed.
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertEquals(2, editor.stickerView.getImages().size());
	}

	@Test
	public void replacePutsTheNewPhotoInThatSlotAndFilterOpensIt() throws Exception {
		StickerActivityPath editor = collage();
		tapPhoto(editor).findViewById(R.id.layoutreplacephoto).performClick();
		// peek leaves the request queued so answer can consume it and reply under code 105.
		assertEquals(105, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
		String blue = photo(Color.BLUE);
		answer(editor, new Intent().putExtra("path", blue));
		assertEquals(2, editor.stickerView.getImages().size());
		// The photos are one colour, so a slot centre reads blue once slot 0 is replaced while
		// slot 1 stays green.
		assertEquals(Color.BLUE, pixel(editor, slot(editor, 0)));
		assertEquals(GREEN, pixel(editor, slot(editor, 1)));
		tapPhoto(editor).findViewById(R.id.layoutFilter).performClick();
		// Filter after Replace must hand over the new photo's path as "inputpath", not the red
		// one.
		assertEquals(blue, shadowOf(editor).getNextStartedActivityForResult().intent.getStringExtra("inputpath"));
	}

	@Test
	public void replaceAfterAFrameWithFewerSlotsStillFillsTheTappedSlot() throws Exception {
		// Template 4 of the first grid with three slots filled; then the frame picker is opened
		// and child 1 of containerFrame_style chosen, whose id the test takes as
		// FrameIds.FIRST_SET[1].
		StickerActivityPath editor = open(0, 4);
		fill(editor, 0, photo(RED));
		fill(editor, 1, photo(GREEN));
		fill(editor, 2, photo(Color.YELLOW));
		editor.findViewById(R.id.layoutViewAddTemplate).performClick();
		((ViewGroup) editor.findViewById(R.id.containerFrame_style)).getChildAt(1).performClick();
		Point first = slot(editor, FrameIds.FIRST_SET[1], 0);
		tap(editor.stickerView, first.x, first.y);
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutreplacephoto).performClick();
		answer(editor, new Intent().putExtra("path", photo(Color.BLUE)));
		// The replacement must land in slot 0 of the new frame, read at that frame's own slot
		// centre.
		assertEquals(Color.BLUE, pixel(editor, first));
	}

	@Test
	public void aFilterSavedOnItsScreenReplacesOnlyThatPhoto() throws Exception {
		StickerActivityPath editor = collage();
		tapPhoto(editor).findViewById(R.id.layoutFilter).performClick();
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		// The intent is used to build the filter screen itself rather than answering with made-up
		// data.
		assertEquals(101, request.requestCode);
		SquarePhotoScreen screen = Robolectric.buildActivity(SquarePhotoScreen.class, request.intent).setup().get();
		idle();
		// Inverting red gives 255 minus each channel: (230, 20, 20) becomes (25, 235, 235).
		screen.onItemLocked(8); // Invert
		idle();
		// A null view reaches the screen's click handler; the screen must then be finishing, and
		// whatever result it set is passed on.
		screen.onClick(null);
		idle();
		assertTrue(screen.isFinishing());
		shadowOf(editor).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
		assertEquals(Color.rgb(25, 235, 235), pixel(editor, slot(editor, 0)));
		assertEquals(GREEN, pixel(editor, slot(editor, 1)));

		// A second Filter closed without picking a filter must give RESULT_CANCELED and leave the
		// inverted colour in slot 0.
		tapPhoto(editor).findViewById(R.id.layoutFilter).performClick();
		request = shadowOf(editor).getNextStartedActivityForResult();
		screen = Robolectric.buildActivity(SquarePhotoScreen.class, request.intent).setup().get();
		screen.onClick(null);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(Color.rgb(25, 235, 235), pixel(editor, slot(editor, 0)));
	}
}
