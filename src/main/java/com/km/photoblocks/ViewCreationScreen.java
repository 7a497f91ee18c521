/*
 * Lists saved creations, the PNG files in the app's folder on external storage, as a grid of
 * thumbnails with dates. The list is rebuilt on every onResume, so after a delete in
 * ImageDisplayScreen the grid shows the current files. The adapter is created on the first
 * non-empty load and is only given the new list after that. A warning text replaces the grid when
 * no files are found.
 */
package com.km.photoblocks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dexati.adclient.AdManager;
import com.km.photoblocks.adapter.ThumbnailAdapter;
import com.km.photoblocks.overlay.CreationItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ViewCreationScreen extends Activity {

	private ThumbnailAdapter adapter;
	private GridView creationGrid;
	@SuppressLint("SimpleDateFormat")
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MMM dd hh:mm aaa");

	/**
	 * Package-visible so CreationClickListener can map a tapped position to a file path.
	 */
	ArrayList<CreationItem> creations = new ArrayList<CreationItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_creation);
		
		if(AdManager.shouldShowAd(getApplication())){
			AdManager.showAd();
		}
	}

	@Override
	public void onBackPressed() {
		if(AdManager.shouldShowAd(getApplication())){
			AdManager.showAd();
		}
		super.onBackPressed();
	}

	/**
	 * Rebuilds the list from disk each time; a missing or unlistable folder leaves it empty.
	 */
	private void loadCreations() {
		creations = new ArrayList<CreationItem>();
		// The folder is the external storage root joined with the image_path string resource.
		String saveDirPath = Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.image_path);
		File imageDir = new File(saveDirPath);
		File[] imageFiles;
		if (imageDir.exists()) {
			imageFiles = imageDir.listFiles(new PngFilenameFilter(this));
			if (imageFiles == null) return;
			// Files are ordered with FileDateComparator, so the grid order follows that
			// comparator.
			Arrays.sort(imageFiles, new FileDateComparator(this));
			CreationItem item;
			String dateText;
			for (int i = 0; i < imageFiles.length; i++) {
				long lastmod = imageFiles[i].lastModified();
				// Each label is the file's last-modified time in the dateFormat pattern: month
				// name, day, 12-hour time and AM/PM marker.
				dateText = dateFormat.format(new Date(lastmod));
				item = new CreationItem(dateText, imageFiles[i].getAbsolutePath());
				creations.add(item);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadCreations();
		creationGrid = (GridView) findViewById(R.id.gridView);
		
		TextView warnView = (TextView) findViewById(R.id.textWarn);
		if (creations.size() > 0) {
			warnView.setVisibility(View.GONE);
			creationGrid.setVisibility(View.VISIBLE);
			if (adapter == null) {
				Log.e("KM", "new adapter:" + creations.size() + " items");
				adapter = new ThumbnailAdapter(this, R.layout.row_grid,
						creations);
				creationGrid.setAdapter(adapter);
				creationGrid.setOnItemClickListener(new CreationClickListener(this));
			} else {
				Log.e("KM", "update adapter:" + creations.size() + " items");
				// The grid keeps its existing adapter and click listener; only the item list is
				// replaced.
				adapter.setItems(creations);
			}
		} else {
			creationGrid.setVisibility(View.GONE);
			warnView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			// The adapter is still null if every resume found no files, and then there is nothing
			// to release.
			adapter.releaseLoader();
		}
		super.onDestroy();
	}
}
