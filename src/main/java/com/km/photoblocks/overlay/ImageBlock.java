/*
 * A bitmap placed on a canvas and centered on an origin point. Its edges are stored both as
 * separate floats and in the bounds rectangle used for hit testing. draw paints the bitmap with
 * anti-aliasing at its top-left corner. resetMatrix sets matrix to a plain translation to that
 * corner, although draw itself does not read the matrix.
 */
package com.km.photoblocks.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class ImageBlock {
    public RectF bounds = new RectF();
    public Bitmap bitmap;
    public float drawLeft;
    public float drawTop;
    public Matrix matrix = new Matrix();
    public Matrix secondaryMatrix = new Matrix();
    public float scale = 1.0F;
    public Boolean locked = false;

    private Paint paint = new Paint();
    public int lastX = 0;
    public int lastY = 0;
    public boolean dirty = false;
    public float originX;
    public float originY;
    public float left;
    public float top;
    public float right;
    public float bottom;

    public ImageBlock(Bitmap bitmap, float originX, float originY) {
        this.bitmap = bitmap;
        this.originX = originX;
        this.originY = originY;

        // A 200x100 bitmap at origin (500, 300) gets left 400, top 250, right 600 and bottom 350.
        left = originX - bitmap.getWidth() / 2.0F;
        top = originY - bitmap.getHeight() / 2.0F;
        right = originX + bitmap.getWidth() / 2.0F;
        bottom = originY + bitmap.getHeight() / 2.0F;

        bounds.set(left, top, right, bottom);

        drawLeft = originX - bitmap.getWidth() / 2.0F;
        drawTop = originY - bitmap.getHeight() / 2.0F;

        resetMatrix();
    }

    public void resetMatrix() {
        matrix.reset();
        matrix.postTranslate(left, top);
    }

    public void draw(Canvas canvas) {
        paint.setAntiAlias(true);
        canvas.save();
        canvas.drawBitmap(bitmap, drawLeft, drawTop, paint);
        canvas.restore();
    }

    /**
     * RectF.contains counts the left and top edges as inside but the right and bottom edges as
     * outside.
     */
    public Boolean hitTest(float x, float y) {
        return bounds.contains(x, y);
    }
}
