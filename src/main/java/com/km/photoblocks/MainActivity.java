/*
 * Start screen. It initialises the ad client, records the screen height for later layout and loads
 * a bottom ad sized to half the screen. Its two buttons open the creations gallery and the
 * template chooser.
 */
package com.km.photoblocks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdManager;
import com.dexati.adclient.AdViewLoader;

public class MainActivity extends Activity {

	public static int counter = 0;
	public static int screenHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AdManager.init(getApplication());

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// Screen height in pixels; ThumbnailAdapter makes each creation row a third of it.
		screenHeight = metrics.heightPixels;
		// Sizes are converted to density-independent units; for example, 1920 px at density 3.0
		// gives 640.
		int height = (int) (metrics.heightPixels / metrics.density);
		int width = (int) (metrics.widthPixels / metrics.density);

		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.adViewBottom);
		// Integer halves decide which ad loads. 640 / 2 = 320 exceeds 250, so it gets the large
		// ad; a height of 400 gives 200, so the medium ad; heights below 266 load none.
		if (height / 2 > 250)
			AdViewLoader.loadAd(getApplication(), contentAdLayout,
					"startpage_largead", width, height / 2, 6);
		else if (height / 2 > 132) {
			AdViewLoader.loadAd(getApplication(), contentAdLayout,
					"startpage_mediumad", width, height / 2, 6);
		}

	}

	@Override
	public void onBackPressed() {
		if (AdManager.shouldShowExitAd(getApplication())) {
			AdManager.showExitAd(this);
		} else {
			super.onBackPressed();
		}
	}

	public void onViewCreations(View v) {
		Intent intent = new Intent(this, ViewCreationScreen.class);
		startActivity(intent);
	}

	public void onCreateCollage(View v) {
		Intent intent = new Intent().setClass(this, StyleChooserActivity.class);
		startActivity(intent);
	}

}
