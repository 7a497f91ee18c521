/*
 * Starts StickerActivityPath for a tapped item in the third template grid. It passes a fixed type
 * code and the frame id at the same position in FrameIds.THIRD_SET.
 */
package com.km.photoblocks;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.km.photoblocks.effects.FrameIds;
import com.km.photoblocks.path.StickerActivityPath;

class ThirdTemplateClickListener implements AdapterView.OnItemClickListener{
	final StyleChooserActivity activity;
	
	ThirdTemplateClickListener(StyleChooserActivity activity){
		this.activity = activity;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		int frame[] = FrameIds.THIRD_SET;
		Intent intent = new Intent();
		intent.putExtra("type", 559);
		// The grid position indexes THIRD_SET directly, so the grid must not show more items than
		// the array holds.
		intent.putExtra("frame", frame[position]);
		intent.setClass(activity, StickerActivityPath.class);
		activity.startActivity(intent);	
	}

}
