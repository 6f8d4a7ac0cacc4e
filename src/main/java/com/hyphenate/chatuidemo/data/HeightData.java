/*
 * Builds a table of height choices from 130 to 230 cm, whose first entry depends on mbMine.
 */
package com.hyphenate.chatuidemo.data;

public class HeightData {
	static HeightData mSingle = null;
	
	final int HEIGHT_MIN = 130;
	final int HEIGHT_MAX = 230;
	protected String[] mHeightDatas = new String[HEIGHT_MAX-HEIGHT_MIN+2] ;
	
	boolean mbMine = true;
	
	public HeightData() {
		initData();
	}
	
	public HeightData(boolean bMine) {
		mbMine = bMine;
		initData();
	}
	void initData() {
		// When true (the default), index 0 holds a select prompt; when false, it holds a no-limit
		// entry.
		if (mbMine) {
			mHeightDatas[0] =  "请选择";
			// The array has 102 slots. i = 130 fills index 1 and i = 230 fills index 101, the last
			// slot.
			for (int i = HEIGHT_MIN; i <= HEIGHT_MAX; ++i) {
				mHeightDatas[i - HEIGHT_MIN+1] = "" + i + "cm";
			}
		} else {
			mHeightDatas[0] =  "不限";
			for (int i = HEIGHT_MIN; i <= HEIGHT_MAX; ++i) {
				mHeightDatas[i - HEIGHT_MIN+1] = "" + i + "cm";
			}
		}
	}
	
	public String[] getHeightDatas() {
		return mHeightDatas;
	}
	
	public String getHeightData(int i) {
		if (i >= 0 && i < mHeightDatas.length) {
			return mHeightDatas[i];
		}
		return "";
	}

}
