/*
 * A view that draws one bitmap scaled to fit inside itself with its aspect ratio kept, centered
 * along the axis that has room to spare. setBitmap stores the bitmap and requests a redraw. onDraw
 * writes the fitted offsets into the public bounds field, clips to the fitted rectangle and draws
 * the bitmap there. getBitmap and getResultBitmap both return the stored bitmap.
 */
package com.km.photoblocks.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class EffectsView extends View {
    public RectF bounds = new RectF();
    private Bitmap bitmap;

    public EffectsView(Context context) {
        this(context, null);
    }

    public EffectsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EffectsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // Fit the bitmap inside the view, keeping its aspect ratio
            float aspectRatio = (1.0F * this.bitmap.getWidth()) / this.bitmap.getHeight();
            // The first attempt fills the width: a 2000x1000 bitmap in a 1080x1920 view has aspect
            // 2.0, giving height 540 and a top offset of (1920-540)/2 = 690.
            float drawHeight = 1.0F * getWidth() / aspectRatio;
            float drawWidth = getWidth();
            this.bounds.left = 0.0F;
            this.bounds.right = 0.0F;
            this.bounds.top = ((getHeight() - drawHeight) / 2.0F);
            this.bounds.bottom = ((getHeight() - drawHeight) / 2.0F);
            // If the width-filled height would overflow the view, the height is filled instead and
            // the bitmap is centered horizontally; a 1000x2000 bitmap in a 1080x1080 view becomes
            // 540 wide at left 270.
            if (drawHeight > 1.0F * getHeight()) {
                drawHeight = getHeight();
                drawWidth = 1.0F * getHeight() * aspectRatio;
                this.bounds.left = ((getWidth() - drawWidth) / 2.0F);
                this.bounds.right = ((getWidth() - drawWidth) / 2.0F);
                this.bounds.top = 0.0F;
                this.bounds.bottom = 0.0F;
            }
            // Only the left and top of bounds feed this rectangle; its size comes from drawWidth
            // and drawHeight.
            Rect rect = new Rect((int) this.bounds.left, (int) this.bounds.top, (int) (drawWidth + this.bounds.left), (int) (drawHeight + this.bounds.top));
            canvas.clipRect(rect);
            canvas.drawBitmap(this.bitmap, null, rect, null);
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getResultBitmap() {
        return this.bitmap;
    }
}
