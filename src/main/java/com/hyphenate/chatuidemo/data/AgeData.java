/*
 * Builds a lazily created shared table of age choices, with a no-limit entry at index 0.
 */
package com.hyphenate.chatuidemo.data;

public class AgeData {
	static AgeData mSingle = null;
	
	final int HEIGHT_MIN = 18;
	final int HEIGHT_MAX = 100;
	protected String[] mAgeDatas = new String[HEIGHT_MAX-HEIGHT_MIN+1] ;
	
	public AgeData() {
		initData();
	}

	void initData() {
		mAgeDatas[0] = "不限";
		// The array has 83 slots. i = 18 fills index 1 and i = 99 fills index 82, the last slot,
		// so the loop stops before 100.
		for (int i = HEIGHT_MIN; i < HEIGHT_MAX; ++i) {
			mAgeDatas[i - HEIGHT_MIN+1] = "" + i + "岁";
		}
	}
	
	public String[] getAgeDatas() {
		return mAgeDatas;
	}
	
	/**
	 * Any index outside 0 to 82 returns an empty string instead of throwing.
	 */
	public String getAgeData(int i) {
		if (i >= 0 && i < mAgeDatas.length) {
			return mAgeDatas[i];
		}
		return "";
	}

	public static AgeData getInstance() {
		if (mSingle == null) {
			mSingle = new AgeData();
		}
		return mSingle;
	}
}
