/*
 * Sets up process-wide state once at application start. It keeps the Application object in a
 * static field and configures the shared ImageLoader singleton, which ImageDisplayScreen and the
 * other screens later fetch with getInstance. The loader has to be initialised here, before any
 * activity asks it to display an image.
 */
package com.km.photoblocks;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ApplicationController extends Application {

	public static final String TAG = ApplicationController.class
			.getSimpleName();

	private static ApplicationController instance = null;

	@Override
	public void onCreate() {
		super.onCreate();

		// Stored first, so the static reference is set for the whole life of the process.
		instance = this;

		StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				"UniversalImageLoader/Cache");
		// Default display options and global configuration of the image loader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loader).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// Five worker threads at priority 4 load images. The LRU cache is capped at 10 * 1024 *
		// 1024 = 10,485,760 bytes, and disk cache files are named from the hash code of the image
		// URI.
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(getApplicationContext())
						.threadPoolSize(5)
						.threadPriority(4)
						.denyCacheImageMultipleSizesInMemory()
						.memoryCache(new WeakMemoryCache())
						.memoryCache(new LruMemoryCache(10 * 1024 * 1024))
						.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
						.defaultDisplayImageOptions(options).build());

	}

}
