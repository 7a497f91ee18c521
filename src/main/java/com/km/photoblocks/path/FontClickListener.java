package com.km.photoblocks.path;

import android.view.View;

class FontClickListener implements View.OnClickListener {
    final StickerActivityPath activity;
    final String fontFile;

    FontClickListener(final StickerActivityPath activity, final String fontFile) {
        this.activity = activity;
        this.fontFile = fontFile;
    }

    /**
     * The font is used for the text added next, and for the text added last.
     */
    public void onClick(View v) {
        activity.setFont(fontFile);
    }
}
