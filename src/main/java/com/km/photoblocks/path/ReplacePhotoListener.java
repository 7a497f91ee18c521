package com.km.photoblocks.path;

import android.app.Dialog;
import android.view.View;

class ReplacePhotoListener implements View.OnClickListener {
    final StickerActivityPath activity;
    final Dialog dialog;

    ReplacePhotoListener(final StickerActivityPath activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Request code 105 brings the picked photo back in place of the selected one.
     */
    public void onClick(View v) {
        dialog.dismiss();
        activity.openGallery(105);
    }
}
