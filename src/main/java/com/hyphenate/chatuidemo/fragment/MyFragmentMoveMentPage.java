/*
 * Lists one user's posts. It reuses the paging of FragmentMoveMentPage but requests the
 * somebody-post endpoint, adds the target user's tel as REQUESTUID, and uses
 * MyMoveMentListAdapter.
 */
package com.hyphenate.chatuidemo.fragment;

import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.adapter.MyMoveMentListAdapter;

import java.util.Map;

/**
 * 某个用户的动态（个人空间）
 */
public class MyFragmentMoveMentPage extends FragmentMoveMentPage {
	private String mRequestTel;

	public MyFragmentMoveMentPage() {
		// Type 3 never indexes URLS, because getUrl is overridden.
		this(3);
	}

	public MyFragmentMoveMentPage(int type) {
		super(type);
	}

	/**
	 * Must be called before onCreateView, which loads page 1 immediately; otherwise REQUESTUID is
	 * sent as null.
	 */
	public void setRequestTel(String tel) {
		mRequestTel = tel;
	}

	@Override
	protected BaseAdapter createAdapter(View.OnClickListener onClickExpression) {
		MyMoveMentListAdapter adapter = new MyMoveMentListAdapter(getActivity(), mDatas);
		adapter.page = this;
		adapter.setOnClickExpression(onClickExpression);
		return adapter;
	}

	@Override
	protected void onClickExpression(String filename) {
		((MyMoveMentListAdapter) mAdapter).onClickExpression(filename);
	}

	@Override
	protected String getUrl() {
		return Constant.URL_Get_Somebody_Post;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = super.getParams();
		map.put(Constant.REQUESTUID, mRequestTel);
		return map;
	}
}
