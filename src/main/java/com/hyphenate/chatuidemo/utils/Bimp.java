/*
 * Keeps a shared, static list of picked image items plus an add-button placeholder, and loads
 * images scaled down by powers of two. Items with mType 1 count as images and mType 0 marks the
 * placeholder; insertAddBtn and insertAddBtnInStart add the placeholder only when none exists and
 * the image count is under the limit, and removeAddBtn takes it out.
 */
package com.hyphenate.chatuidemo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Bimp {
	public static final int INSERT_FROM_FRONT = 1;
	public static final int INSERT_FROM_BACK = 0;

	private static int max_pic = 0;

	// 获取到的图片地址
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>(); // 选择


	/**
	 * Reads only the bounds first, then picks the smallest power-of-two sample size that brings
	 * both sides to 1000 pixels or less; e.g. 3000x2000 gives i=2, inSampleSize 4, about 750x500.
	 * The file is reopened because the first decode consumed the stream.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		while (true) {
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(
						new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		return bitmap;
	}
	public static void clear()
	{
		tempSelectBitmap.clear();
	}

	public static void clearSelectPic()
	{
		// Walks down from the second-to-last index, so every item except the last one is removed;
		// with one item or none nothing changes.
		for (int i = tempSelectBitmap.size()-2; i >= 0; --i)
		{
			tempSelectBitmap.remove(i);
		}

	}

	public static int getImgCount()
	{
		int ret = 0;
		for (int i = 0; i < tempSelectBitmap.size(); ++i)
		{
			if(tempSelectBitmap.get(i).mType == 1)
				ret++;
		}
		return ret;
	}

	public static void removeAddBtn()
	{
		for (int i = 0; i < tempSelectBitmap.size(); ++i)
		{
			if(tempSelectBitmap.get(i).mType == 0)
				tempSelectBitmap.remove(i);
		}
	}


	public static void insertAddBtn()
	{
		boolean haveAddbtn = false;
		for (int i = 0; i < tempSelectBitmap.size(); ++i)
		{
			if(tempSelectBitmap.get(i).mType == 0)
			{
				haveAddbtn = true;
				break;
			}
		}
		if(!haveAddbtn)
		{
			if(getImgCount() < 6) {
				ImageItem item = new ImageItem();
				item.mType = 0;
				item.isSelected = true;
				tempSelectBitmap.add(item);
			}

		}
	}

	public static void insertAddBtnInStart(int max)
	{
		boolean haveAddbtn = false;
		for (int i = 0; i < tempSelectBitmap.size(); ++i)
		{
			if(tempSelectBitmap.get(i).mType == 0)
			{
				haveAddbtn = true;
				break;
			}
		}
		if(!haveAddbtn)
		{
			if(getImgCount() < max) {
				ImageItem item = new ImageItem();
				item.mType = 0;
				item.isSelected = true;
				tempSelectBitmap.add(0, item);
			}

		}
	}

	public static void setMaxPic(int max) {
		max_pic = max;
	}

	public static int getMaxPic() {
		return max_pic;
	}
}
