/*
 * Reuses MyAccessActivity's two-tab switching with its own layout and FragmentMyCollect pages: tab
 * 0 gets a COLLECTED_ME page and tab 1 a MY_COLLECTED page tagged "me".
 */
package com.hyphenate.chatuidemo.ui;

import android.support.v4.app.Fragment;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.fragment.FragmentMyCollect;

/**
 * 关注：谁关注了我 / 我关注了谁；“我关注的”页标记为 me，取消关注后移除该行
 */
public class MyCollectActivity extends MyAccessActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_collect;
	}

	@Override
	protected Fragment createFragment(int tab) {
		if (tab == 0) {
			return new FragmentMyCollect(FragmentMyCollect.COLLECTED_ME);
		}
		FragmentMyCollect fragment = new FragmentMyCollect(FragmentMyCollect.MY_COLLECTED);
		fragment.setTag("me");
		return fragment;
	}
}
