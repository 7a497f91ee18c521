/*
 * Test helpers that start the app under Robolectric, walk from the home screen to the path-collage
 * editor, fill its slots with generated one-colour photos through the gallery, send synthetic
 * touches and read back rendered pixels. chooseTemplate builds the intent that open launches the
 * editor with. fill uses slot to find where to tap, and relies on the gallery placing its grid as
 * the second child of its page. open, fill and answer end by idling the main looper, so work the
 * editor posted has run before the caller inspects it.
 */
package com.km.photoblocks.path;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.photoblocks.MainActivity;
import com.km.photoblocks.R;
import com.km.photoblocks.StyleChooserActivity;
import com.km.photoblocks.effects.FrameIds;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Drives the collage editor from the app's start, as a user would. */
final class Editor {
	/**
	 * Indexed by the grid argument of chooseTemplate and open, so only 0 to 2 are valid; any other
	 * value throws ArrayIndexOutOfBoundsException.
	 */
	static final int[] GRIDS = {R.id.gridView_template1, R.id.gridView_template2, R.id.gridView_template3};

	/** Home, Create Collage, then a tap on a template of one of the three grids. */
	static Intent chooseTemplate(int grid, int position) {
		// Any AsyncTask the screens start then runs at once on the calling thread instead of
		// waiting on an executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The click handler is called directly with a null view; the intent it starts is read from
		// the shadow to build the chooser.
		main.onCreateCollage(null);
		StyleChooserActivity chooser = Robolectric.buildActivity(StyleChooserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		GridView view = chooser.findViewById(GRIDS[grid]);
		// Calls the grid's item-click listener for that position; whatever activity it starts is
		// returned, or null if it started none.
		view.performItemClick(null, position, 0);
		return shadowOf(chooser).getNextStartedActivity();
	}

	static StickerActivityPath open(int grid, int position) {
		// visible() attaches the window so the sticker view is laid out with a real size, which
		// slot and render need; idle then runs what the editor posted during setup.
		StickerActivityPath editor = Robolectric.buildActivity(StickerActivityPath.class,
				chooseTemplate(grid, position)).setup().visible().get();
		idle();
		return editor;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A photo of one colour in the camera folder, where the gallery looks. */
	static String photo(int color) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		// Named after the colour in hex, so asking twice for one colour rewrites the same file;
		// RED, 0xFFE61414, becomes ffe61414.png.
		File file = new File(dir, Integer.toHexString(color) + ".png");
		Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so every pixel keeps exactly the requested colour and tests can
			// compare pixels for equality.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/** The centre of a slot's bounds, where its add-photo button sits, in view pixels. */
	static Point slot(StickerActivityPath editor, int slot) {
		// Reads the "frame" extra of the launch intent, 0 when absent; when the frame may have
		// changed since launch, pass its id to the other overload.
		return slot(editor, editor.getIntent().getIntExtra("frame", 0), slot);
	}

	static Point slot(StickerActivityPath editor, int frameId, int slot) {
		// Per frame, FrameIds gives one polygon per slot as points in the frame bitmap's pixels;
		// they are scaled to the on-screen frameRect and offset by its top-left.
		float[][] polygon = FrameIds.getPathCoords(frameId)[slot];
		RectF frame = editor.stickerView.frameRect;
		// For example a 1000-pixel-wide bitmap shown in a 500-pixel-wide frameRect gives 0.5, so
		// point (400, 300) lands at (left + 200, top + 150); only the width is used, so both axes
		// take the same scale.
		float scale = frame.width() / editor.stickerView.getBitmap().getWidth();
		RectF bounds = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		for (float[] p : polygon) {
			bounds.union(p[0] * scale + frame.left, p[1] * scale + frame.top);
		}
		return new Point((int) bounds.centerX(), (int) bounds.centerY());
	}

	/** Taps the slot's add-photo button and picks the photo in the gallery. */
	static void fill(StickerActivityPath editor, int slot, String photo) {
		Point p = slot(editor, slot);
		tap(editor.stickerView, p.x, p.y);
		Intent request = shadowOf(editor).getNextStartedActivity();
		GalleryTabActivity gallery = Robolectric.buildActivity(GalleryTabActivity.class, request).setup().get();
		// The gallery's page is a vertical layout with the title as child 0 and the grid as child
		// 1; these indices follow that layout.
		ViewGroup page = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
		GridView grid = (GridView) page.getChildAt(1);
		// Paths are compared with getPath, so photo must be in the same form as the gallery's File
		// paths, as those from photo() are.
		for (int i = 0; i < grid.getCount(); i++) {
			if (((File) grid.getItemAtPosition(i)).getPath().equals(photo)) {
				grid.performItemClick(null, i, i);
			}
		}
		// With no matching entry nothing was clicked, so the editor receives Activity's defaults,
		// RESULT_CANCELED and a null intent.
		shadowOf(editor).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		idle();
	}

	static void answer(Activity activity, Intent data) {
		// receiveResult finds the request code by the started intent, so the reply reaches the
		// editor under the code that request used, such as 105 for Replace.
		Intent request = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
		idle();
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Four equal MOVE steps then UP at the end; for dx 100 the moves go to x + 25, 50, 75 and 100.
	 */
	static void drag(View view, float x, float y, float dx, float dy) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 4; i++) {
			touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
		}
		touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** Two fingers on a horizontal line through (x, y), from half apart to half apart. */
	static void pinch(View view, float x, float y, float from, float to) {
		// Puts pointer index 1 into the action's pointer-index bits, so POINTER_DOWN and
		// POINTER_UP refer to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// The first finger goes down alone at x - from, where fingers places pointer 0.
		touch(view, MotionEvent.ACTION_DOWN, x - from, y);
		view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, x, y, from));
		// One MOVE spreads both fingers; for x 300, from 50 and to 100 they go from 250 and 350 to
		// 200 and 400.
		view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, x, y, to));
		view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | second, x, y, to));
		touch(view, MotionEvent.ACTION_UP, x - to, y);
	}

	private static MotionEvent fingers(int action, float x, float y, float half) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x - half : x + half;
			coords[i].y = y;
		}
		long now = SystemClock.uptimeMillis();
		// Meta and button state 0, precision 1 on both axes, and device, edge flags, source and
		// flags 0; downTime equals eventTime.
		return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Dispatch is synchronous, but anything the view posts in response still needs idle().
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** The collage as the user sees it now. */
	static Bitmap render(StickerActivityPath editor) {
		View view = editor.stickerView;
		// Sized to the sticker view, so it needs a laid-out view; createBitmap throws on a zero
		// width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static int pixel(StickerActivityPath editor, Point p) {
		// Renders the whole view on each call, so the pixel reflects the state at that moment.
		return render(editor).getPixel(p.x, p.y);
	}

	/**
	 * 255 minus each channel of RED gives rgb(25, 235, 235), the colour PhotoOptionsTest expects
	 * after inverting slot 0.
	 */
	static final int RED = Color.rgb(230, 20, 20);
	static final int GREEN = Color.rgb(20, 200, 40);
}
