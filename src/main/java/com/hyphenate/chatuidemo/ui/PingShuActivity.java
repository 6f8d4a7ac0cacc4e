/*
 * Lists the replies for the current user. onCreate attaches an adapter over mDatas and posts the
 * user name to the reply URL. When the answer arrives, each reply object is appended and the list
 * is refreshed. The adapter holds the same list object, so new rows appear only after
 * notifyDataSetChanged.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.adapter.PingShuAdapter;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新消息：别人对我的帖子的评论，点开看帖子
 */
public class PingShuActivity extends BaseActivity {
	private final List<JSONObject> mDatas = new ArrayList<JSONObject>();
	private PingShuAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinglist);
		mAdapter = new PingShuAdapter(this, mDatas);
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
		Map<String, String> map = new HashMap<String, String>();
		map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
		new LoadDataFromServer(this, Constant.URL_Get_All_Reply, map).getData(new LoadDataFromServer.DataCallBack() {
			@Override
			public void onDataCallBack(JSONObject data) {
				// A failed request (null) and an answer without the reply array both end in the
				// same toast.
				JSONArray replies = data == null ? null : data.optJSONArray(Constant.REPLY);
				if (replies == null) {
					Toast.makeText(PingShuActivity.this, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
					return;
				}
				for (int i = 0; i < replies.length(); i++) {
					// Replies are appended after any rows already present; nothing clears the list
					// first.
					mDatas.add(replies.optJSONObject(i));
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
