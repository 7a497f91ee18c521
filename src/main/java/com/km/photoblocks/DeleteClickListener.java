/*
 * Handles the Yes button of the delete dialog: it removes the displayed image file and closes the
 * viewer.
 */
package com.km.photoblocks;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DeleteClickListener implements DialogInterface.OnClickListener {

	final ImageDisplayScreen screen;
	DeleteClickListener(ImageDisplayScreen screen){
		this.screen = screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (new File(screen.imagePath).delete()) {
			Toast.makeText(screen, "Creation deleted.", Toast.LENGTH_SHORT)
					.show();
		}
		// The screen closes even when the delete fails; only a successful delete shows the toast.
		screen.finish();
	}
}
