/*
 * Checks exact pixel arithmetic of three effects on tiny inputs. The contrast filter works on a
 * packed ARGB array in place, and its result must follow a setter change. The loader's gray and
 * invert effects return new bitmaps and leave the source as it was.
 */
package com.km.photoblocks.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.km.photoblocks.effects.EffectCatalog.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectRulesTest {

    @Test
    public void toneTableIsRebuiltAfterASetterAndClamped() {
        ContrastFilter filter = new ContrastFilter();
        // Packed as alpha 0x80, red 0x64 (100), green 0x5A (90) and blue 0xC8 (200).
        int[] px = {0x80645AC8};
        filter.apply(px);
        // With the default settings the pixel comes back unchanged.
        assertArrayEquals(new int[]{0x80645AC8}, px);
        // slope 3 maps channel i to 3i - 255: 100 -> 45, 90 -> 15, 200 -> 345, clamped to 255
        filter.setSlope(3);
        filter.apply(px);
        // Alpha stays 0x80, and the channels read 0x2D (45), 0x0F (15) and 0xFF (255).
        assertArrayEquals(new int[]{0x802D0FFF}, px);
    }

    @Test
    public void grayAndInvertPixels() {
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.rgb(100, 200, 50));
        source.setPixel(1, 0, Color.rgb(10, 20, 250));
        // A loader over the 2 by 1 source.
        EffectLoader loader = new EffectLoader(null, 0, 2, 1, source);
        // grey = 0.213 r + 0.715 g + 0.072 b, rounded: 167.9 and 34.43
        Bitmap gray = loader.applyEffect(Effect.Gray, "0");
        assertEquals(Color.rgb(168, 168, 168), gray.getPixel(0, 0));
        assertEquals(Color.rgb(34, 34, 34), gray.getPixel(1, 0));
        Bitmap inverted = loader.applyEffect(Effect.Invert, "0");
        // Each channel becomes 255 - c: (100, 200, 50) gives (155, 55, 205), and (10, 20, 250)
        // gives (245, 235, 5).
        assertEquals(Color.rgb(155, 55, 205), inverted.getPixel(0, 0));
        assertEquals(Color.rgb(245, 235, 5), inverted.getPixel(1, 0));
        // The effects above did not alter the source bitmap.
        assertEquals(Color.rgb(100, 200, 50), source.getPixel(0, 0));
    }
}
