package com.km.photoblocks.path;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A bitmap in the collage: a photo clipped to its frame slot, or a loose sticker. Its pose is a
 * centre, a zoom over the scale it was laid out with, and an angle in radians.
 */
public class StickerItem {
	private final Bitmap bitmap;
	private final float borderWidth;
	private Path path;
	private RectF rect;
	private String imagePath;
	private boolean sticker;
	private boolean borderEnabled = true;
	private boolean lightEnabled = true;
	private Transform transform;
	boolean placed;
	float x;
	float y;
	float baseScale = 1.0F;
	float scale = 1.0F;
	float angle;

	public StickerItem(Bitmap bitmap, Resources resources) {
		this.bitmap = bitmap;
		this.borderWidth = 2 * resources.getDisplayMetrics().density;
	}

	/**
	 * Lays the bitmap out to cover the given bounds, centred on them, and clips it to path.
	 */
	void cover(Path path, RectF bounds) {
		this.path = path;
		baseScale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
		applyState(new StickerPose(bounds.centerX(), bounds.centerY(), 1.0F, 0));
	}

	boolean applyState(StickerPose pose) {
		x = pose.getX();
		y = pose.getY();
		scale = pose.getScale();
		angle = pose.getAngle();
		placed = true;
		transform = null;
		return true;
	}

	Matrix getMatrix() {
		Matrix matrix = new Matrix();
		matrix.postTranslate(-bitmap.getWidth() / 2.0F, -bitmap.getHeight() / 2.0F);
		matrix.postScale(baseScale * scale, baseScale * scale);
		matrix.postRotate((float) Math.toDegrees(angle));
		matrix.postTranslate(x, y);
		return matrix;
	}

	/**
	 * A photo is hit inside its slot, a sticker inside its turned and scaled bitmap.
	 */
	boolean contains(float px, float py) {
		if (path != null) {
			RectF bounds = new RectF();
			path.computeBounds(bounds, true);
			Region region = new Region();
			region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
			return region.contains((int) px, (int) py);
		}
		Matrix inverse = new Matrix();
		getMatrix().invert(inverse);
		float[] point = {px, py};
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
	}

	/**
	 * Marks (the border, and the light while touched) are left out when capturing.
	 */
	void draw(Canvas canvas, boolean touched, boolean capturing) {
		canvas.save();
		if (path != null) {
			canvas.clipPath(path);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.concat(getMatrix());
		canvas.drawBitmap(bitmap, 0, 0, paint);
		if (!capturing && (borderEnabled || (lightEnabled && touched))) {
			paint.setColor(touched && lightEnabled ? Color.YELLOW : Color.WHITE);
			paint.setStyle(borderEnabled ? Paint.Style.STROKE : Paint.Style.FILL);
			paint.setAlpha(borderEnabled ? 255 : 80);
			paint.setStrokeWidth(borderWidth / (baseScale * scale));
			canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
		}
		canvas.restore();
	}

	public Path getPath() {
		return path;
	}

	public void setRect(RectF rect) {
		this.rect = rect;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSticker() {
		return sticker;
	}

	public void setSticker(boolean sticker) {
		this.sticker = sticker;
	}

	public void setBorderEnabled(boolean borderEnabled) {
		this.borderEnabled = borderEnabled;
	}

	public void setLightEnabled(boolean lightEnabled) {
		this.lightEnabled = lightEnabled;
	}

	/**
	 * The transform last handed to setTransform, or null once the item has moved since.
	 */
	public Transform getTransform() {
		return transform;
	}

	public void setTransform(Transform transform) {
		applyState(transform);
		this.transform = transform;
	}

	/**
	 * A place, zoom and angle that a replacing photo takes over.
	 */
	public static class Transform extends StickerPose {
		Transform(float x, float y, float scale, float angle) {
			super(x, y, scale, angle);
		}
	}

	/**
	 * A pose reached by a gesture: centre, scale (also per axis) and angle in radians.
	 */
	public static class StickerPose {
		private final float x;
		private final float y;
		private final float scale;
		private final float angle;

		StickerPose(float x, float y, float scale, float angle) {
			this.x = x;
			this.y = y;
			this.scale = scale;
			this.angle = angle;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scale;
		}

		public float getScaleY() {
			return scale;
		}

		public float getAngle() {
			return angle;
		}
	}
}
