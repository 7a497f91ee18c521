/*
 * Click handler that passes the swatch's view id to the IntCallback; ColorPalette sets that id to
 * the swatch's drawable resource id.
 */
package com.km.photoblocks.util;

import android.view.View;
import android.widget.ImageView;

import com.km.photoblocks.callback.IntCallback;

final class SwatchClickListener implements View.OnClickListener {
    final IntCallback callback;
    final ImageView swatch;

    SwatchClickListener(final IntCallback callback, final ImageView swatch) {
        this.callback = callback;
        this.swatch = swatch;
    }

    public void onClick(View v) {
        callback.onValue(swatch.getId());
    }
}
