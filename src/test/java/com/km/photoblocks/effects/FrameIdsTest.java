/*
 * Checks the slot tables of every frame in the three frame sets against the frame images. For each
 * frame, the rectangle table and the path table must have the same number of slots, and at least
 * one. Every vertex of a slot's outline must lie inside the decoded image, and each slot's
 * rectangle point must fall inside that outline's filled region.
 */
package com.km.photoblocks.effects;

import static org.junit.Assert.*;

import android.graphics.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameIdsTest {

    @Test
    public void slotsLieInTheirFrames() {
        int[][] sets = {FrameIds.FIRST_SET, FrameIds.SECOND_SET, FrameIds.THIRD_SET};
        for (int[] set : sets) {
            for (int frame : set) {
                Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), frame);
                RectF r = new RectF(0, 0, b.getWidth(), b.getHeight());
                // Row i of the rectangle table belongs to the same slot as outline i of the path
                // table; its first two numbers are read as a point.
                float[][] c = new FrameIds().getRectCoords(frame);
                float[][][] p = FrameIds.getPathCoords(frame);
                assertTrue(c.length > 0 && c.length == p.length);
                for (int i = 0; i < c.length; i++) {
                    Path path = new Path();
                    // Starting at the first vertex and then drawing a line to every vertex, the
                    // first included, adds a zero-length segment; setPath closes the outline
                    // itself.
                    path.moveTo(p[i][0][0], p[i][0][1]);
                    for (float[] q : p[i]) {
                        // RectF.contains excludes the right and bottom edges, so a vertex at x
                        // equal to the width fails.
                        assertTrue(r.contains(q[0], q[1]));
                        path.lineTo(q[0], q[1]);
                    }
                    Region slot = new Region();
                    // The clip region bounds the slot to 0 to 999 on both axes.
                    slot.setPath(path, new Region(0, 0, 999, 999));
                    // The point is truncated to whole pixels before the region lookup.
                    assertTrue(slot.contains((int) c[i][0], (int) c[i][1]));
                }
            }
        }
    }
}
