/*
 * Holds the plain public fields of one swipe card, filled by callers and read by CardItemView.
 */
package com.hyphenate.chatuidemo.card;

public class CardDataItem {
	/*****************************************************************
	 * 滑动卡片的类，里面包含的是一些基本数据，实际情况下可根据真实的情况而定，从服务器拿的一些数据
	 ******************************************************************/
	
	/**
	 * 每个用户的唯一ID号
	 */
	public String userId;
	/**
	 * 服务器获取的图片路径
	 */
	public String imagePath;
	/**
	 * 用户的name
	 */
	public String userName;
	/**
	 * 用户距离多远
	 */
	public String userDistance;
	/**
	 * 用户的年龄
	 */
	public String userAge;
	/**
	 * 用户的图片
	 */
	public int imageNum;
	/**
	 * 用户的like数量
	 */
	public int likeNum;

	/**
	 * A value of 1 makes CardItemView.fillData show the followed icon; any other value shows the
	 * not-followed icon.
	 */
	public int guan;
}
