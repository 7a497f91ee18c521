package com.km.photoblocks.path;

import android.widget.SeekBar;

class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
    final StickerActivityPath activity;

    BrushSizeListener(final StickerActivityPath activity) {
        this.activity = activity;
    }

    /**
     * The seek bar's progress is the stroke width in pixels for the strokes drawn after it.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.stickerView.setBrushSize(progress);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
