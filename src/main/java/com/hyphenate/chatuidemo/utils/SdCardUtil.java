/*
 * True only when external storage is mounted for reading and writing.
 */
package com.hyphenate.chatuidemo.utils;

import android.os.Environment;

public class SdCardUtil {
	/** SD 卡是否可用 */
	public static boolean checkSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
