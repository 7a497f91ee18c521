// A plain stand-in for the outside colour-picker library: a dialog with a preview of the current
// colour (the initial one at first) and a row of swatches; a tap on a swatch picks its colour.
// The caller adds the OK and Cancel buttons.
package com.km.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.km.colorpickerview.picker.ColorPicker;

public class ColorPickerDialog extends AlertDialog implements ColorPicker {

	private static final int[] SWATCHES = { Color.BLACK, Color.RED, Color.GREEN, Color.BLUE,
			Color.YELLOW, Color.MAGENTA };

	private int color;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		color = initialColor;
		int size = (int) (28 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setPadding(size / 2, size / 2, size / 2, size / 2);
		final View preview = new View(context);
		preview.setBackgroundColor(color);
		row.addView(preview, new LinearLayout.LayoutParams(size * 3 / 2, size));
		for (final int swatch : SWATCHES) {
			View view = new View(context);
			view.setBackgroundColor(swatch);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					color = swatch;
					preview.setBackgroundColor(swatch);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 4;
			row.addView(view, params);
		}
		setView(row);
	}

	public int getColor() {
		return color;
	}
}
