/*
 * Builds a banner ImageView that centre-crops its picture and asks the shared image loader to load
 * the URL into it. The loader fills the view asynchronously, so the returned view may still be
 * empty.
 */
package com.hyphenate.chatuidemo.controlview;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的 ImageView
 */
public class ViewFactory {
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
