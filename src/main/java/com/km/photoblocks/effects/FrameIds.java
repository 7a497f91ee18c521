/*
 * Maps a frame drawable id to the photo slots of that frame. A private lookup finds which set the
 * id is in and its position there, and that picks its row in SLOTS. getRectCoords reduces each
 * slot to a centre point, and getPathCoords expands each slot to a list of vertices. Both read the
 * same table and hold no state, so they can be called in any order. An id found in no set gives
 * empty results rather than an error.
 */
package com.km.photoblocks.effects;

import com.km.photoblocks.R;

/**
 * Frame drawables of the three template sets (index-aligned with IconSets) and the photo slots
 * of each frame, in the frame bitmap's pixels: set A frames are 300x300, B 300x400, C 400x300.
 */
public class FrameIds {

    /**
     * Each set has ten frames, and the lookup relies on that count, since a frame's SLOTS row is
     * its set number times ten plus its position.
     */
    public static final int[] FIRST_SET = {R.drawable.template_a1, R.drawable.template_a2,
            R.drawable.template_a3, R.drawable.template_a4, R.drawable.template_a5, R.drawable.template_a6,
            R.drawable.template_a7, R.drawable.template_a8, R.drawable.template_a9, R.drawable.template_a10};

    public static final int[] SECOND_SET = {R.drawable.template_b1, R.drawable.template_b2,
            R.drawable.template_b3, R.drawable.template_b4, R.drawable.template_b5, R.drawable.template_b6,
            R.drawable.template_b7, R.drawable.template_b8, R.drawable.template_b9, R.drawable.template_b10};

    public static final int[] THIRD_SET = {R.drawable.template_c1, R.drawable.template_c2,
            R.drawable.template_c3, R.drawable.template_c4, R.drawable.template_c5, R.drawable.template_c6,
            R.drawable.template_c7, R.drawable.template_c8, R.drawable.template_c9, R.drawable.template_c10};

    /**
     * Textures are picked by position and are not frames, so the slot lookup never searches them.
     */
    public static final int[] TEXTURES = {R.drawable.texture_1, R.drawable.texture_2, R.drawable.texture_3,
            R.drawable.texture_4, R.drawable.texture_5};

    /**
     * Slots per frame, FIRST_SET then SECOND_SET then THIRD_SET. Four numbers are a rectangle
     * {left, top, right, bottom}; more are {cx, cy, x1, y1, x2, y2, ...}, a centre and a polygon.
     */
    private static final float[][][] SLOTS = {
            {{6, 6, 294, 294}},
            {{6, 6, 147, 294}, {153, 6, 294, 294}},
            {{6, 6, 294, 147}, {6, 153, 294, 294}},
            {{6, 6, 147, 147}, {153, 6, 294, 147}, {6, 153, 147, 294}, {153, 153, 294, 294}},
            {{6, 6, 97, 294}, {103, 6, 197, 294}, {203, 6, 294, 294}},
            {{6, 6, 294, 97}, {6, 103, 294, 197}, {6, 203, 294, 294}},
            {{101, 101, 6, 6, 290, 6, 6, 290}, {199, 199, 294, 10, 294, 294, 10, 294}},
            {{6, 6, 197, 294}, {203, 6, 294, 147}, {203, 153, 294, 294}},
            {{76, 76, 6, 6, 294, 6, 294, 147, 147, 147, 147, 294, 6, 294}, {153, 153, 294, 294}},
            {{6, 6, 97, 97}, {103, 6, 197, 97}, {203, 6, 294, 97}, {6, 103, 97, 197}, {103, 103, 197, 197},
                    {203, 103, 294, 197}, {6, 203, 97, 294}, {103, 203, 197, 294}, {203, 203, 294, 294}},

            {{6, 6, 294, 197}, {6, 203, 294, 394}},
            {{6, 6, 294, 130}, {6, 136, 294, 264}, {6, 270, 294, 394}},
            {{6, 6, 147, 197}, {153, 6, 294, 197}, {6, 203, 147, 394}, {153, 203, 294, 394}},
            {{6, 6, 294, 197}, {6, 203, 147, 394}, {153, 203, 294, 394}},
            {{6, 6, 147, 394}, {153, 6, 294, 197}, {153, 203, 294, 394}},
            {{6, 6, 147, 130}, {153, 6, 294, 130}, {6, 136, 147, 264}, {153, 136, 294, 264},
                    {6, 270, 147, 394}, {153, 270, 294, 394}},
            {{150, 100, 6, 6, 294, 6, 294, 148, 6, 244}, {150, 300, 6, 252, 294, 156, 294, 394, 6, 394}},
            {{6, 6, 294, 97}, {6, 103, 294, 197}, {6, 203, 294, 297}, {6, 303, 294, 394}},
            {{150, 68, 10, 6, 290, 6, 150, 192}, {249, 200, 294, 12, 294, 388, 158, 200},
                    {150, 332, 290, 394, 10, 394, 150, 208}, {51, 200, 6, 388, 6, 12, 142, 200}},
            {{6, 6, 294, 264}, {6, 270, 97, 394}, {103, 270, 197, 394}, {203, 270, 294, 394}},

            {{6, 6, 197, 294}, {203, 6, 394, 294}},
            {{6, 6, 130, 294}, {136, 6, 264, 294}, {270, 6, 394, 294}},
            {{6, 6, 97, 294}, {103, 6, 197, 294}, {203, 6, 297, 294}, {303, 6, 394, 294}},
            {{6, 6, 197, 147}, {203, 6, 394, 147}, {6, 153, 197, 294}, {203, 153, 394, 294}},
            {{6, 6, 264, 294}, {270, 6, 394, 147}, {270, 153, 394, 294}},
            {{6, 6, 197, 147}, {203, 6, 394, 147}, {6, 153, 130, 294}, {136, 153, 264, 294},
                    {270, 153, 394, 294}},
            {{70, 150, 6, 6, 150, 6, 110, 294, 6, 294}, {200, 150, 156, 6, 284, 6, 244, 294, 116, 294},
                    {330, 150, 290, 6, 394, 6, 394, 294, 250, 294}},
            {{68, 99, 6, 6, 192, 6, 6, 285}, {200, 199, 200, 8, 392, 294, 8, 294},
                    {332, 99, 208, 6, 394, 6, 394, 285}},
            {{68, 220, 6, 6, 130, 6, 130, 153, 394, 153, 394, 294, 6, 294}, {136, 6, 394, 147}},
            {{6, 6, 97, 147}, {6, 153, 97, 294}, {103, 6, 297, 294}, {303, 6, 394, 147}, {303, 153, 394, 294}}
    };

    /**
     * Only getRectCoords needs an instance, and the class keeps no per-instance state.
     */
    public FrameIds() {
    }

    /**
     * Searches the sets in order and returns the slot row of the first match, which is the SLOTS
     * array itself rather than a copy of it.
     */
    private static float[][] slots(int frame) {
        int[][] sets = {FIRST_SET, SECOND_SET, THIRD_SET};
        for (int s = 0; s < sets.length; s++) {
            for (int i = 0; i < sets[s].length; i++) {
                if (sets[s][i] == frame) {
                    // For example, template_b3 is set 1, position 2, so it reads SLOTS[12], the
                    // two-by-two grid of four rectangles in a 300x400 frame.
                    return SLOTS[s * 10 + i];
                }
            }
        }
        // An empty array makes both public methods return zero slots for an unknown id.
        return new float[0][];
    }

    /** Per slot of the frame its centre {cx, cy}; none for an unknown frame. */
    public float[][] getRectCoords(int frame) {
        float[][] slots = slots(frame);
        float[][] centres = new float[slots.length][];
        for (int i = 0; i < slots.length; i++) {
            float[] s = slots[i];
            // A rectangle's centre is the midpoint of its corners, so {6, 6, 147, 294} gives
            // {76.5, 150}. A polygon slot already starts with its centre, so {101, 101, 6, 6, ...}
            // gives {101, 101}.
            centres[i] = s.length == 4 ? new float[]{(s[0] + s[2]) / 2, (s[1] + s[3]) / 2} : new float[]{s[0], s[1]};
        }
        return centres;
    }

    /** Per slot of the frame its polygon {{x, y}, ...}; none for an unknown frame. */
    public static float[][][] getPathCoords(int frame) {
        // Polygons stay in the frame bitmap's pixel units, and scaling them to the screen is left
        // to the caller.
        float[][] slots = slots(frame);
        float[][][] polygons = new float[slots.length][][];
        for (int i = 0; i < slots.length; i++) {
            float[] s = slots[i];
            // Rectangle corners come out top-left, top-right, bottom-right, bottom-left, so the
            // path goes around the edge without crossing itself.
            if (s.length == 4) {
                polygons[i] = new float[][]{{s[0], s[1]}, {s[2], s[1]}, {s[2], s[3]}, {s[0], s[3]}};
            } else {
                // After the two centre numbers, the rest are x, y pairs. {101, 101, 6, 6, 290, 6,
                // 6, 290} has eight numbers, so (8 - 2) / 2 = 3 vertices, a triangle.
                polygons[i] = new float[(s.length - 2) / 2][];
                for (int j = 0; j < polygons[i].length; j++) {
                    polygons[i][j] = new float[]{s[2 + j * 2], s[3 + j * 2]};
                }
            }
        }
        return polygons;
    }
}
