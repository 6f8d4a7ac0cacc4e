/*
 * Decodes a picture file downscaled by a power of two, and saves bitmaps as JPEG at a given
 * quality.
 */
package com.hyphenate.chatuidemo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩图片：按目标大小缩小后再按质量保存
 */
public class PictureUtil {
	public static Bitmap getSmallBitmap(String filePath) {
		return getSmallBitmap(filePath, 480, 800);
	}

	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the image size into options and loads no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Doubles the sample size while the halved image would still cover both targets: a
		// 2000x3000 file with 480x800 gives 2, since 1000x1500 fits and 500x750 falls below 800
		// high.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static void saveBitmap(Bitmap bitmap, int quality, String filePath) {
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(filePath));
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
