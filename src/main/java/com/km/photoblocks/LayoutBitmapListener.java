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
		screen.effectsView.setBitmap(screen.sourceBitmap);
	}

}
