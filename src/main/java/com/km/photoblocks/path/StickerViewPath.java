package com.km.photoblocks.path;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.photoblocks.effects.FrameIds;
import com.km.photoblocks.effects.PaintedPath;
import com.km.photoblocks.path.touch.TouchPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The collage: the frame (or its texture) in frameRect, each photo clipped to its slot, stickers
 * and text above, freehand strokes, and an add-photo button on every empty slot. The load tasks
 * call addImage, placeImage and setRectFilled from a worker thread, so those touch no view state
 * but the item list.
 */
public class StickerViewPath extends View {

	public interface OnTapListener {
		void onTap(Object item, TouchPoint tapPoint, int id);
	}

	public interface OnButtonClickListener {
		void onTapAddImage(int id, int rectIndex);
	}

	/** Where the frame bitmap is drawn: the display less left on each side, top above and below. */
	public RectF frameRect = new RectF();
	/** Set while the collage is drawn for saving: buttons and marks are left out. */
	public boolean capturing;

	private final List<Object> images = new CopyOnWriteArrayList<Object>();
	private final List<PaintedPath> strokes = new ArrayList<PaintedPath>();
	private final List<PaintedPath> undone = new ArrayList<PaintedPath>();
	private Bitmap frameBitmap;
	private Bitmap texture;
	private Bitmap addPhotoBitmap;
	private Point displaySize;
	private Path[] slots = new Path[0];
	private boolean[] filled = new boolean[0];
	private OnTapListener tapListener;
	private OnButtonClickListener buttonListener;
	private boolean drawMode;
	private int drawColor;
	private float brushSize = 10;

	private Object touched;
	private boolean moved;
	private float downX, downY, lastX, lastY;
	private float startDistance, startAngle;
	private StickerItem.StickerPose startPose;

	public StickerViewPath(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTapListener(OnTapListener listener) {
		tapListener = listener;
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		buttonListener = listener;
	}

	public void setFrame(Bitmap bitmap) {
		frameBitmap = bitmap;
	}

	/** The frame bitmap, in whose pixels FrameIds gives the slots. */
	public Bitmap getBitmap() {
		return frameBitmap;
	}

	public void setTexture(Bitmap bitmap) {
		texture = bitmap;
	}

	/**
	 * Fits the frame into the display, keeping its aspect, with at least a twentieth of the width
	 * at the sides and an eighth of the height above and below, and lays out its empty slots.
	 */
	public void setupFrame(int frame, Bitmap addPhotoBitmap, Point displaySize) {
		this.addPhotoBitmap = addPhotoBitmap;
		this.displaySize = displaySize;
		float width = displaySize.x * 0.9F;
		float height = width * frameBitmap.getHeight() / frameBitmap.getWidth();
		if (height > displaySize.y * 0.75F) {
			height = displaySize.y * 0.75F;
			width = height * frameBitmap.getWidth() / frameBitmap.getHeight();
		}
		frameRect.set((displaySize.x - width) / 2, (displaySize.y - height) / 2,
				(displaySize.x + width) / 2, (displaySize.y + height) / 2);
		float scale = width / frameBitmap.getWidth();
		float[][][] polygons = FrameIds.getPathCoords(frame);
		slots = new Path[polygons.length];
		filled = new boolean[polygons.length];
		for (int i = 0; i < polygons.length; i++) {
			slots[i] = new Path();
			for (int j = 0; j < polygons[i].length; j++) {
				float x = polygons[i][j][0] * scale + frameRect.left;
				float y = polygons[i][j][1] * scale + frameRect.top;
				if (j == 0) {
					slots[i].moveTo(x, y);
				} else {
					slots[i].lineTo(x, y);
				}
			}
			slots[i].close();
		}
	}

	/** Swaps the frame; every slot of the new one starts empty. */
	public void changeFrame(Bitmap bitmap, int frame) {
		setFrame(bitmap);
		setupFrame(frame, addPhotoBitmap, displaySize);
	}

	public int getNumberOfRectInFrame() {
		return slots.length;
	}

	public void setRectFilled(int index) {
		filled[index] = true;
	}

	public boolean isRectFilled(int index) {
		return filled[index];
	}

	public void addImage(Object item) {
		images.add(item);
	}

	public List<Object> getImages() {
		return images;
	}

	public void clearImages() {
		images.clear();
	}

	/**
	 * Lays out the last added item: a photo covers the bounds of path and is clipped to it; text
	 * is laid out in rect.
	 */
	public void placeImage(Context context, RectF rect, Path path) {
		Object item = images.get(images.size() - 1);
		if (item instanceof TextSticker) {
			((TextSticker) item).layout(context.getResources(), rect);
		} else {
			RectF bounds = new RectF(rect);
			if (path != null) {
				path.computeBounds(bounds, true);
			}
			((StickerItem) item).cover(path, bounds);
		}
	}

	/**
	 * Centres the stickers not yet laid out on centre, given in frame bitmap pixels when
	 * frameCoords is set.
	 */
	public void loadImages(Context context, boolean frameCoords, int[] centre) {
		float x = centre[0];
		float y = centre[1];
		if (frameCoords) {
			x = frameRect.left + x * frameRect.width() / frameBitmap.getWidth();
			y = frameRect.top + y * frameRect.height() / frameBitmap.getHeight();
		}
		for (Object item : images) {
			if (item instanceof StickerItem && !((StickerItem) item).placed) {
				((StickerItem) item).applyState(new StickerItem.StickerPose(x, y, 1.0F, 0));
			}
		}
	}

	public StickerItem.Transform computeTransform(Object item) {
		StickerItem stickerItem = (StickerItem) item;
		return new StickerItem.Transform(stickerItem.x, stickerItem.y, stickerItem.scale, stickerItem.angle);
	}

	public void setFreHandDrawMode(boolean drawMode) {
		this.drawMode = drawMode;
	}

	public void setDrawColor(int color) {
		drawColor = color;
	}

	public void setBrushSize(float size) {
		brushSize = size;
	}

	public void undo() {
		if (!strokes.isEmpty()) {
			undone.add(strokes.remove(strokes.size() - 1));
			invalidate();
		}
	}

	public void redo() {
		if (!undone.isEmpty()) {
			strokes.add(undone.remove(undone.size() - 1));
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap background = texture != null ? texture : frameBitmap;
		if (background != null) {
			canvas.drawBitmap(background, null, frameRect, null);
		}
		// Photos first, then stickers and text
		for (int pass = 0; pass < 2; pass++) {
			for (Object item : images) {
				boolean photo = item instanceof StickerItem && !((StickerItem) item).isSticker();
				if (photo != (pass == 0)) {
					continue;
				}
				if (item instanceof TextSticker) {
					((TextSticker) item).draw(canvas, new Rect(0, 0, getWidth(), getHeight()));
				} else if (((StickerItem) item).placed) {
					((StickerItem) item).draw(canvas, item == touched, capturing);
				}
			}
		}
		for (PaintedPath stroke : strokes) {
			canvas.drawPath(stroke.getPath(), stroke.getPaint());
		}
		if (!capturing) {
			for (int i = 0; i < slots.length; i++) {
				if (!filled[i]) {
					canvas.drawBitmap(addPhotoBitmap, null, buttonRect(i), null);
				}
			}
		}
	}

	private RectF buttonRect(int slot) {
		RectF bounds = new RectF();
		slots[slot].computeBounds(bounds, true);
		float halfWidth = addPhotoBitmap.getWidth() / 2.0F;
		float halfHeight = addPhotoBitmap.getHeight() / 2.0F;
		return new RectF(bounds.centerX() - halfWidth, bounds.centerY() - halfHeight,
				bounds.centerX() + halfWidth, bounds.centerY() + halfHeight);
	}

	/** The topmost item under the point: stickers and text lie above the photos. */
	private Object itemAt(float x, float y) {
		Object hit = null;
		for (Object item : images) {
			boolean photo = item instanceof StickerItem && !((StickerItem) item).isSticker();
			boolean contains = item instanceof TextSticker ? ((TextSticker) item).contains(x, y)
					: ((StickerItem) item).placed && ((StickerItem) item).contains(x, y);
			if (contains && (hit == null || !photo)) {
				hit = item;
			}
		}
		return hit;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			moved = false;
			if (drawMode) {
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(drawColor);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeWidth(brushSize);
				Path path = new Path();
				path.moveTo(x, y);
				strokes.add(new PaintedPath(path, getWidth(), getHeight(), paint));
				undone.clear();
			} else {
				touched = itemAt(x, y);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (touched != null && event.getPointerCount() == 2) {
				startDistance = distance(event);
				startAngle = angle(event);
				startPose = poseOf(touched);
				moved = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.hypot(x - downX, y - downY) > 10) {
				moved = true;
			}
			if (drawMode) {
				strokes.get(strokes.size() - 1).getPath().lineTo(x, y);
			} else if (touched != null && event.getPointerCount() >= 2 && startPose != null) {
				float scale = startPose.getScale() * distance(event) / startDistance;
				float rotation = startPose.getAngle() + angle(event) - startAngle;
				if (touched instanceof TextSticker && !((TextSticker) touched).isScalable()) {
					scale = startPose.getScale();
				}
				apply(touched, new StickerItem.StickerPose(startPose.getX(), startPose.getY(), scale, rotation));
			} else if (touched != null && moved && event.getPointerCount() == 1
					&& !(touched instanceof TextSticker && !((TextSticker) touched).isMovable())) {
				StickerItem.StickerPose pose = poseOf(touched);
				apply(touched, new StickerItem.StickerPose(pose.getX() + x - lastX, pose.getY() + y - lastY,
						pose.getScale(), pose.getAngle()));
			}
			// Until the finger has moved past the slop, a drag goes on from where it went down
			if (moved) {
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			startPose = null;
			// The finger left on the view goes on dragging from where it is
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		case MotionEvent.ACTION_UP:
			if (!drawMode && !moved) {
				tap(x, y);
			}
			touched = null;
			startPose = null;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private void tap(float x, float y) {
		for (int i = 0; i < slots.length; i++) {
			if (!filled[i] && buttonRect(i).contains(x, y)) {
				if (buttonListener != null) {
					buttonListener.onTapAddImage(getId(), i + 1);
				}
				return;
			}
		}
		if (touched != null && tapListener != null) {
			tapListener.onTap(touched, new TouchPoint(x, y), getId());
		}
	}

	private static StickerItem.StickerPose poseOf(Object item) {
		if (item instanceof TextSticker) {
			TextSticker text = (TextSticker) item;
			// Text laid out in a box has scale 0, which draws at its own size, as scale 1 does
			float scale = text.getScaleX() != 0 ? text.getScaleX() : 1.0F;
			return new StickerItem.StickerPose(text.getX(), text.getY(), scale, text.getRotation());
		}
		StickerItem sticker = (StickerItem) item;
		return new StickerItem.StickerPose(sticker.x, sticker.y, sticker.scale, sticker.angle);
	}

	private static void apply(Object item, StickerItem.StickerPose pose) {
		if (item instanceof TextSticker) {
			((TextSticker) item).applyState(pose);
		} else {
			((StickerItem) item).applyState(pose);
		}
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
	}
}
