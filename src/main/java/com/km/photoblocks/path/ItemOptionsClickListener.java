package com.km.photoblocks.path;

import android.content.DialogInterface;

class ItemOptionsClickListener implements DialogInterface.OnClickListener {
    final StickerActivityPath activity;
    final Object item;

    ItemOptionsClickListener(final StickerActivityPath activity, final Object item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Options1: 0 is Delete, which removes the item from the collage; Cancel does nothing.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.stickerView.getImages().remove(item);
            activity.stickerView.invalidate();
        }
    }
}
