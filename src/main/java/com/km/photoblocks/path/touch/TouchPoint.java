package com.km.photoblocks.path.touch;

/**
 * A point where the finger touched the sticker view, in the view's pixel coordinates.
 */
public class TouchPoint {
	private final float x;
	private final float y;

	public TouchPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
