// A plain stand-in for the outside ad library: no ad is ever ready or shown, so every screen
// runs as with no ad.
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class AdManager {

	public static void init(Application application) {
	}

	public static boolean shouldShowAd(Application application) {
		return false;
	}

	public static void showAd() {
	}

	public static boolean shouldShowExitAd(Application application) {
		return false;
	}

	public static void showExitAd(Activity activity) {
	}

	public static boolean isReady(Application application) {
		return false;
	}

	public static void show() {
	}
}
