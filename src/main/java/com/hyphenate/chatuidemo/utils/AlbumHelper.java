/*
 * Groups the device's gallery images by folder name into ImageBucket objects, one ImageItem per
 * image path. A single shared instance keeps the context given to init and the last result, which
 * getImagesBucketList returns again unless asked to refresh. init must therefore run before the
 * first query.
 */
package com.hyphenate.chatuidemo.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：按文件夹把系统图库里的图片分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private Context context;
	private List<ImageBucket> bucketList;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/** refresh 为 false 时用上次的结果，同一张图片还是同一个 ImageItem */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (bucketList != null && !refresh) {
			return bucketList;
		}
		// LinkedHashMap keeps the folders in the order they first appear in the cursor.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 1 is the folder name and column 0 the file path, following the order of
				// the projection.
				String name = cursor.getString(1);
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(0);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		bucketList = new ArrayList<ImageBucket>(buckets.values());
		return bucketList;
	}
}
