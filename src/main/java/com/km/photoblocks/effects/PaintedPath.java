/*
 * Pairs a graphics path with the paint used to draw it, plus a width and height; only the path and
 * paint can be read back.
 */
package com.km.photoblocks.effects;

import android.graphics.Paint;
import android.graphics.Path;

public class PaintedPath {

    private Path path;
    private Paint paint;
    private int width;
    private int height;


    public PaintedPath(Path path, int width, int height, Paint paint) {
        this.path = path;
        this.width = width;
        this.paint = paint;
        this.height  = height;
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }
}
