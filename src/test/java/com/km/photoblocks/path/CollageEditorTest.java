/*
 * Drives the collage editor through the statically imported Editor helpers: choosing a template,
 * opening the editor, tapping or dragging on the sticker view, answering a started activity, and
 * rendering or sampling pixels. Each test opens an editor for one grid and template and checks
 * what reaches the screen or the saved file: slot buttons, photos clipped to their slots, panning
 * and pinching, changing the frame while keeping photos, textures on the border, and saving only
 * when every slot holds a photo. The last test covers how the back key closes an open bar before
 * leaving. Screen points come from the helpers' slot positions and from the sticker view's
 * frameRect.
 */
package com.km.photoblocks.path;

import static com.km.photoblocks.path.Editor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.photoblocks.R;
import com.km.photoblocks.effects.FrameIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Templates, slots, touch, frame, texture, save and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditorTest {
	/**
	 * The colour expected at the sampled offset beside each empty slot's point in a rendered
	 * editor.
	 */
	private static final int BUTTON_BLUE = 0xFF188AE7;

	@Test
	public void eachGridOpensTheEditorWithItsFrameAndOneButtonPerSlot() {
		int[][] sets = {FrameIds.FIRST_SET, FrameIds.SECOND_SET, FrameIds.THIRD_SET};
		// The "type" extra each grid must send, in grid order.
		int[] types = {339, 449, 559};
		for (int grid = 0; grid < 3; grid++) {
			// Template 9 of each grid must open the path editor with frame sets[grid][9].
			Intent intent = chooseTemplate(grid, 9);
			assertEquals(StickerActivityPath.class.getName(), intent.getComponent().getClassName());
			assertEquals(types[grid], intent.getIntExtra("type", 0));
			assertEquals(sets[grid][9], intent.getIntExtra("frame", 0));
		}
		StickerActivityPath editor = open(1, 3);
		// The slot count comes from the path table of grid 1's frame 3, which is the frame that
		// open(1, 3) must show.
		int slots = FrameIds.getPathCoords(FrameIds.SECOND_SET[3]).length;
		assertEquals(slots, editor.stickerView.getNumberOfRectInFrame());
		Bitmap shown = render(editor);
		for (int i = 0; i < slots; i++) {
			Point p = slot(editor, i);
			assertEquals(BUTTON_BLUE, shown.getPixel(p.x - 18, p.y - 18));
		}
	}

	@Test
	public void aPickedPhotoFillsTheTappedSlotClippedToIt() throws Exception {
		StickerActivityPath editor = open(0, 1);
		Point first = slot(editor, 0);
		tap(editor.stickerView, first.x, first.y);
		// Tapping an empty slot starts the gallery for a result with request code 100; answer then
		// returns a "path" extra to that request.
		Intent gallery = shadowOf(editor).peekNextStartedActivityForResult().intent;
		assertEquals(GalleryTabActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(100, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
		answer(editor, new Intent().putExtra("path", photo(RED)));
		assertTrue(editor.stickerView.isRectFilled(0));
		assertFalse(editor.stickerView.isRectFilled(1));
		Bitmap shown = render(editor);
		// Only the tapped slot shows the photo: the second slot stays uncovered.
		assertEquals(RED, shown.getPixel(first.x - 18, first.y - 18));
		Point second = slot(editor, 1);
		assertNotEquals(RED, shown.getPixel(second.x - 18, second.y - 18));
		int left = (int) editor.stickerView.frameRect.left;
		// One pixel inside the frame's left edge, at the slot's height, is not red, so the photo
		// is clipped to its slot's outline.
		assertNotEquals(RED, shown.getPixel(left + 1, first.y));
	}

	@Test
	public void aDragPansAPhotoInItsSlotAndAPinchScalesASticker() throws Exception {
		StickerActivityPath editor = open(0, 1);
		fill(editor, 0, photo(RED));
		StickerItem photo = (StickerItem) editor.stickerView.getImages().get(0);
		Point p = slot(editor, 0);
		float x = photo.x;
		drag(editor.stickerView, p.x, p.y, 30, 0);
		// The photo's x follows the drag's 30 px horizontal move, within half a pixel.
		assertEquals(x + 30, photo.x, 0.5F);
		// A drag on a filled slot leaves no dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		StickerItem sticker = new StickerItem(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), editor.getResources());
		sticker.setSticker(true);
		editor.stickerView.addImage(sticker);
		editor.stickerView.loadImages(editor, false, new int[] {p.x, p.y});
		pinch(editor.stickerView, p.x, p.y, 10, 30);
		// The expected 3.0 equals 30 / 10, the ratio of the last two arguments to pinch.
		assertEquals(3.0F, sticker.scale, 0.05F);
	}

	@Test
	public void anotherFrameKeepsThePhotosInItsSlots() throws Exception {
		StickerActivityPath editor = open(0, 1);
		fill(editor, 0, photo(RED));
		fill(editor, 1, photo(GREEN));
		editor.findViewById(R.id.layoutViewAddTemplate).performClick();
		ViewGroup bar = editor.findViewById(R.id.containerFrame_style);
		// The template bar holds one entry per frame of the first set, the grid this editor opened
		// with.
		assertEquals(FrameIds.FIRST_SET.length, bar.getChildCount());
		bar.getChildAt(5).performClick();
		// Picking a frame closes the style options panel.
		assertEquals(View.GONE, editor.findViewById(R.id.imageStyle_option).getVisibility());
		assertTrue(editor.stickerView.isRectFilled(0));
		assertTrue(editor.stickerView.isRectFilled(1));
		// The three-argument slot gives the positions in the new frame, where each photo must
		// reappear in its own slot.
		assertEquals(RED, pixel(editor, slot(editor, FrameIds.FIRST_SET[5], 0)));
		assertEquals(GREEN, pixel(editor, slot(editor, FrameIds.FIRST_SET[5], 1)));
	}

	@Test
	public void aTexturePutsItsColourOnTheFrame() {
		StickerActivityPath editor = open(2, 0);
		editor.findViewById(R.id.layoutViewAddTexture).performClick();
		ViewGroup bar = editor.findViewById(R.id.containerTextures);
		assertEquals(FrameIds.TEXTURES.length, bar.getChildCount());
		// One pixel inside the frame's top-left corner, a point on the frame's border.
		Point border = new Point((int) editor.stickerView.frameRect.left + 1, (int) editor.stickerView.frameRect.top + 1);
		for (int i = 0; i < 2; i++) {
			bar.getChildAt(i).performClick();
			// The texture's own top-left pixel must appear at that border point; the first two
			// textures are tried in turn.
			int colour = BitmapFactory.decodeResource(editor.getResources(), FrameIds.TEXTURES[i]).getPixel(0, 0);
			assertEquals(colour, pixel(editor, border));
		}
	}

	@Test
	public void saveWritesTheCollageOnlyWhenEverySlotIsFilled() throws Exception {
		StickerActivityPath editor = open(0, 1);
		// The same folder the creations list reads.
		File dir = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.image_path));
		fill(editor, 0, photo(RED));
		editor.findViewById(R.id.imageViewSave).performClick();
		idle();
		assertEquals(editor.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
		// With one slot empty, there is either no folder or no PNG in it.
		assertFalse(dir.exists() && dir.list((d, n) -> n.endsWith(".png")).length > 0);

		fill(editor, 1, photo(GREEN));
		editor.findViewById(R.id.imageViewSave).performClick();
		idle();
		assertEquals(editor.getString(R.string.saved_msg), ShadowToast.getTextOfLatestToast());
		File[] saved = dir.listFiles((d, n) -> n.endsWith(".png"));
		assertEquals(1, saved.length);
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		// The saved PNG is measured from frameRect's corner, so screen points are shifted by its
		// left and top.
		int offset = (int) editor.stickerView.frameRect.left;
		int top = (int) editor.stickerView.frameRect.top;
		Point red = slot(editor, 0);
		Point green = slot(editor, 1);
		assertEquals(RED, png.getPixel(red.x - offset, red.y - top));
		assertEquals(GREEN, png.getPixel(green.x - offset, green.y - top));
	}

	@Test
	public void backClosesTheOpenBarThenLeaves() {
		StickerActivityPath editor = open(0, 0);
		editor.findViewById(R.id.layoutViewDrawFreehand).performClick();
		View bar = editor.findViewById(R.id.layouttopBarFreeHand);
		assertTrue(bar.isShown());
		// The first back press only hides the open freehand bar, and the editor stays.
		editor.onBackPressed();
		assertFalse(bar.isShown());
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}
}
