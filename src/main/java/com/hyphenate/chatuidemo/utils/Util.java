/*
 * Encodes a bitmap as lossless PNG bytes and can recycle it afterwards; once recycled, the bitmap
 * must not be used again.
 */
package com.hyphenate.chatuidemo.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
	/** 图片转为 PNG 字节（微信分享的缩略图） */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
