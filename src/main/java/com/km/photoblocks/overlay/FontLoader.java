package com.km.photoblocks.overlay;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    /** Loads a typeface from a file path, falling back to the app assets. */
    public static Typeface loadTypeface(Context context, String filePath) {
        Typeface typeface = null;

        try {
            typeface = Typeface.createFromFile(filePath);
        } catch (Exception fileException) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), filePath);
            } catch (Exception assetException) {
            }
        }

        // Null when the path loads neither as a file nor as an asset.
        return typeface;
    }
}
