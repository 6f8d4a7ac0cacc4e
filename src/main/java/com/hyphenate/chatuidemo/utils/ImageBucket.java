/*
 * Holds one album folder's name, its image items and an image count.
 */
package com.hyphenate.chatuidemo.utils;

import java.util.List;

/** 
 * 一个对象 得到相册中某个文件夹中的图片
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
