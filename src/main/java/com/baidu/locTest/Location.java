/*
 * Runs once per process at start-up, before any activity. It creates the shared MyPreference that
 * screens reach by casting getApplication() to this class, and it initialises the global image
 * loader so later displayImage calls cache in memory and on disk by default.
 */
package com.baidu.locTest;

import norvilia.android.tsou.tuils.MyPreference;
import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用的Application:保存用户登录信息,初始化图片加载
 */
public class Location extends Application {

	public MyPreference mPreference;

	@Override
	public void onCreate() {
		super.onCreate();
		mPreference = new MyPreference(this);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.build();
		// ImageLoader must be initialised before any screen calls displayImage, which is why it
		// happens here in onCreate.
		ImageLoader.getInstance().init(config);
	}
}
