/*
 * Shows a paged, pull-to-refresh list of "zan" records that it fetches over HTTP, and opens a
 * profile screen when a row is tapped. The constructor picks one of two endpoints by type.
 * loadData starts a worker thread that runs getData, which POSTs the current user name and page
 * number and parses the JSON reply. The result goes to the handler on the thread that owns the
 * handler; there what 0 replaces the list and what 1 appends to it. mGetDatapage, mTotalpages and
 * mbLoading are shared between that worker and the list callbacks, and mbLoading lets only one
 * load run at a time.
 */
package com.hyphenate.chatuidemo.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.adapter.ZanListAdapter;
import com.hyphenate.chatuidemo.controlview.AutoListView;
import com.hyphenate.chatuidemo.ui.MyDetailInfoActivity;
import com.hyphenate.chatuidemo.ui.UsersDetailInfoActivity;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyZan extends FragmentBase implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	/**
	 * Type values for the constructor; the no-arg constructor uses ZAN_ME.
	 */
	public static final int ZAN_ME = 0;
	public static final int MY_ZAN = 1;
	private int mZanType;
	String mUrl;

	public FragmentMyZan() {
		this(ZAN_ME);
	}

	/**
	 * ZAN_ME selects the getRecentZanInfo endpoint; any other value, not only MY_ZAN, selects
	 * getRecentBeZanInfo.
	 */
	public FragmentMyZan(int type) {
		mZanType = type;
		if (type == ZAN_ME) {
			mUrl = "http://loving.example/Home//Forum/getRecentZanInfo";
		} else {
			mUrl = "http://loving.example/Home//Forum/getRecentBeZanInfo";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mNearPeopleAutoListView = (AutoListView) getView().findViewById(R.id.listview);
		mNearPeopleAutoListView.setOnRefreshListener(this);
		mNearPeopleAutoListView.setOnLoadListener(this);
		// Each load reports its row count to the list through setResultSize in the handler.
		mNearPeopleAutoListView.setPageSize(15);
		mNearPeopleAutoListView.setAdapter(mAdapter = new ZanListAdapter(m_context, mDatasList));
		// The dialog cannot be dismissed by the user, so the spinner stays up until the handler
		// closes it.
		mLoadingDialog = new ProgressDialog(m_context);
		mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setCancelable(false);
		// Must come after the adapter and dialog are set up, because loadData shows the dialog and
		// the handler updates the adapter.
		initData();

		// 点击用户事件
		mNearPeopleAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view.getTag() == "HEADER" || view.getTag().equals("HEADER") || view.getTag() == "FOOTER" || view.getTag().equals("FOOTER")) {
				} else {
					// Tapped positions are shifted by one against mDatasList, so position 1 reads
					// index 0; the first row of the list is not a data row.
					JSONObject json = mDatasList.get(position - 1);
					String hxid;
					try {
						// If any of the three keys is missing, JSONException is caught and nothing
						// opens.
						hxid = json.getString("usertel");
						String nick = json.getString("nick");
						String avatar = json.getString("avatar");
						Intent intent = new Intent();
						intent.putExtra("usertel", hxid);
						intent.putExtra("nick", nick);
						intent.putExtra("avatar", avatar);
						// A row for the signed-in user opens that user's own profile screen
						// instead of the one for other users.
						if (hxid.equals(DemoHelper.getInstance().getCurrentUsernName())) {
							intent.setClass(m_context, MyDetailInfoActivity.class);
						} else {
							intent.setClass(m_context, UsersDetailInfoActivity.class);
						}

						startActivity(intent);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	public void onResume() {
		super.onResume();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	List<JSONObject> mDatasList = new ArrayList<JSONObject>();
	/**
	 * One-based page number sent as "num"; reset to 1 on refresh.
	 */
	private int mGetDatapage = 1;
	/**
	 * Taken from "pages" in each reply; stays 0 until a reply carries it.
	 */
	private int mTotalpages = 0;
	boolean mbLoading = false;
	AutoListView mNearPeopleAutoListView;
	ZanListAdapter mAdapter;
	ProgressDialog mLoadingDialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mLoadingDialog.dismiss();
			List<JSONObject> result = (List<JSONObject>) msg.obj;
			if (result == null) {
				// The load failed: the list stays as it was, and the user is told
				mNearPeopleAutoListView.onRefreshComplete();
				mNearPeopleAutoListView.onLoadComplete();
				Toast.makeText(m_context, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Example: a refresh returns 15 rows (list = 15), then a load-more returns 10 (list =
			// 25).
			switch (msg.what) {
			case 0:
				mNearPeopleAutoListView.onRefreshComplete();
				mDatasList.clear();
				mDatasList.addAll(result);
				break;
			case 1:
				mNearPeopleAutoListView.onLoadComplete();
				mDatasList.addAll(result);
				break;
			}
			mNearPeopleAutoListView.setResultSize(result.size());
			mAdapter.notifyDataSetChanged();
		}

	};

	@Override
	public void onLoad() {
		// The page is increased before the check. With pages = 3 and page 3 already shown, onLoad
		// makes it 4; 4 > 3, so no request is sent.
		mGetDatapage++;
		if (mGetDatapage > mTotalpages) {
			mNearPeopleAutoListView.onLoadComplete();
		} else {
			loadData(1);
		}
	}

	@Override
	public void onRefresh() {
		mGetDatapage = 1;
		loadData(0);
	}

	public void initData() {
		loadData(0);
	}

	private void loadData(final int what) {
		// While a load is running, further calls do nothing.
		if (mbLoading == false) {
			mbLoading = true;
			mLoadingDialog.setMessage("获取数据...");
			mLoadingDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = getData();
					handler.sendMessage(msg);
					// Cleared only after the message is queued, so a new load cannot start before
					// this result has been handed over.
					mbLoading = false;
				}
			}).start();
		}
	}

	public List<JSONObject> getData() {
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		HttpClient httppost = new DefaultHttpClient();
		StringBody cmdString = null;
		StringBody jsonString = null;
		try {
			// Form parts: "num" carries the page and "usertel" the current user name.
			cmdString = new StringBody(String.valueOf(mGetDatapage));
			jsonString = new StringBody(DemoHelper.getInstance().getCurrentUsernName());

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("上传的数据是------->>>>>>>>" + String.valueOf(mGetDatapage));
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("usertel", jsonString);
		entity.addPart("num", cmdString);
		// 设置超时时间
		httppost.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		HttpPost post = new HttpPost(mUrl);
		post.setEntity(entity);
		HttpResponse response;
		StringBuilder builder = new StringBuilder();
		try {
			response = httppost.execute(post);
			// Any status other than 200 skips parsing and ends in the null return.
			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), Charset.forName("UTF-8")));
				// Each piece read is added to the buffer, and the whole buffer so far is parsed as
				// one JSON object; its "users" entries are added to jsonList.
				for (String s = readAll(reader); s != null; s = readAll(reader)) {
					builder.append(s);
					System.out.println("返回数据是------->>>>>>>>" + builder.toString());
					String builder_BOM = builder.toString();
					JSONObject jsonObject = new JSONObject(builder_BOM);
					if (jsonObject != null) {
						// Keeps the previous total when the reply has no "pages" key.
						mTotalpages = jsonObject.has("pages") ? jsonObject.getInt("pages") : mTotalpages;
						JSONArray jsonArray = null;
						if (jsonObject.has("users"))
							jsonArray = jsonObject.getJSONArray("users");

						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								jsonList.add(jsonObject2);
							}
						}
						System.out.println("看返回的json数组----->>>>>" + mDatasList);
					}
				}
				// A 200 reply with no "users" gives an empty list, not null, so a refresh then
				// clears the rows on screen.
				return jsonList;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			// A parse error also ends in the null return, so the handler keeps the list and shows
			// the failure toast.
			e.printStackTrace();
		} finally {
			// Each load has its own client: its connection is let go when the load ends.
			httppost.getConnectionManager().shutdown();
		}
		// A failed load (no answer, or not 200) gives null, so that the list shown stays
		return null;
	}

}
