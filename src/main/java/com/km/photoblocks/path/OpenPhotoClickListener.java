/*
 * Closes the dialog and opens SquarePhotoScreen on the image of the sticker given at construction,
 * asking for a result with request code 101 so the activity can take the returned image.
 */
package com.km.photoblocks.path;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.km.photoblocks.SquarePhotoScreen;

class OpenPhotoClickListener implements View.OnClickListener {
    final StickerActivityPath activity;
    final Dialog dialog;
    final Object sticker;


    OpenPhotoClickListener(final StickerActivityPath activity, final Dialog dialog, final Object sticker) {
        this.activity = activity;
        this.dialog = dialog;
        this.sticker = sticker;
    }

    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, SquarePhotoScreen.class);
        // The sticker is held as Object and must be a StickerItem here, or the cast throws
        // ClassCastException.
        intent.putExtra("inputpath", ((StickerItem) this.sticker).getImagePath());
        activity.startActivityForResult(intent, 101);
    }
}
