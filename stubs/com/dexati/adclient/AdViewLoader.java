// A plain stand-in for the outside ad library's banner loader: it loads no ad and leaves the
// layout empty.
package com.dexati.adclient;

import android.app.Application;
import android.widget.LinearLayout;

public class AdViewLoader {

	public static void loadAd(Application application, LinearLayout layout, String placement,
			int width, int height, int maxAds) {
	}
}
