// A plain stand-in for the outside text-art library: Done draws the typed text in bold onto a
// transparent bitmap just its size, saves it as a PNG in the cache folder and returns RESULT_OK
// with the file's path as the "textimgurl" extra. Done with no text cancels.
package com.km.textartlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextArtLibActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		final EditText text = new EditText(this);
		text.setHint("Text");
		page.addView(text);
		Button done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save(text.getText().toString());
			}
		});
		page.addView(done);
		setContentView(page);
	}

	private void save(String text) {
		if (text.trim().length() > 0) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(96);
			paint.setColor(0xFFE91E63);
			Paint.FontMetrics metrics = paint.getFontMetrics();
			Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
					(int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
			new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
			File file = new File(getCacheDir(), "textart_" + System.currentTimeMillis() + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				setResult(RESULT_OK, new Intent().putExtra("textimgurl", file.getAbsolutePath()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
