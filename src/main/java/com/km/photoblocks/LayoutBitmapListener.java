package com.km.photoblocks;

import android.view.ViewTreeObserver;

class LayoutBitmapListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final SquarePhotoScreen screen;

	LayoutBitmapListener(SquarePhotoScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onGlobalLayout() {
		// Only the first layout shows the source; later passes keep the effect shown since.
		screen.effectsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		screen.effectsView.setBitmap(screen.sourceBitmap);
	}

}
