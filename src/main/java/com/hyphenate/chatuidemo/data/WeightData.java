/*
 * Builds a lazily created shared table of weight choices, with a select prompt first, then
 * below-30, each kilogram from 30 to 130, and above-130 last.
 */
package com.hyphenate.chatuidemo.data;

public class WeightData {
	static WeightData mSingle = null;
	
	final int HEIGHT_MIN = 30;
	final int HEIGHT_MAX = 130;
	protected String[] mWeightDatas = new String[HEIGHT_MAX-HEIGHT_MIN+4] ;
	
	public WeightData() {
		initData();
	}

	void initData() {
		mWeightDatas[0] =  "请选择";
		mWeightDatas[1] = "" +HEIGHT_MIN + "公斤以下";
		int i = HEIGHT_MIN;
		// The array has 104 slots. i = 30 fills index 2 and i = 130 fills index 102. The loop
		// exits with i = 131, so the line after it writes index 103, the last slot.
		for ( ; i <= HEIGHT_MAX; ++i) {
			mWeightDatas[i - HEIGHT_MIN+2] = "" + i + "公斤";
		}
		mWeightDatas[i - HEIGHT_MIN+2] = "" + HEIGHT_MAX + "公斤以上";
	}
	
	public String[] getWeightDatas() {
		return mWeightDatas;
	}
	
	public String getWeightData(int i) {
		if (i >= 0 && i < mWeightDatas.length) {
			return mWeightDatas[i];
		}
		return "";
	}

	public static WeightData getInstance() {
		if (mSingle == null) {
			mSingle = new WeightData();
		}
		return mSingle;
	}
}
