/*
 * Shows a paged, pull-to-refresh list of user records fetched from one of two server endpoints,
 * chosen by the constructor's type argument. The first load and every refresh reset to page 1, and
 * loadData starts a worker thread that runs getData, which posts the current user and the page
 * number and collects the "users" array from the JSON reply. The result goes back as a Message to
 * handler on the UI thread, which replaces the list when what is 0 or appends to it when what is
 * 1, then notifies the adapter. mGetDatapage, mTotalpages and mbLoading are shared between these
 * threads and steer the paging.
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
import android.widget.AdapterView.OnItemClickListener;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.adapter.LaiFangAdapter;
import com.hyphenate.chatuidemo.controlview.AutoListView;
import com.hyphenate.chatuidemo.controlview.AutoListView.OnLoadListener;
import com.hyphenate.chatuidemo.controlview.AutoListView.OnRefreshListener;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyAccess extends FragmentBase implements OnRefreshListener, OnLoadListener {
	private int mCollectType;
	private String mUrl;
	/**
	 * Handed to the adapter in onActivityCreated; the handler only clears and refills this same
	 * instance before calling notifyDataSetChanged.
	 */
	List<JSONObject> mDatasList = new ArrayList<JSONObject>();
	LaiFangAdapter mAdapter;
	AutoListView mNearPeopleAutoListView;
	public static final int ACCESS_ME = 0;
	public static final int MY_ACCESSED = 1;
	/**
	 * 1-based page number sent as the "num" form field; onRefresh resets it to 1 and onLoad
	 * increments it before checking it against the page count.
	 */
	private int mGetDatapage = 1;
	/**
	 * Page count from the last reply that carried a "pages" key; it stays 0 until then, so an
	 * onLoad before any such reply finds 2 > 0 and fetches nothing.
	 */
	private int mTotalpages = 0;
	/**
	 * Set on the UI thread before a worker starts and cleared by that worker after it posts its
	 * result; while it is true, loadData ignores further requests.
	 */
	boolean mbLoading = false;
	ProgressDialog mLoadingDialog;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 将返回的数据显示到界面上
			List<JSONObject> result = (List<JSONObject>) msg.obj;
			// loadData shows the dialog for every request, so every result, even an empty one, has
			// to close it here.
			mLoadingDialog.dismiss();
			switch (msg.what) {
			// 下拉刷新操作
			case 0:
				// Refresh (what 0) replaces the whole list with page 1; load-more (what 1) appends
				// the next page to what is already shown.
				mNearPeopleAutoListView.onRefreshComplete();
				mDatasList.clear();
				mDatasList.addAll(result);
				break;
			// 点击加载更多操作
			case 1:
				mNearPeopleAutoListView.onLoadComplete();
				mDatasList.addAll(result);
				break;
			default:
				break;
			}
			// The size of this batch, not the running total, is reported to the list, whose page
			// size is set to 15 in onActivityCreated.
			mNearPeopleAutoListView.setResultSize(result.size());
			mAdapter.notifyDataSetChanged();
		}
	};

	public FragmentMyAccess(int type) {
		mCollectType = type;
		// ACCESS_ME selects the getRecentAccessedInfo endpoint; any other value, MY_ACCESSED
		// included, selects getRecentBeAccessedInfo.
		if (mCollectType == ACCESS_ME) {
			mUrl = "http://api.example/Home//Forum/getRecentAccessedInfo";
		} else {
			mUrl = "http://api.example/Home//Forum/getRecentBeAccessedInfo";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mNearPeopleAutoListView = (AutoListView) getView().findViewById(
				R.id.listview);
		mNearPeopleAutoListView.setOnRefreshListener(this);
		mNearPeopleAutoListView.setOnLoadListener(this);
		mNearPeopleAutoListView.setPageSize(15);
		mAdapter = new LaiFangAdapter(m_context, mDatasList);
		mNearPeopleAutoListView.setAdapter(mAdapter);
		// The dialog has to exist before initData runs, because loadData shows it and the handler
		// dismisses it.
		mLoadingDialog = new ProgressDialog(m_context);
		mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setCancelable(false);
		initData();
		mNearPeopleAutoListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Rows tagged HEADER or FOOTER are skipped; any other row opens a profile
						// for its record.
						if (view.getTag() != "HEADER" && !view.getTag().equals("HEADER")
								&& view.getTag() != "FOOTER" && !view.getTag().equals("FOOTER")) {
							// Data indexes run one behind list positions, so the row at position 1
							// reads element 0 of mDatasList.
							JSONObject json = mDatasList.get(position-1);
							try {
								String hxid = json.getString("usertel");
								String nick = json.getString("nick");
								String avatar = json.getString("avatar");
								Intent intent = new Intent();
								intent.putExtra("usertel", hxid);
								intent.putExtra("nick", nick);
								intent.putExtra("avatar", avatar);
								// Tapping one's own record opens MyDetailInfoActivity and anyone
								// else's opens UsersDetailInfoActivity; both get the same three
								// extras.
								if(hxid.equals(DemoHelper.getInstance().getCurrentUsernName())) {
									intent.setClass(m_context,
											MyDetailInfoActivity.class);
								} else {
									intent.setClass(m_context,
											UsersDetailInfoActivity.class);
								}
								startActivity(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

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

	@Override
	public void onLoad() {
		// With 3 pages and the current page at 3, the counter becomes 4, exceeds 3, and the footer
		// is only marked complete; from page 2 it becomes 3, and loadData(1) appends page 3.
		mGetDatapage++;
		if (mGetDatapage > mTotalpages)
			mNearPeopleAutoListView.onLoadComplete();
		else
			loadData(1);
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts at page 1 and uses what 0, so the handler replaces the list
		// instead of appending to it.
		mGetDatapage = 1;
		loadData(0);
	}

	public void initData() {
		loadData(0);
	}

	/**
	 * what is passed to the handler unchanged; a call made while mbLoading is true is dropped
	 * without starting a thread.
	 */
	private void loadData(final int what) {
		if (!mbLoading) {
			mbLoading = true;
			mLoadingDialog.setMessage("获取数据...");
			mLoadingDialog.show();
			// 启动新线程来加载数据
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = getData();
					// The result is posted before mbLoading is cleared, so a new load cannot start
					// until this load's message is queued.
					handler.sendMessage(msg);
					mbLoading = false;
				}
			}).start();
		}
	}

	// 从服务器获取当前页的用户列表
	public List<JSONObject> getData() {
		// Runs on the worker thread and blocks on the network; both return paths hand back
		// jsonList, so callers get an empty list rather than null when the status is not 200 or a
		// network error occurs.
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		HttpClient httpClient = new DefaultHttpClient();
		StringBody page = null;
		StringBody userTel = null;
		try {
			page = new StringBody(String.valueOf(mGetDatapage));
			userTel = new StringBody(DemoHelper.getInstance().getCurrentUsernName());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		System.out.println("上传的数据是------->>>>>>>>" + String.valueOf(mGetDatapage));
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("usertel", userTel);
		reqEntity.addPart("num", page);
		// Connecting and reading each give up after 30000 ms; the timeout then lands in the
		// IOException branch, and an empty list is returned.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		// 请求HttpPost
		HttpPost httpRequest = new HttpPost(mUrl);
		httpRequest.setEntity(reqEntity);
		StringBuilder builder = new StringBuilder();
		try {
			// 取得HttpResponse
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// HttpStatus.SC_OK表示连接成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取得返回的字符串
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent(), Charset.forName("UTF-8")));
				String line = readAll(reader);
				JSONArray jsonArray = null;
				// Each value from readAll is appended to builder, and the whole accumulated text
				// is parsed again on each pass; the loop ends when readAll returns null.
				while (line != null) {
					builder.append(line);
					System.out.println("返回数据是------->>>>>>>>"
							+ builder.toString());
					String builder_BOM = builder.toString();

					JSONObject jsonObject = new JSONObject(builder_BOM);

					if (jsonObject != null) {
						// A reply without "pages" keeps the previous count, and one without
						// "users" adds no rows.
						mTotalpages = jsonObject.has("pages")?jsonObject.getInt("pages"):mTotalpages;
						jsonArray = jsonObject.has("users")?jsonObject.getJSONArray("users"):null;
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								jsonList.add(json);
							}
						}
						System.out.println("看返回的json数组----->>>>>" + mDatasList);

					}
					line = readAll(reader);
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
		return jsonList;
	}
}
