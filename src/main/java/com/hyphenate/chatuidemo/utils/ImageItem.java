/*
 * Holds one picture as a path, with flags for a web address and for selection, and loads a local
 * bitmap lazily.
 */
package com.hyphenate.chatuidemo.utils;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 一张图片：本地路径或网址；mType 为 0 时是“添加图片”按钮
 */
public class ImageItem {
	public int mType = 1;
	public String imagePath;
	public boolean mBfromIntenet = false;
	public boolean isSelected = false;
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		// Only local paths are decoded; a web item or a failed decode returns null, and the decode
		// is tried again on the next call.
		if (bitmap == null && imagePath != null && !mBfromIntenet) {
			try {
				bitmap = Bimp.revitionImageSize(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** 存成 JPEG 文件，返回文件路径（上传用） */
	public String savePic(Bitmap bm) {
		// The file is named after System.nanoTime, and the returned path repeats the one FileUtils
		// writes to.
		String fileName = String.valueOf(System.nanoTime());
		FileUtils.saveBitmap(bm, fileName);
		return FileUtils.SDPATH + fileName + ".JPEG";
	}
}
