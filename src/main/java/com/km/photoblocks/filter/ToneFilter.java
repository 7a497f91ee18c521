package com.km.photoblocks.filter;

/**
 * A tone curve on 0..1 values, sampled into a 256-entry table and applied to the red, green and
 * blue channel of each pixel. The table is rebuilt on the next use while initialized is false, so a
 * setter that changes the curve only has to clear it.
 */
public abstract class ToneFilter {
    protected boolean initialized;
    private int[] table = new int[256];

    protected abstract float transform(float value);

    /**
     * Entries are clamped to 0..255, since transform may leave 0..1 (ContrastFilter does).
     */
    private int[] getTable() {
        if (!initialized) {
            for (int i = 0; i < 256; i++) {
                table[i] = Math.max(0, Math.min(255, Math.round(transform(i / 255.0F) * 255.0F)));
            }
            initialized = true;
        }
        return table;
    }

    /**
     * Maps the pixels in place; alpha is kept.
     */
    void apply(int[] pixels) {
        int[] t = getTable();
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000) | (t[(p >> 16) & 255] << 16) | (t[(p >> 8) & 255] << 8) | t[p & 255];
        }
    }
}
