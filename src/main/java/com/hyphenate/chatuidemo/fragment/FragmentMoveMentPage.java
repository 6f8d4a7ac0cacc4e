/*
 * Shows one paged list of posts fetched from the server, with an emoji panel used while
 * commenting. mType picks the endpoint from URLS, and onCreateView builds the emoji pages and the
 * list, then loads page 1. loadData serves the first load, pull-to-refresh and refresh(), which
 * all ask for page 1 and replace the list. It also serves onLoad, which appends the next page
 * while mPage is below the mPages reported by the server. Subclasses change the endpoint, request
 * parameters and adapter by overriding getUrl, getParams and createAdapter.
 */
package com.hyphenate.chatuidemo.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.adapter.ExpressionAdapter;
import com.hyphenate.chatuidemo.adapter.ExpressionPagerAdapter;
import com.hyphenate.chatuidemo.adapter.MoveMentListAdapter;
import com.hyphenate.chatuidemo.controlview.AutoListView;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.widget.ExpandGridView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态列表的一页：0 全部，1 关注的人，2 我的；分页加载，评论时可选表情
 */
public class FragmentMoveMentPage extends FragmentBase implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * Indexed by mType, so the base class supports types 0 to 2 only.
	 */
	private static final String[] URLS = {Constant.URL_Get_All_Post, Constant.URL_Get_Attention_Post, Constant.URL_Get_My_Post};

	public interface GetPageCountListener {
		void OnGetPageCount(int count);
	}

	protected final int mType;
	protected final List<JSONObject> mDatas = new ArrayList<JSONObject>();
	protected BaseAdapter mAdapter;
	private GetPageCountListener mGetPageCountListener;
	private AutoListView mListView;
	private View mEmojiIconContainer;
	/**
	 * Last page loaded with a usable response; it is updated only when a response holds posts.
	 */
	private int mPage = 1;
	/**
	 * Total page count from the last response, defaulting to 1 when the field is absent.
	 */
	private int mPages = 1;

	public FragmentMoveMentPage() {
		this(0);
	}

	public FragmentMoveMentPage(int type) {
		mType = type;
	}

	public FragmentMoveMentPage setGetPageCountListener(GetPageCountListener listener) {
		mGetPageCountListener = listener;
		return this;
	}

	public View getEmojiIconContainer() {
		return mEmojiIconContainer;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_movement_list, container, false);
		mEmojiIconContainer = view.findViewById(R.id.ll_face_container);
		List<View> pages = new ArrayList<View>();
		// The first page holds ee_1..ee_20 plus a delete key (21 cells); the second holds
		// ee_21..ee_35 plus a delete key (16 cells).
		pages.add(getExpressionPage(1, 20));
		pages.add(getExpressionPage(21, 35));
		((ViewPager) view.findViewById(R.id.vPager)).setAdapter(new ExpressionPagerAdapter(pages));
		mListView = (AutoListView) view.findViewById(R.id.listview);
		mListView.setPageSize(15);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		// The adapter's expression button toggles the emoji panel between shown and hidden.
		mAdapter = createAdapter(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmojiIconContainer.setVisibility(mEmojiIconContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		mListView.setAdapter(mAdapter);
		loadData(1);
		return view;
	}

	protected BaseAdapter createAdapter(View.OnClickListener onClickExpression) {
		MoveMentListAdapter adapter = new MoveMentListAdapter(getActivity(), mDatas, this);
		adapter.setOnClickExpression(onClickExpression);
		// Only the all-posts list (type 0) reports new reply counts into the activity's shuzi
		// view.
		if (mType == 0) {
			adapter.showNewReplyCount((TextView) getActivity().findViewById(R.id.shuzi));
		}
		return adapter;
	}

	protected void onClickExpression(String filename) {
		((MoveMentListAdapter) mAdapter).onClickExpression(filename);
	}

	/** 表情 ee_from..ee_to 加删除键 */
	private View getExpressionPage(int from, int to) {
		View view = View.inflate(getActivity(), R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		final List<String> names = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			names.add("ee_" + i);
		}
		// The delete key is always the last cell, after the emoji names.
		names.add("delete_expression");
		gv.setAdapter(new ExpressionAdapter(getActivity(), 1, names));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes names directly, because the adapter was built from the same
				// list.
				onClickExpression(names.get(position));
			}
		});
		return view;
	}

	/**
	 * Returns a fresh mutable map on each call, so loadData can add num without affecting later
	 * requests.
	 */
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
		return map;
	}

	protected String getUrl() {
		return URLS[mType];
	}

	private void loadData(final int page) {
		Map<String, String> map = getParams();
		map.put("num", String.valueOf(page));
		new LoadDataFromServer(getActivity(), getUrl(), map).getData(new LoadDataFromServer.DataCallBack() {
			@Override
			public void onDataCallBack(JSONObject data) {
				// The response can arrive after the fragment has left its activity, when the view
				// and Toast would be unusable, so the result is dropped.
				if (getActivity() == null) {
					return;
				}
				// Both spinners are stopped before the failure check, so neither stays running
				// after an error.
				mListView.onRefreshComplete();
				mListView.onLoadComplete();
				JSONArray posts = data == null ? null : data.optJSONArray(Constant.USERS);
				if (posts == null) {
					Toast.makeText(getActivity(), "服务器获取数据失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// On failure mPage is left unchanged, so a later onLoad asks for the same next
				// page again.
				mPage = page;
				mPages = data.optInt(Constant.PAGES, 1);
				// Page 1 replaces the list; any other page is appended.
				if (page == 1) {
					mDatas.clear();
				}
				for (int i = 0; i < posts.length(); i++) {
					mDatas.add(posts.optJSONObject(i));
				}
				mListView.setResultSize(posts.length());
				mAdapter.notifyDataSetChanged();
				if (mGetPageCountListener != null) {
					// optInt gives 0 when the count is missing.
					mGetPageCountListener.OnGetPageCount(data.optInt(Constant.MOVEMENTCOUNT));
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		loadData(1);
	}

	@Override
	public void onLoad() {
		// Example: after page 2 of 3, this loads page 3. After page 3 of 3, it stops the load
		// spinner and reports an empty result instead of sending a request.
		if (mPage < mPages) {
			loadData(mPage + 1);
		} else {
			mListView.onLoadComplete();
			mListView.setResultSize(0);
		}
	}

	@Override
	public void refresh() {
		// mListView is set only in onCreateView, so refresh before the view exists does nothing;
		// the first load happens there anyway.
		if (mListView != null) {
			loadData(1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the emoji panel first and consumes the key. Otherwise false lets the host
		// handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK && mEmojiIconContainer != null && mEmojiIconContainer.getVisibility() == View.VISIBLE) {
			mEmojiIconContainer.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}
