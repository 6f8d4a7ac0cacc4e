/*
 * Writes a bitmap as a JPEG at quality 90 into the SDPATH folder on external storage, creating the
 * folder first; I/O errors are printed, not thrown.
 */
package com.hyphenate.chatuidemo.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ/";

	/** 存到 SDPATH/文件名.JPEG */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			new File(SDPATH).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(SDPATH, picName + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
