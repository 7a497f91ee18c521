package com.km.photoblocks;

import android.app.Application;

import com.a.a.a.a.b.b;
import com.a.a.b.a.d;
import com.a.a.b.e_2;

public class ApplicationController extends Application {

	public static final String TAG = ApplicationController.class
			.getSimpleName();

	private static ApplicationController instance = null;

	@Override
	public void onCreate() {
		super.onCreate();

		// Set before any activity is created, since Application.onCreate runs first.
		instance = this;

		com.a.a.c.f.a(getApplicationContext(),
				"UniversalImageLoader/Cache");
		// Default display options and global configuration of the image loader
		com.a.a.b.c_2 options = new com.a.a.b.c_2.a()
				.a(R.drawable.loader).a().b()
				.a(d.EXACTLY).c();
		// The numeric argument 10485760 equals 10 * 1024 * 1024.
		com.a.a.b.d_2.a().a(
				new e_2.a(getApplicationContext())
						.a(5)
						.b(4)
						.a()
						.a(new com.a.a.a.b.a.d())
						.a(new com.a.a.a.b.a.b(10485760))
						.a(new b())
						.a(options).b());

	}

}
