/*
 * Dialog button handler whose click runs no code, so any effect of pressing the button comes from
 * the dialog itself.
 */
package com.km.photoblocks.path;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final StickerActivityPath activity;

    
    EmptyClickListener(final StickerActivityPath activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which) {
    
    }
}
