/*
 * Checks decorations in the collage editor: freehand strokes with colour, size, undo and redo;
 * stickers and text art returned by other activities; typed text with a font and colour; deleting
 * one sticker through its options dialog; and a saved collage holding all of them. The private
 * helpers build on the Editor helpers: pickColour drives the colour dialog, stroke sets colour and
 * brush size and then drags, and addStickers answers the sticker picker with asset paths. Colours
 * are checked on renders of the editor, on single sampled pixels or in the saved PNG, and count
 * tolerates anti-aliased text edges.
 */
package com.km.photoblocks.path;

import static com.km.photoblocks.path.Editor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.photoblocks.R;
import com.km.textartlib.TextArtLibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Drawing, stickers, text art, typed text and the options of an item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorationsTest {

	/** Picks swatch 1 black, 2 red, 3 green, 4 blue, 5 yellow or 6 magenta of the colour picker. */
	private static void pickColour(StickerActivityPath editor, int button, int swatch) {
		// Opens the colour dialog from the given button and runs the posted work so that the
		// dialog exists before it is read.
		editor.findViewById(button).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view holds a row whose children are the swatches in order.
		ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		row.getChildAt(swatch).performClick();
		// The positive button applies the picked swatch; the idle below lets the change take
		// effect.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void stroke(StickerActivityPath editor, int colourSwatch, int size, int y) {
		pickColour(editor, R.id.imageViewColorbtn, colourSwatch);
		((SeekBar) editor.findViewById(R.id.seekbar_brushsize)).setProgress(size);
		// A 200 px drag to the right from x 60 at height y, which crosses x 160 where the tests
		// sample.
		drag(editor.stickerView, 60, y, 200, 0);
	}

	private static void addStickers(StickerActivityPath editor, String... names) {
		editor.findViewById(R.id.imageViewSticker).performClick();
		assertEquals(StickerCategoryActivity.class.getName(),
				shadowOf(editor).peekNextStartedActivity().getComponent().getClassName());
		ArrayList<String> picked = new ArrayList<String>();
		for (String name : names) {
			// Each name becomes an asset path, as the "StickerpathList" extra expects.
			picked.add("assets://stickers/" + name + ".png");
		}
		answer(editor, new Intent().putStringArrayListExtra("StickerpathList", picked));
	}

	@Test
	public void strokesTakeThePickedColourAndSizeWithUndoAndRedo() {
		StickerActivityPath editor = open(0, 0);
		editor.findViewById(R.id.layoutViewDrawFreehand).performClick();
		stroke(editor, 2, 20, 150);
		stroke(editor, 4, 4, 300);
		Bitmap shown = render(editor);
		// The size-20 red stroke at y 150 still covers 8 px below it at y 158, while the size-4
		// blue stroke at y 300 does not reach 6 px below it at y 306.
		assertEquals(Color.RED, shown.getPixel(160, 158));
		assertEquals(Color.BLUE, shown.getPixel(160, 300));
		assertNotEquals(Color.BLUE, shown.getPixel(160, 306));
		// Undo removes only the later blue stroke, and redo brings it back.
		editor.findViewById(R.id.imageViewUndoClick).performClick();
		assertNotEquals(Color.BLUE, pixel(editor, new Point(160, 300)));
		assertEquals(Color.RED, pixel(editor, new Point(160, 150)));
		editor.findViewById(R.id.imageViewRedoClick).performClick();
		assertEquals(Color.BLUE, pixel(editor, new Point(160, 300)));
		editor.findViewById(R.id.imageViewDoneClick).performClick();
		// After Done leaves drawing mode, a drag at y 330 draws nothing, though blue was the last
		// colour chosen.
		drag(editor.stickerView, 60, 330, 200, 0);
		assertNotEquals(Color.BLUE, pixel(editor, new Point(160, 330)));
	}

	@Test
	public void pickedStickersAndTextArtAreAdded() throws Exception {
		StickerActivityPath editor = open(0, 3);
		addStickers(editor, "square_green", "circle_orange");
		Point centre = new Point((int) editor.stickerView.frameRect.centerX(), (int) editor.stickerView.frameRect.centerY());
		Bitmap shown = render(editor);
		// The later sticker lies on top at the frame's centre, and the earlier one shows 40 px
		// down and to the right.
		assertEquals(0xFFFB8C00, shown.getPixel(centre.x, centre.y));
		assertEquals(0xFF43A047, shown.getPixel(centre.x + 40, centre.y + 40));

		editor.findViewById(R.id.layoutViewAddText).performClick();
		// Add Text opens the text art activity with request code 1002, answered with an image
		// through "textimgurl".
		assertEquals(1002, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
		assertEquals(TextArtLibActivity.class.getName(),
				shadowOf(editor).peekNextStartedActivity().getComponent().getClassName());
		answer(editor, new Intent().putExtra("textimgurl", photo(Color.MAGENTA)));
		// Three items: the two stickers and the text art image.
		assertEquals(3, editor.stickerView.getImages().size());
		// The text art image is on top at the centre.
		assertEquals(Color.MAGENTA, pixel(editor, centre));
	}

	@Test
	public void typedTextTakesThePickedFontAndColour() {
		StickerActivityPath editor = open(0, 0);
		EditText text = editor.findViewById(R.id.editText);
		// Done with empty text only shows a toast and adds no item.
		editor.findViewById(R.id.buttonDone).performClick();
		assertEquals("Please Add Text", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.stickerView.getImages().isEmpty());

		text.setText("Hello");
		((ViewGroup) editor.findViewById(R.id.linearLayout_fonts)).getChildAt(2).performClick();
		pickColour(editor, R.id.textViewColor, 3);
		editor.findViewById(R.id.buttonDone).performClick();
		TextSticker sticker = (TextSticker) editor.stickerView.getImages().get(0);
		assertEquals("fonts/GOTHIC.TTF", sticker.getFontName());
		assertNotNull(sticker.getPaint().getTypeface());
		assertNotEquals(Typeface.DEFAULT, sticker.getPaint().getTypeface());
		assertEquals(Color.GREEN, sticker.getPaint().getColor());
		// More than 20 pixels near green show that the text was drawn in the picked colour.
		assertTrue(count(render(editor), Color.GREEN) > 20);
	}

	@Test
	public void deleteRemovesOnlyTheTappedSticker() {
		StickerActivityPath editor = open(0, 3);
		addStickers(editor, "plus_blue");
		// The first sticker, which must be the only item left after the delete.
		Object kept = editor.stickerView.getImages().get(0);
		addStickers(editor, "circle_orange");
		// The tap at the centre hits the later sticker, which lies on top there.
		tap(editor.stickerView, editor.stickerView.frameRect.centerX(), editor.stickerView.frameRect.centerY());
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList(editor.getResources().getStringArray(R.array.Options1)),
				Arrays.asList(shadowOf(options).getItems()));
		// Item 0 of the Options1 list deletes the tapped item.
		shadowOf(options).clickOnItem(0);
		assertEquals(Arrays.asList(kept), editor.stickerView.getImages());
	}

	@Test
	public void theSavedCollageHoldsStrokesStickersAndText() throws Exception {
		StickerActivityPath editor = open(0, 0);
		fill(editor, 0, photo(RED));
		addStickers(editor, "plus_blue");
		((EditText) editor.findViewById(R.id.editText)).setText("Hello");
		pickColour(editor, R.id.textViewColor, 5);
		editor.findViewById(R.id.buttonDone).performClick();
		editor.findViewById(R.id.layoutViewDrawFreehand).performClick();
		// Green stroke of size 10 at y 120, sampled at x 160 in the saved PNG.
		stroke(editor, 3, 10, 120);
		editor.findViewById(R.id.imageViewSave).performClick();
		idle();
		File[] saved = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.image_path)).listFiles();
		// The first file listed in the image folder is taken as the collage.
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		int left = (int) editor.stickerView.frameRect.left;
		int top = (int) editor.stickerView.frameRect.top;
		assertEquals(Color.GREEN, png.getPixel(160 - left, 120 - top));
		Point centre = new Point((int) editor.stickerView.frameRect.centerX() - left, (int) editor.stickerView.frameRect.centerY() - top);
		// The plus sticker's colour at the frame's centre, over the red photo.
		assertEquals(0xFF1E88E5, png.getPixel(centre.x, centre.y));
		// More than 10 pixels near yellow show that the typed text reached the file.
		assertTrue(count(png, Color.YELLOW) > 10);
	}

	private static int count(Bitmap bitmap, int colour) {
		int found = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// Colours near the given one, since text edges blend with what lies below
				int pixel = bitmap.getPixel(x, y);
				// Sum of absolute RGB differences, alpha ignored; for example, pixel (200, 255, 0)
				// against yellow (255, 255, 0) gives 55, which is below 60 and so counts.
				int difference = Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
						+ Math.abs(Color.blue(pixel) - Color.blue(colour));
				found += difference < 60 ? 1 : 0;
			}
		}
		return found;
	}
}
