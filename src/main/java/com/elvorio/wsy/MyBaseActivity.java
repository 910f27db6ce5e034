/*
 * Shared base for app pages. On top of MyBaseActivity2 it adds Universal Image Loader display
 * options, an optional waiting overlay and a toast helper.
 */
package com.elvorio.wsy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class MyBaseActivity extends MyBaseActivity2 {
	/**
	 * Null unless a subclass assigns it; showWaitingView and hideWaitingView then do nothing.
	 */
	protected RelativeLayout waitingBox;
	/**
	 * getInstance() only fetches the singleton; MyGlobal.onCreate initializes it before any page
	 * displays an image.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected DisplayImageOptions optionsPortrait = options(R.drawable.icon_portrait);	// 头像
	protected DisplayImageOptions optionsBanner = options(R.drawable.icon_qr);	// 横幅、二维码

	/**
	 * Uses one placeholder for loading, for an empty URI and for failure, caches decoded images in
	 * memory and applies EXIF rotation.
	 */
	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.considerExifParams(true)
				.build();
	}

	public void showWaitingView() {
		if (waitingBox != null)
			waitingBox.setVisibility(View.VISIBLE);
	}

	public void hideWaitingView() {
		if (waitingBox != null)
			waitingBox.setVisibility(View.GONE);
	}

	public void shortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showImageByLoader(String url, ImageView view, DisplayImageOptions options, int kind) {
		imageLoader.displayImage(url, view, options);
	}
}
