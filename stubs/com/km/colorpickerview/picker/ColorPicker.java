// A plain stand-in for the outside colour-picker library: anything that offers a picked colour.
package com.km.colorpickerview.picker;

public interface ColorPicker {

	int getColor();
}
