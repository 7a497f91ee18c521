/*
 * Fills a layout with one clickable square image swatch per drawable in the frame set chosen by
 * mode. Each swatch reports its drawable resource id to the callback when tapped.
 */
package com.km.photoblocks.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.photoblocks.R;
import com.km.photoblocks.effects.FrameIds;
import com.km.photoblocks.callback.IntCallback;

import java.util.ArrayList;

public class ColorPalette {

    public static ArrayList<ImageView> swatches = new ArrayList<ImageView>();


    public static void fillPalette(Context context, LinearLayout palette, IntCallback callback, int mode) {
        final Resources res = context.getResources();
        int swatchSize = (int)res.getDimension(R.dimen.texture_view_size);
        int[] frameIds;
        if (palette != null) {
            // Old swatches are removed first, so a second call replaces the row instead of adding
            // to it.
            palette.removeAllViewsInLayout();
        }


        // mode 339 picks FIRST_SET, 449 picks SECOND_SET, and any other value picks THIRD_SET.
        if (mode == 339) {
            frameIds = FrameIds.FIRST_SET;
        }
        else if (mode == 449) {
            frameIds = FrameIds.SECOND_SET;
        }
        else {
            frameIds = FrameIds.THIRD_SET;
        }

        for (int i = 0; i < frameIds.length; i++) {
            // Each swatch is a square whose side comes from the texture_view_size dimension, with
            // 5-pixel margins.
            LinearLayout.LayoutParams swatchParam = new LinearLayout.LayoutParams(
                    swatchSize, swatchSize);
            swatchParam.setMargins(5, 5, 5, 5);
            ImageView colorSwatch = new ImageView(context);
            colorSwatch.setLayoutParams(swatchParam);
            colorSwatch.setImageResource(frameIds[i]);
            // The view id is set to the drawable resource id, which SwatchClickListener passes to
            // the callback.
            colorSwatch.setId(frameIds[i]);

            colorSwatch.setOnClickListener(new SwatchClickListener(callback, colorSwatch));
            palette.addView(colorSwatch);
        }
    }
}
