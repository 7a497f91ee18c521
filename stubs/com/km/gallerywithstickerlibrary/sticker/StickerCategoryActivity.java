// A plain stand-in for the outside sticker library: shows the sticker images shipped in
// assets/stickers; a tap picks or unpicks one, and Done returns RESULT_OK with the picked ones as
// "assets://stickers/NAME" URIs in the "StickerpathList" extra.
package com.km.gallerywithstickerlibrary.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;

public class StickerCategoryActivity extends Activity {

	private final ArrayList<String> picked = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(this);
		try {
			for (String name : getAssets().list("stickers")) {
				final String uri = "assets://stickers/" + name;
				ImageView image = new ImageView(this);
				image.setImageBitmap(BitmapFactory.decodeStream(getAssets().open("stickers/" + name)));
				image.setAdjustViewBounds(true);
				image.setPadding(16, 16, 16, 16);
				image.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (!picked.remove(uri))
							picked.add(uri);
						v.setBackgroundColor(picked.contains(uri) ? Color.LTGRAY : Color.TRANSPARENT);
					}
				});
				row.addView(image, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		page.addView(row);
		Button done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList", picked));
				finish();
			}
		});
		page.addView(done);
		setContentView(page);
	}
}
