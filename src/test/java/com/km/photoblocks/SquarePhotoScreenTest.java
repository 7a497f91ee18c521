/*
 * Opens the square-photo screen on a generated PNG and checks, in one pass, the strip of effect
 * previews, picking effects by fling and by tap, and saving. Native graphics mode gives real pixel
 * data, and AsyncTasks run on the calling thread, so previews and effects are finished once the
 * main looper idles. The strip holds one item per catalog effect; each item's first child is the
 * button that shows the preview and applies the effect. After each change the test reads the
 * effects view's bitmap and compares it with the screen's source bitmap.
 */
package com.km.photoblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.km.photoblocks.effects.EffectCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquarePhotoScreenTest {

    /** Opens the screen on a photo of gradients and 10 px blocks; AsyncTasks run as they are started. */
    private SquarePhotoScreen open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                // Gradients plus a 10 px blue checkerboard, so that different effects give
                // different previews; at (15, 5) red is 30, green is 10, and 15/10 + 5/10 = 1 is
                // odd, so blue is 220.
                photo.setPixel(x, y, Color.rgb(x * 2, y * 2, (x / 10 + y / 10) % 2 == 0 ? 40 : 220));
            }
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each AsyncTask runs on the calling thread as soon as it is executed, instead of waiting
        // on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SquarePhotoScreen screen = Robolectric.buildActivity(SquarePhotoScreen.class,
                new Intent().putExtra("inputpath", file.getPath())).setup().get();
        // Runs the work that setup posted to the main looper, so the strip is filled before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Reads all pixels row by row into one array, so pixel (x, y) sits at y * width + x, as used
     * for the source lookup below.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    private static void tap(ViewGroup strip, int index) {
        ((ViewGroup) strip.getChildAt(index)).getChildAt(0).performClick(); // its id is now the index
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewsPickAndSave() throws Exception {
        SquarePhotoScreen screen = open();
        ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.scrlView)).getChildAt(0);
        // 68 items, one per entry of EffectCatalog.ALL_EFFECTS and in the same order, since item i
        // must carry effect i's name.
        assertEquals(68, strip.getChildCount());
        Set<Integer> looks = new HashSet<>();
        for (int i = 0; i < 68; i++) {
            ViewGroup item = (ViewGroup) strip.getChildAt(i);
            assertEquals(EffectCatalog.ALL_EFFECTS[i].name(), ((TextView) item.findViewById(R.id.textView_cat_name)).getText().toString());
            // A hidden progress bar shows that the item's preview has finished.
            assertEquals(View.GONE, item.findViewById(R.id.progressBar1).getVisibility());
            ImageButton button = (ImageButton) item.getChildAt(0);
            looks.add(Arrays.hashCode(pixels(((BitmapDrawable) button.getDrawable()).getBitmap())));
        }
        // 68 distinct hashes means no two effects gave the same preview on this photo; a hash
        // collision would also lower the count.
        assertEquals(68, looks.size());

        int[] source = pixels(screen.sourceBitmap);
        // Before any pick, the effects view shows the source pixels unchanged.
        assertTrue(Arrays.equals(source, pixels(screen.effectsView.getBitmap())));
        // A fling left steps the strip to the second effect, Sepia: a brown tone, red over green
        // over blue, even where the photo is blue. The strip reports a step only once 2 s have
        // passed since it was made or last reported.
        Thread.sleep(2100);
        View scroller = screen.findViewById(R.id.scrlView);
        long t = SystemClock.uptimeMillis();
        // A fling of 200 px to the left within 20 ms at height 40: down at x 300, move to x 200,
        // up at x 100.
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 40, 0));
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 40, 0));
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 40, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int p = screen.effectsView.getBitmap().getPixel(15, 5);
        // Source blue at (15, 5) is 220, so a red-over-green-over-blue result there comes from the
        // effect, not from the photo.
        assertTrue(Color.blue(source[5 * screen.sourceBitmap.getWidth() + 15]) > 200);
        assertTrue(Color.red(p) > Color.green(p) && Color.green(p) > Color.blue(p));
        tap(strip, 8); // Invert, kept through a later layout pass
        // Forces a further layout pass; the chosen Invert must still be shown afterwards.
        screen.effectsView.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        int[] inverted = pixels(screen.effectsView.getBitmap());
        for (int i = 0; i < source.length; i++) {
            // XOR with 0x00FFFFFF turns each colour channel c into 255 - c and keeps alpha; for
            // example, red 30 becomes 225.
            assertEquals(source[i] ^ 0x00FFFFFF, inverted[i]);
        }

        screen.findViewById(R.id.buttonSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving finishes the screen with RESULT_OK and a "savepath" extra naming a file that
        // decodes as an image.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File saved = new File(shadowOf(screen).getResultIntent().getStringExtra("savepath"));
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
    }
}
