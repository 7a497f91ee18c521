/*
 * Saves the color chosen in a ColorPicker dialog to shared preferences when its button is clicked.
 * The activity's isTextColor flag picks the key, and only the non-text case also sets the sticker
 * view's draw color.
 */
package com.km.photoblocks.path;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.km.colorpickerview.picker.ColorPicker;

class ColorPickClickListener implements DialogInterface.OnClickListener {
    final StickerActivityPath activity;
    final SharedPreferences prefs;
    final ColorPicker colorPicker;

    ColorPickClickListener(final StickerActivityPath activity, final SharedPreferences prefs, final ColorPicker colorPicker) {
        this.activity = activity;
        this.prefs = prefs;
        this.colorPicker = colorPicker;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Text-color picks end here. The stored value changes, but the sticker view's draw color
        // stays as it was.
        if (activity.isTextColor) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("color_2", colorPicker.getColor());
            editor.commit();
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("color_1", colorPicker.getColor());
        editor.commit();


        activity.stickerView.setDrawColor(colorPicker.getColor());
    }
}
