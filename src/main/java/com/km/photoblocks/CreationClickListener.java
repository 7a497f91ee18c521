/*
 * Opens a tapped creation full-screen by passing its file path to ImageDisplayScreen under the key
 * imgPath.
 */
package com.km.photoblocks;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CreationClickListener implements AdapterView.OnItemClickListener {
	
	final ViewCreationScreen screen;
	CreationClickListener(ViewCreationScreen screen){
		this.screen = screen;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(screen, ImageDisplayScreen.class);

		// Reads screen.creations at click time, so it follows the list rebuilt on each resume, and
		// position indexes that list.
		intent.putExtra("imgPath", screen.creations.get(position).getPath());
		screen.startActivity(intent);
	}
}
