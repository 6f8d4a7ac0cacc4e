/*
 * Shows one of two user lists, chosen by the constructor argument, loaded page by page from the
 * server and shown in an AutoListView. Pull-to-refresh and load-more both call loadData, which
 * starts a worker thread to run getData. The worker hands the parsed users to handler on the UI
 * thread, which replaces or appends mDatasList and refreshes mAdapter. Clicking a row opens either
 * the current user's own profile or another user's detail screen. The page counters and the
 * mbLoading flag are shared between the UI thread and the worker.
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

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.adapter.UserListAdapter;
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
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的.专
 * 
 */
public class FragmentMyZhuan extends FragmentBase implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	/**
	 * The mode picks the endpoint, and whether the page number is sent and the "pages" total read
	 * back.
	 */
	public static final int COLLECTED_ME = 0;
	public static final int MY_COLLECTED = 1;

	private int mCollectType;
	private String mUrl;

	/**
	 * The no-argument form uses COLLECTED_ME mode.
	 */
	public FragmentMyZhuan() {
		this(COLLECTED_ME);
	}

	public FragmentMyZhuan(int type) {
		mCollectType = type;
		if (type == COLLECTED_ME) {
			mUrl = Constant.URL_WZhuanShu;
		} else if (MY_COLLECTED == type) {
			mUrl = Constant.URL_SZhuanShu;
		}
	}

	AutoListView mNearPeopleAutoListView;
	UserListAdapter mAdapter;
	ProgressDialog mLoadingDialog;

	/**
	 * The same list instance is handed to mAdapter, so it is only cleared or filled inside handler
	 * on the UI thread, followed by notifyDataSetChanged.
	 */
	List<JSONObject> mDatasList = new ArrayList<JSONObject>();
	/**
	 * The page is 1-based. mTotalpages is only written in COLLECTED_ME mode. In MY_COLLECTED mode
	 * it stays 0, so the first onLoad takes the page to 2 > 0 and just ends the load with no
	 * request.
	 */
	private int mGetDatapage = 1;
	private int mTotalpages = 0;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_view, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mNearPeopleAutoListView = (AutoListView) getView().findViewById(
				R.id.listview);
		mNearPeopleAutoListView.setOnRefreshListener(this);
		mNearPeopleAutoListView.setOnLoadListener(this);
		// The list view is told to expect pages of 15 rows, and setResultSize later reports how
		// many actually arrived.
		mNearPeopleAutoListView.setPageSize(15);
		mNearPeopleAutoListView
				.setAdapter(mAdapter = new UserListAdapter(m_context,
						mDatasList));

		mLoadingDialog = new ProgressDialog(m_context);
		mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setCancelable(false);

		initData();

		mNearPeopleAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				// Header and footer rows carry a string tag and are ignored. The tag is compared
				// by reference first, then by equals.
				if (view.getTag() != "HEADER"
						&& !view.getTag().equals("HEADER")) {
					// Only data rows get here. Their position is one more than their index in
					// mDatasList because the header row comes first, so row 1 reads
					// mDatasList.get(0).
					if (view.getTag() != "FOOTER"
							&& !view.getTag().equals("FOOTER")) {
						// 列表项点击，打开用户资料
						JSONObject json = mDatasList.get(position - 1);
						try {
							// If "usertel", "nick" or "avatar" is missing, getString throws and
							// the click does nothing beyond the stack trace.
							String hxid = json.getString("usertel");
							String nick = json.getString("nick");
							String avatar = json.getString("avatar");
							Intent intent = new Intent();
							intent.putExtra("usertel", hxid);
							intent.putExtra("nick", nick);
							intent.putExtra("avatar", avatar);
							// When the row is the logged-in user, the own-profile activity opens
							// instead of the other-user one.
							if (hxid.equals(DemoHelper.getInstance()
									.getCurrentUsernName())) { // 是自己
								intent.setClass(m_context,
										MyDetailInfoActivity.class);
							} else {
								intent.setClass(m_context,
										UsersDetailInfoActivity.class);
							}
							startActivity(intent);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}}
					
		});
	}
	


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/****************************************************************************************************************/
	/************************************************** listview **********************************************************/

	@Override
	public void onLoad() {
		// Example: with mTotalpages 3 and the page at 3, the page goes to 4 > 3, so the footer is
		// closed and nothing is fetched.
		mGetDatapage++;
		if (mGetDatapage > mTotalpages) {
			mNearPeopleAutoListView.onLoadComplete();
		} else {
			loadData(1);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from page 1, and its result replaces the whole list (what 0).
		mGetDatapage = 1;
		loadData(0);
	}

	public void initData() {
		loadData(0);
	}
	
	/**
	 * Set on the UI thread in loadData and cleared on the worker after its message is sent. While
	 * it is set, further refresh or load calls are dropped.
	 */
	private boolean mbLoading = false;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<JSONObject> result = (List<JSONObject>) msg.obj;
			// Runs on the UI thread. The spinner is dismissed for both message kinds.
			mLoadingDialog.dismiss();
			switch (msg.what) {
			// what 0 (refresh or first load) replaces the list; what 1 (load-more) appends to it.
			// Because getData returns an empty list on failure, a failed refresh empties the list.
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
	
	private void loadData(final int what) {
		if (!mbLoading) {
			mbLoading = true;
			mLoadingDialog.setMessage("获取数据...");
			mLoadingDialog.show();
			// The network call runs off the UI thread, and only the Message carries the result
			// back.
			new Thread(new Runnable() {
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = getData();
					handler.sendMessage(msg);
					mbLoading = false;
				}
			}).start();
		}
	}

	/**
	 * Posts the user's phone number as "usertel", plus the page as "num" in COLLECTED_ME mode, to
	 * mUrl. Returns the users found in the reply's "users" array, or an empty list on any failure.
	 */
	public List<JSONObject> getData() {
		List<JSONObject> jsonList = new ArrayList<JSONObject>();

		HttpClient httpClient = new DefaultHttpClient();
		StringBody pages = null;
		StringBody usertel = null;
		try {
			if (mCollectType == COLLECTED_ME) {
				pages = new StringBody(String.valueOf(mGetDatapage));
			}
			usertel = new StringBody(DemoHelper.getInstance().getCurrentUsernName());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out
				.println("上传的数据是------->>>>>>>>" + String.valueOf(mGetDatapage));
		MultipartEntity builder = new MultipartEntity();
		builder.addPart("usertel", usertel);
		if (mCollectType == COLLECTED_ME) {
			builder.addPart("num", pages);
		}
		
		// Both connecting and waiting for data give up after 30 seconds.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		
		HttpPost httpService = new HttpPost(mUrl);
		httpService.setEntity(builder);
		String string = null;
		StringBuilder sb = new StringBuilder();
		try {
			HttpResponse response = httpClient.execute(httpService);
			// A non-200 reply skips parsing and falls through to return the empty list.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent(),
						Charset.forName(HTTP.UTF_8)));
				// Each chunk from readAll is added to sb, and the text gathered so far is parsed
				// again. The loop stops when readAll returns null.
				while ((string = readAll(br)) != null) {
					sb.append(string);
					System.out.println("返回数据是------->>>>>>>>" + sb.toString());
					String result = sb.toString();
					JSONObject jso = new JSONObject(result);
					// 处理jso中的数据里会有多少条数据
					if (jso != null) {
						if (mCollectType == COLLECTED_ME) {
							if (jso.has("pages")) {
								mTotalpages = jso.getInt("pages");
							}
						}
						
						JSONArray jsonArray = null;
						// A reply without "users" adds no rows but still counts as a success.
						if (jso.has("users")) {
							jsonArray = jso.getJSONArray("users");
						}
  					
						if (jsonArray != null) {
							JSONObject json = null;
							for (int i = 0; i < jsonArray.length(); i++) {
								json = jsonArray.getJSONObject(i);
								jsonList.add(json);
							}
						}
						System.out.println("看返回的json数组----->>>>>" + mDatasList);
					}
				}
				return jsonList;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Each load has its own client: its connection is let go when the load ends.
			httpClient.getConnectionManager().shutdown();
		}
		// Reached after any caught exception or a non-200 status, with whatever had been gathered
		// before the failure.
		return jsonList;
	}
	/**************************************** listview **********************************************************/
	/***************************************************************************************************************/
}
