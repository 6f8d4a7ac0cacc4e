/*
 * Shows nearby users as swipeable cards in a CardSlidePanel and keeps a follow counter in a
 * TextView. loadData runs getData on a worker thread, which fetches the next page and posts each
 * new CardDataItem to the UI thread. It then sends a message that lets handler fill the panel or
 * allow the next load. Swiping close to the end of the list triggers another load, and tapping a
 * card fetches that user's info before opening their detail screen. A "GUANZHUCOUNT" broadcast,
 * registered when the view is built and unregistered in onDestroy, moves the counter up or down by
 * one.
 */
package com.hyphenate.chatuidemo.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.card.CardDataItem;
import com.hyphenate.chatuidemo.card.CardSlidePanel;
import com.hyphenate.chatuidemo.ui.UsersDetailInfoActivity;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * 附近
 * 
 * 
 */
public class FragmentNearby extends FragmentBase {
	/**
	 * The message code for the first load, which fills the panel. Code 1 marks a later load as
	 * done, and code 2 carries the follow count.
	 */
	public static final int FIRST_LOAD = 100;

	CardSlidePanel slidePanel;
	private CardSlidePanel.CardSwitchListener cardSwitchListener;

	/**
	 * Starts at 0 because getData increments before each request, so the first request asks for
	 * page 1. mTotalpages stays 0 until a reply gives "pages".
	 */
	private int mGetDatapage = 0;
	private int mTotalpages = 0;
	private int count = 0;

	private boolean mbLoading = false;
	/**
	 * Becomes true only after a load's message is handled, so each batch of cards can trigger at
	 * most one further load.
	 */
	private boolean mbAddToList = false;
	private List<CardDataItem> mDataList = new ArrayList<CardDataItem>();

	/**
	 * These hold the last tapped card's values for the info request callback.
	 */
	String tphone, name, lujing, juli;
	TextView textview_guanzhu;
	BroadcastReceiver mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_nearby, null);
		initView(mainView);
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts once the activity exists, so getActivity and m_context are usable.
		loadData(FIRST_LOAD);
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

	private void initView(View mainView) {

		slidePanel = (CardSlidePanel) mainView
				.findViewById(R.id.image_slide_panel);
		slidePanel.setVisibility(View.VISIBLE);
		textview_guanzhu = (TextView) mainView.findViewById(R.id.num);
		initBroadcast();
		cardSwitchListener = new CardSlidePanel.CardSwitchListener() {

			@Override
			public void onShow(int index) {
				int count = mDataList.size();
				if (count <= 0)
					return;
			}

			public void onCardVanish(int index, int type) {
				// Example: with 15 cards, vanishing index 10 leaves 15 - 10 = 5 and does nothing.
				// Index 11 leaves 4 < 5 and requests the next page, if the previous load has
				// finished.
				if (mDataList.isEmpty() || (mDataList.size() - index) < 5) {
					if (mbAddToList) {
						loadData(1);
						mbAddToList = false;
					}
				}
				// Once more than 1000 cards have piled up and no load is running, the index + 1
				// cards already swiped are dropped and the panel is refilled.
				if (mDataList.size() > 1000 && !mbLoading) {
					// 移除已划过的前 index + 1 张卡片
					for (int i = 0; i <= index; i++) {
						mDataList.remove(0);
					}
					slidePanel.fillData(mDataList);
				}
			}

			@Override
			public void onItemClick(View cardView, int index) {
				CardDataItem cardDataItem = mDataList.get(index);
				Map<String, String> params;
				tphone = cardDataItem.userId;
				name = cardDataItem.userName;
				lujing = cardDataItem.imagePath;
				juli = cardDataItem.userDistance;

				params = new HashMap<String, String>();
				// Asks for the tapped user's info as seen by the current user. The reply's
				// "collect" value is passed on to the detail screen as "guanzhu".
				params.put("usertel", MyInfoManager.getInstance().getMyInfo()
						.mPersonalInfo.getUid());
				params.put("requestUserTel", tphone);

				LoadDataFromServer registerTask = new LoadDataFromServer(
						m_context, Constant.URL_Get_User_Info, params);
				registerTask.getData(new LoadDataFromServer.DataCallBack() {
					@SuppressLint("ShowToast")
					@Override
					public void onDataCallBack(JSONObject data) {
						try {
							if (data != null) {
								if (data.has("code")) {
									int code = data.getInt("code");
									// Code 1 opens the detail screen. Code 0 shows the server's
									// "error" text, or a format message if there is none. Any
									// other code shows a busy message.
									if (code == 1) {
										System.out
												.println("====================================222======"
														+ code);
										Intent intent = new Intent();
										intent.putExtra("usertel", tphone);
										intent.putExtra("nick", name);
										intent.putExtra("avatar", lujing);
										intent.putExtra("juli", juli);
										// A missing "collect" makes getInt throw, which ends in
										// the parse-error toast instead of opening the screen.
										intent.putExtra("guanzhu", data.getInt("collect"));
										intent.setClass(m_context,
												UsersDetailInfoActivity.class);
										m_context.startActivity(intent);
									} else if (code == 0) {
										System.out
												.println("====================================222==="
														+ code);
										if (data.has("error")) {

											String error = data
													.getString("error");
											Toast.makeText(m_context, error,
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(m_context,
													"服务器数据格式不对...",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(m_context, "服务器繁忙请重试...",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(m_context, "服务器数据格式不对...",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(m_context, "服务器数据格式不对...",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(m_context, "数据解析错误...",
									Toast.LENGTH_SHORT).show();

							System.out
									.println("=====================================================shuju==1==");
							e.printStackTrace();
						}
					}
				});
			}

		};

		slidePanel.setCardSwitchListener(cardSwitchListener);
		slidePanel.setVisibility(View.VISIBLE);
	}
	private void initBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String num = textview_guanzhu.getText().toString();
				// The counter text must be a plain integer. It is set from the collectCount
				// message on each load.
				int gzs = Integer.parseInt(num);
				// With no "guangzhu" extra the broadcast counts as a follow and adds one.
				boolean guanzhu = intent.getBooleanExtra("guangzhu", true);

				textview_guanzhu.setText("" + (guanzhu ? ++gzs : --gzs));// 关注加一，取消关注减一
			}
		};
		Intent intent = new Intent();
		IntentFilter filter = new IntentFilter();
		filter.addAction("GUANZHUCOUNT");
		// Registered when the view is created. The matching unregister is in onDestroy.
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FIRST_LOAD:
				// Cards added by getData were posted before this message, so they are already in
				// mDataList when the panel is filled.
				slidePanel.fillData(mDataList);

				mbAddToList = true;
				break;
			// Later loads only add to mDataList and reopen loading. The panel is not refilled
			// here.
			case 1: {
				mbAddToList = true;
				break;
			}
			case 2: {
				// The count was boxed to an Integer by getData.
				int guanzhucount = (Integer) msg.obj;
				textview_guanzhu.setText(guanzhucount + "");
				break;
			}
			default:
				break;
			}
		}
	};

	private void loadData(final int what) {
		// Only one fetch runs at a time, and a call made while one is running is dropped, not
		// queued.
		if (!mbLoading) {
			mbLoading = true;
			new Thread(new Runnable() {
				public void run() {
					// getData runs to completion, including its failure handling, before the
					// completion message is sent.
					getData();
					Message msg = handler.obtainMessage();
					msg.what = what;
					handler.sendMessage(msg);
					mbLoading = false;
				}
			}).start();
		}
	}

	/** A load that got no usable answer: the same page is asked again next time, and the user is told. */
	private void failed() {
		mGetDatapage--;
		// failed runs on the worker thread, so the toast is posted to the UI thread.
		handler.post(() -> Toast.makeText(m_context, "服务器获取数据失败", Toast.LENGTH_SHORT).show());
	}

	public void getData() {
		// The page wraps after the last one. Example: with "pages" 3, page 3 becomes 4 > 3 and is
		// reset to 1. While mTotalpages is 0, no wrap happens.
		mGetDatapage++;
		if (mGetDatapage > mTotalpages && mTotalpages > 0) {
			mGetDatapage = 1;
		}

		HttpClient httpClient = new DefaultHttpClient();
		StringBody pages = null;
		StringBody usertel = null;
		try {
			pages = new StringBody(String.valueOf(mGetDatapage));
			usertel = new StringBody(DemoHelper.getInstance()
					.getCurrentUsernName());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out
				.println("上传的数据是------->>>>>>>>" + String.valueOf(mGetDatapage));
		MultipartEntity builder = new MultipartEntity();
		builder.addPart("usertel", usertel);
		builder.addPart("num", pages);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				30000);

		HttpPost httpService = new HttpPost(Constant.URL_Near);
		httpService.setEntity(builder);
		String string = null;
		StringBuilder sb = new StringBuilder();
		try {
			HttpResponse response = httpClient.execute(httpService);
			// A non-200 reply neither rolls back the page nor shows a toast. The next load asks
			// for the following page.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent(),
						Charset.forName(HTTP.UTF_8)));
				string = readAll(br);
				sb.append(string);
				System.out.println("返回数据是------->>>>>>>>" + sb.toString());
				String result = sb.toString();
				JSONObject jso = new JSONObject(result);
				// 处理jso中的数据里会有多少条数据
				if (jso != null) {
					if (jso.has("pages")) {
						mTotalpages = jso.getInt("pages");
					}
					//关注人数
					if (jso.has("collectCount")) {
						count = jso.getInt("collectCount");
					}else{
						count = 0;
					}
					System.out.println("-----------------------------------------"+ count);
					// The follow count goes to the UI thread as message 2, even when the reply has
					// no users.
					Message message = new Message();
					message.what = 2;
					message.obj = count;
					handler.sendMessage(message);
					JSONArray jsonArray = null;
					if (jso.has("users")) {
						jsonArray = jso.getJSONArray("users");
					}
					if (jsonArray != null) {
						JSONObject json = null;
						for (int i = 0; i < jsonArray.length(); i++) {
							json = jsonArray.getJSONObject(i);
							CardDataItem cardData = new CardDataItem();
							// Missing fields become "" or 0 instead of throwing.
							cardData.userId = json.has("usertel") ? json
									.getString("usertel") : "";
							cardData.imagePath = json.has("avatar") ? json
									.getString("avatar") : "";
							cardData.userName = json.has("nick") ? json
									.getString("nick") : "";
							cardData.userAge = json.has("age") ? json
									.getString("age") : "";
							// 距离
							double distance = json.has("distance") ? json
									.getDouble("distance") : 0;
							cardData.guan = json.has("collect") ? json
									.getInt("collect") : 0;

							// Distances are in metres. Below 100 the value is truncated, so 57.8
							// shows "57m". From 100 up it shows kilometres with one decimal, so
							// 1234 shows "1.2km".
							if (distance < 100) {
								cardData.userDistance = (int) distance
										+ "m";
							} else {
								DecimalFormat df = new DecimalFormat(
										"######0.0");
								String result2 = df.format(distance / 1000);
								cardData.userDistance = result2 + "km";
							}
							// The cards join the list on the main thread, which reads it, before the load's message
							handler.post(() -> mDataList.add(cardData));
						}
					}
				}
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException is caught before the IOException branch, so it does not call
			// failed and the page is not rolled back.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Network and parse errors roll the page back through failed, so the same page is
			// asked for again.
			failed();
		} catch (JSONException e) {
			e.printStackTrace();
			failed();
		} finally {
			// Each load has its own client: its connection is let go when the load ends.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
