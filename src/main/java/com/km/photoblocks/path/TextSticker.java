/*
 * Holds a line of text as a movable sticker. layout centers it in a destination rectangle,
 * applyState moves, scales and rotates it from a StickerItem pose, and draw renders it rotated
 * about the center of its stored box. Both transform paths reject any box that crosses a 100-pixel
 * margin inside the screen. On success they record the position, scale, rotation and the
 * left/top/right/bottom box that contains and later layouts read, with right taken from the
 * measured text width.
 */
package com.km.photoblocks.path;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.km.photoblocks.overlay.FontLoader;

/**
 * An internal representation of a Sticker whose image is a text rendered onto
 * a Canvas.
 */
public class TextSticker {
    /**
     * Only bit 2 is tested, by applyState. The field is private and stays 1 here, so both axes
     * always take the pose's uniform scale.
     */
    private int flags = 1;
    /**
     * Size of the last layout rectangle, halved and multiplied by the scale to get the box around
     * x and y.
     */
    private int textWidth;
    private int textHeight;
    private float x;
    private float y;
    private float scaleX;
    private float scaleY;
    private float rotation;
    /**
     * Text bounds in canvas pixels. contains tests against them, draw rotates about their center,
     * and bottom is the text baseline.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private String fontName = null;
    private Context context;
    private Paint paint = new Paint();
    /**
     * True until the first layout call, which centers the text in the rectangle without any margin
     * clamping.
     */
    private boolean firstLayout;
    /**
     * Screen size matched to the current orientation, used for the 100-pixel margin checks.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Base text size, multiplied by the scale to set the paint's size.
     */
    private float textSize = 30f;
    private int baseWidth = 150;
    private boolean movable;
    private boolean scalable;
    public int color;

    public String text;
    public String tag;

    /**
     * Create a sticker with the given text, font, text size and color.
     */
    public TextSticker(String text, String fontName, int textSize, int color, String tag, Resources resources, Context context) {
        setFontName(fontName);
        this.color = color;
        this.text = text;
        this.firstLayout = true;
        this.context = context;
        this.tag = tag;
        this.textSize = textSize;
        updateScreenSize(resources);
    }

    private void updateScreenSize(Resources resources) {
        final DisplayMetrics dm = resources.getDisplayMetrics();

        // In landscape the longer display side is the width, otherwise the shorter one. A 1080 by
        // 1920 display in portrait gives width 1080 and height 1920.
        this.screenWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                Math.max(dm.widthPixels, dm.heightPixels) : Math.min(dm.widthPixels, dm.heightPixels);

        this.screenHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                Math.min(dm.widthPixels, dm.heightPixels) : Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Lay out the sticker in the center of the canvas.
     *
     * @param dst Bounds of the destination surface.
     */
    public void layout(Resources resources, RectF dst) {
        updateScreenSize(resources);
        float centerX = dst.centerX();
        float centerY = dst.centerY();

        textWidth = (int) dst.width();
        textHeight = (int) dst.height();

        //keep the center near the screen margins if not the first layout pass
        if (firstLayout)
            firstLayout = false;
        else {
            // A box whose right edge ended left of 100 is recentered at x 100, and one whose left
            // edge passed screenWidth - 100 is recentered 100 from that side. The vertical checks
            // work the same way.
            if (right < 100) centerX = 100;
            else if (left > screenWidth - 100) centerX = screenWidth - 100;

            if (bottom < 100) centerY = 100;
            else if (top > screenHeight - 100) centerY = screenHeight - 100;
        }

        // Scales of 0 are passed together with the rectangle's edges. When those edges are not all
        // zero they become the bounds, and the 0 scales make the text size fall back to textSize
        // times 1.
        applyTransformWithBounds(centerX, centerY, 0, 0, 0,
                dst.left, dst.right, dst.top, dst.bottom);
    }


    public boolean applyState(StickerItem.StickerPose state) {
        // A rejected pose returns false and keeps the previous transform, bounds and paint size.
        return applyTransform(
                state.getX(), state.getY(),
                (flags & 2) != 0 ? state.getScaleX() : state.getScale(),
                (flags & 2) != 0 ? state.getScaleY() : state.getScale(),
                state.getAngle());
    }


    private boolean applyTransform(float x, float y, float scaleX, float scaleY, float rotation) {
        // textWidth / 2 is integer division done before scaling, so textWidth 201 with scale 1.5
        // gives 150. With x 50 the box spans -100 to 200 and passes, because its right edge is
        // past 100.
        float xBounds = textWidth / 2 * scaleX;
        float yBounds = textHeight / 2 * scaleY;
        float newLeft = x - xBounds;
        float newTop = y - yBounds;
        float newBottom = y + yBounds;

        // Any edge inside the 100-pixel margin on the opposite side fails the whole transform and
        // leaves every field unchanged.
        if (newLeft > screenWidth - 100 ||
                x + xBounds < 100 ||
                newTop > screenHeight - 100 ||
                newBottom < 100) {
            return false;
        }
        this.x = x;
        this.y = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.left = newLeft;
        this.top = newTop;

        // A scaleX of 0 falls back to scaleY, then to 1, so the paint never gets size 0. textSize
        // 30 with scale 2 gives 60.
        getPaint().setTextSize(textSize * (scaleX != 0 ? scaleX : scaleY != 0 ? scaleY : 1));
        this.right = this.left + getPaint().measureText(text);
        this.bottom = newBottom;

        return true;
    }

    private boolean applyTransformWithBounds(float x, float y, float scaleX, float scaleY, float rotation, float left, float right, float top, float bottom) {
        float xBounds = textWidth / 2 * scaleX;
        float yBounds = textHeight / 2 * scaleY;

        // All-zero edges mean no rectangle was given, so the box is derived from the center and
        // the scaled half sizes.
        if (left == 0 && right == 0 && top == 0 && bottom == 0) {
            left = x - xBounds;
            top = y - yBounds;
            right = x + xBounds;
            bottom = y + yBounds;
        }

        if (left > screenWidth - 100 ||
                right < 100 ||
                top > screenHeight - 100 ||
                bottom < 100) {
            return false;
        }
        this.x = x;
        this.y = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.left = left;
        this.top = top;

        getPaint().setTextSize(textSize * (scaleX != 0 ? scaleX : scaleY != 0 ? scaleY : 1));
        this.right = this.left + getPaint().measureText(text);
        this.bottom = bottom;
        // Unlike applyTransform, this path also reapplies the color and reloads the typeface
        // through the stored context.
        getPaint().setColor(color);
        getPaint().setTypeface(FontLoader.loadTypeface(context, getFontName()));

        return true;
    }


    /**
     * Check whether the given point lies within the sticker bounds.
     */
    public boolean contains(float x, float y) {
        // The test uses the stored axis-aligned box and ignores rotation.
        return (x >= left && x <= right && y >= top && y <= bottom);
    }

    public void draw(Canvas canvas, Rect size) {
        canvas.save();
        canvas.clipRect(size);

        float centerX = (right + left) / 2;
        float centerY = (bottom + top) / 2;

        getPaint().setColor(color);
        // right is refreshed from the current paint size on every draw, so a text change made
        // since the last transform is measured here.
        this.right = this.left + getPaint().measureText(text);

        canvas.translate(centerX, centerY);
        // rotation is kept in radians and converted to degrees for Canvas.rotate, so 0.5 pi
        // becomes 90.
        canvas.rotate(rotation * 180f / (float) Math.PI);
        canvas.translate(-centerX, -centerY);
        // drawText takes y as the baseline, so bottom is passed and the glyphs sit above it.
        canvas.drawText(text, left, bottom, getPaint());
        canvas.restore();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setFlipHorizontal(boolean flip) {
        this.flipHorizontal = flip;
    }

    public void setFlipVertical(boolean flip) {
        this.flipVertical = flip;
    }

    /**
     * Whether a drag may move the text and a pinch may scale it.
     */
    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public boolean isMovable() {
        return movable;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public boolean isScalable() {
        return scalable;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
        // The typeface is loaded through FontLoader with whatever context is stored at that
        // moment.
        getPaint().setTypeface(FontLoader.loadTypeface(context, fontName));
    }
}
