// A plain stand-in for the outside gallery library: shows the image files found under external
// storage's DCIM and Pictures folders as thumbnails in a grid below the EXTRA_TITLE text; a tap
// returns RESULT_OK with the file's absolute path as the "path" extra.
package com.km.gallerywithstickerlibrary.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryTabActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<File> files = new ArrayList<File>();
		File root = Environment.getExternalStorageDirectory();
		collect(new File(root, Environment.DIRECTORY_DCIM), files);
		collect(new File(root, Environment.DIRECTORY_PICTURES), files);

		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(GalleryConstants.EXTRA_TITLE));
		title.setTextSize(20);
		page.addView(title);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<File>(this, 0, files) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				image.setLayoutParams(new GridView.LayoutParams(size, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				String path = getItem(position).getAbsolutePath();
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
				options.inJustDecodeBounds = false;
				image.setImageBitmap(BitmapFactory.decodeFile(path, options));
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("path", files.get(position).getAbsolutePath()));
				finish();
			}
		});
		page.addView(grid);
		setContentView(page);
	}

	private static void collect(File dir, List<File> out) {
		File[] children = dir.listFiles();
		if (children == null)
			return;
		Arrays.sort(children);
		for (File child : children) {
			String name = child.getName().toLowerCase();
			if (child.isDirectory())
				collect(child, out);
			else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
				out.add(child);
		}
	}
}
