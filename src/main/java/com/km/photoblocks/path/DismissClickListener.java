/*
 * View click handler that closes the dialog passed to its constructor and does nothing else.
 */
package com.km.photoblocks.path;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final StickerActivityPath activity;
    final Dialog dialog;

    DismissClickListener(final StickerActivityPath activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
