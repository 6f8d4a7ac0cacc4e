/*
 * Hosts three post-list pages in one container, switched by tab labels, and shows red-dot badges
 * and a count that mark new content. Each page is a FragmentMoveMentPage created with its tab
 * index, and it reports its post count back through OnGetPageCount. The badges have two sources: a
 * broadcast with action "WODE", and a Timer that polls three server endpoints every ten seconds
 * off the main thread and passes its results to doActionHandler. onActivityCreated sets up the
 * views, then the receiver, then the timer. onDestroy cancels the timer and unregisters the
 * receiver.
 */
package com.hyphenate.chatuidemo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.controlview.MarqueeTextView;
import com.hyphenate.chatuidemo.ui.EditPostsActivity;
import com.hyphenate.chatuidemo.ui.PingShuActivity;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMovement extends FragmentBase implements View.OnClickListener,
		FragmentMoveMentPage.GetPageCountListener {
	/**
	 * Tab indices into mTextViews and m_fragments. Both arrays are sized by MAX_MOVEMENT, but
	 * selectFragment accepts only 0 to 2.
	 */
	static final int ALL_MOVEMENT = 0;
	static final int NEARBY_MOVEMENT = 1;
	static final int MY_MOVEMENT = 2;
	static final int SOMEBODY_MOVEMENT = 3;
	static final int MAX_MOVEMENT = 4;
	/**
	 * The timer thread writes these counts and reads them again in the same run. Only a value of
	 * exactly 1 turns a badge on.
	 */
	int collectDynamicCount;
	int myDynamicCount;
	int allDynamicCount;
	MarqueeTextView scrollText;
	ImageView nearbyBadge;
	ImageView mIvAvatar;
	ImageView myBadge;
	BroadcastReceiver mReceiver;
	private TextView messageEntry;
	private int mCurrentTabIndex = 0;
	private TextView[] mTextViews;
	private Drawable mTextViewDefBg;
	private FragmentBase[] m_fragments;
	TextView countText;
	ImageView allBadge;
	private TextView mTopic;
	RelativeLayout mTopRelativeLayout;
	FragmentTransaction pageTransaction;
	List<String> mDatas = new ArrayList<String>();
	/**
	 * The handler is bound to the looper of the thread that creates the fragment, so timer results
	 * reach the views on that thread. msg.what picks the view: 1 is nearbyBadge, 2 is myBadge, 3
	 * is countText and 4 is allBadge. For what=3, obj=5 shows "5" and obj=0 hides the count.
	 */
	private Handler doActionHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int type = msg.what;
			switch(type){
			case 1:
				// msg.obj must be a non-null Integer, because it is cast and unboxed here.
				int collectFlag = (Integer)msg.obj;
				if(collectFlag == 1){
					nearbyBadge.setVisibility(View.VISIBLE);
				}else{
					nearbyBadge.setVisibility(View.GONE);
				}
				break;
			case 2:
				int myFlag = (Integer)msg.obj;
				if(myFlag == 1){
					myBadge.setVisibility(View.VISIBLE);
				}else{
					myBadge.setVisibility(View.GONE);
				}
				break;
			case 3:
				int countValue = (Integer)msg.obj;
				if(countValue > 0){
					countText.setText(String.valueOf(countValue));
					countText.setVisibility(View.VISIBLE);
				}else{
					countText.setVisibility(View.GONE);
				}
				break;
			case 4:
				int allFlag = (Integer)msg.obj;
				if(allFlag == 1){
					allBadge.setVisibility(View.VISIBLE);
				}else{
					allBadge.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	private Timer mTimer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without attaching it to the container. Child views are looked up
		// later, in initView, once getView() returns this view.
		View view = inflater.inflate(R.layout.fragment_movement, container, false);
	
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initView must run first, because the receiver and the timer task both write to the badge
		// fields it assigns.
		initView();
		initBroadcast();
		initData();
		// A new Timer is made each time the activity is created; onDestroy cancels it.
		mTimer = new Timer();
		setTimerTask();
	}

	private void initBroadcast() {
		// Each extra sets one badge: "quan" sets allBadge, "guan" sets nearbyBadge and "wo" sets
		// myBadge. A value of 0 hides the badge and any other value shows it. A missing key reads
		// as 0 through getInt.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int all = 0;
				int guan = 0;
				int wo = 0;
				all = intent.getExtras().getInt("quan");
				wo  = intent.getExtras().getInt("wo");
				guan = intent.getExtras().getInt("guan");
				if(all == 0){
					allBadge.setVisibility(View.GONE);
				}else{
					allBadge.setVisibility(View.VISIBLE);
				}
				if (guan == 0){
					
					nearbyBadge.setVisibility(View.GONE);
				}else{
					nearbyBadge.setVisibility(View.VISIBLE);
				}
				if (wo == 0)
				{
					myBadge.setVisibility(View.GONE);
				}else{
					myBadge.setVisibility(View.VISIBLE);
				}
		
			}
		};
		Intent intent = new Intent();
		// 过滤器，只接收动作为"WODE"的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("WODE");
		// The receiver is registered on the host activity, so onDestroy must unregister it from
		// that same activity.
		getActivity().registerReceiver(mReceiver, filter);
	}



	/**
	 * Appends to mDatas on every call, so a second call would duplicate the three entries.
	 */
	public void initData() {
		mDatas.add("请勿发布广告或者虚假信息，一旦发现立即拉黑处理!");
		mDatas.add("请大家踊跃参与贴吧评论!");
		mDatas.add("为了方便别人关注你，请大胆说出你的爱情需求!");	
		
	}

	public void initView() {
		scrollText = (MarqueeTextView) getView().findViewById(R.id.tv_text_sys_msg);

		// 滚动消息

		Map<String,String>map=new HashMap<String,String>();
		// The current user name is sent under the "usertel" key.
		map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
		LoadDataFromServer registerTask = new LoadDataFromServer(getActivity(),
				"http://app.example/Home/Promotion/scrollInformation", map);
		// A null response shows a format toast. Otherwise the "scrollInformation" string goes into
		// the marquee. A missing key throws JSONException, which is only printed, so the marquee
		// text stays as it was.
		registerTask.getData(new LoadDataFromServer.DataCallBack() {

			@Override
			public void onDataCallBack(JSONObject data) {
				String xiaoxis = "";
				if (data == null) {
					Toast.makeText(getActivity(), "服务器数据格式不对...", Toast.LENGTH_SHORT).show();

				} else {
					try {
						xiaoxis = data.getString("scrollInformation");
						scrollText.setText(xiaoxis);
						

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	mIvAvatar = (ImageView) getView().findViewById(R.id.top_avatar);
		
	mTopRelativeLayout = (RelativeLayout) getView().findViewById(R.id.movement_top);
	mTopic = (TextView)getView().findViewById(R.id.tv_topic);
	setAvatar(mIvAvatar);
		nearbyBadge = (ImageView)getView().findViewById(R.id.tx_guan);
		// 动态广场小红点.
		allBadge = (ImageView)getView().findViewById(R.id.tx_quan);
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data",
				getActivity().MODE_PRIVATE);
	
		// A stored "xianshi" of 1 hides the all-posts badge at start. Any other value, including
		// the default 0, leaves its layout visibility alone.
		int show = sharedPreferences.getInt("xianshi", 0);
		if(show == 1){
			allBadge.setVisibility(View.GONE);
		}
		
		myBadge = (ImageView)getView().findViewById(R.id.tx_wo);
		countText = (TextView)getView().findViewById(R.id.shuzi);
		// 动态广场小红点.
		allBadge = (ImageView)getView().findViewById(R.id.tx_quan);
		mTextViews = new TextView[MAX_MOVEMENT];
		mTextViews[ALL_MOVEMENT] = (TextView) getView().findViewById(R.id.tx_all);
		mTextViews[ALL_MOVEMENT].setOnClickListener(this);
		mTextViews[NEARBY_MOVEMENT] = (TextView) getView().findViewById(R.id.tx_nearby);
		mTextViews[NEARBY_MOVEMENT].setOnClickListener(this);
		mTextViews[MY_MOVEMENT] = (TextView) getView().findViewById(R.id.tx_mine);
		mTextViews[MY_MOVEMENT].setOnClickListener(this);
		// mCurrentTabIndex is still 0 here, so the first tab is highlighted. Tab 1's untouched
		// background is saved as the default that selectFragment restores.
		mTextViews[mCurrentTabIndex].setBackgroundColor(getResources().getColor(R.color.white));
		mTextViewDefBg = mTextViews[NEARBY_MOVEMENT].getBackground();
				
			messageEntry = (TextView) getView().findViewById(R.id.xinxiaoxi);
			messageEntry.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The new-comment count is hidden as soon as the entry is tapped, before
					// PingShuActivity opens.
					countText.setVisibility(View.GONE);
					Intent intent = new Intent();
					intent.setClass(getActivity(), PingShuActivity.class);
					startActivity(intent);
				}
			});
		
		
		// Only the current page, index 0, is added now. The others are added the first time
		// selectFragment switches to them.
		pageTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		m_fragments = new FragmentBase[MAX_MOVEMENT];
		// Each page gets its index and this fragment as its count listener, so whichever page
		// reports a count updates mTopic.
		m_fragments[0] = new FragmentMoveMentPage(0).setGetPageCountListener(this);
		m_fragments[1] = new FragmentMoveMentPage(1).setGetPageCountListener(this);
		m_fragments[2] = new FragmentMoveMentPage(2).setGetPageCountListener(this);
		pageTransaction.add(R.id.fragment_movement_list, m_fragments[mCurrentTabIndex]).show(m_fragments[mCurrentTabIndex])
		               .commit();
		mTopRelativeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	
		if(v.getId() == R.id.tx_all){
			// The all-posts tab refreshes its page before switching. The other two tabs switch
			// first and then refresh.
			m_fragments[0].refresh();
			allBadge.setVisibility(View.GONE);
			selectFragment(ALL_MOVEMENT);
			
		} else if (v.getId() == R.id.tx_nearby) {
			selectFragment(NEARBY_MOVEMENT);
			nearbyBadge.setVisibility(View.GONE);
			m_fragments[1].refresh();
		} else if (v.getId() == R.id.tx_mine) {
			selectFragment(MY_MOVEMENT);
			myBadge.setVisibility(View.GONE);
			m_fragments[2].refresh();
		}else if(v.getId()==R.id.movement_top){
			
			// Tapping the top area asks the server whether the user may post. Code 1 opens the
			// editor, code 0 shows the server's "error" text or a format message, codes 2 and 3
			// show post-limit messages, and any other code shows a busy message. A response with
			// no "code" key, or one that fails to parse, shows its own toast.
			Map<String, String> map = new HashMap<String, String>();
			map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
			LoadDataFromServer registerTask = new LoadDataFromServer(getActivity(),
					"http://app.example/Home/Forum/getMyPostCount", map);
			registerTask.getData(new LoadDataFromServer.DataCallBack() {
				@Override
				public void onDataCallBack(JSONObject data) {
					try{
						if(data != null && data.has("code") ){
							int code = data.getInt("code");
							//返回为1,说明可以编辑
							if(code == 1){
								Intent intent = new Intent(getActivity(), EditPostsActivity.class);
								startActivityForResult(intent, ENTER_EDIT_POST);
							}else if(code ==0){
								if(!data.has("error")){
									Toast.makeText(getActivity() , "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
								}else{
									String msg = data.getString("error");
									Toast.makeText(getActivity() , msg, Toast.LENGTH_SHORT).show();
								}
							}else if(code ==2 ){
								Toast.makeText(getActivity() ,  "普通用户总共最多只能发5个帖子,开通会员可每日发3条帖子噢~", Toast.LENGTH_SHORT).show();
							}else if (code ==3){
								Toast.makeText(getActivity() ,  "会员每天最多发3条帖子噢~", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(getActivity() , "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(getActivity() , "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
						}
					}catch(JSONException e){
						Toast.makeText(getActivity() , "数据解析错误...", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
			
		}

		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes to the visible page, which decides whether the key is consumed.
			return m_fragments[mCurrentTabIndex].onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Request code for the post editor, matched again in onActivityResult.
	 */
	public static final int ENTER_EDIT_POST = 100;
	
	@SuppressWarnings("deprecation")
	private void setTimerTask() {

		// The task runs on the Timer's background thread, so blocking network calls are allowed
		// here, and views are touched only through doActionHandler. schedule(task, 10000, 10000)
		// runs first after 10 s, then 10 s after each run ends, so a slow run pushes the next one
		// back.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				// One client serves all three posts and is shut down at the end of each run, so
				// every run builds a new one.
				HttpClient client = new DefaultHttpClient();
				StringBody usertel = null;
					
				try {
					// If the encoding fails, usertel stays null.
					usertel = new StringBody(DemoHelper.getInstance().getCurrentUsernName());
	
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
	
				
				// The same multipart body, holding only "usertel", is attached to all three
				// requests.
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("usertel", usertel);
			
				
				
				// Connect and read timeouts are 30 s each, and they apply to each of the three
				// requests in turn.
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
				HttpPost post = new HttpPost(Constant.URL_GUANZHU);
				post.setEntity(reqEntity);
				StringBuilder builder = new StringBuilder();
				HttpResponse response;
				try {
					response = client.execute(post);
					Log.i("------toget------", response.toString());
					// Only a 200 response is parsed. Any other status, or an exception, leaves the
					// count field at its value from the previous run.
					if(response.getStatusLine().getStatusCode()==200){					   
						BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity()
								.getContent(), Charset.forName("UTF-8")));
						String line = "";
						
						JSONObject jsonObject;
						// Each chunk is appended to builder and the whole text is parsed again. A
						// body with no "dynamic" key gives 0.
						while ((line = readAll(reader)) != null) {
							builder.append(line);
							System.out.println("返回数据是------->>>>>>>>" + builder.toString());
							String builder_BOM = builder.toString();
							 jsonObject = new JSONObject(builder_BOM);
							 System.out.println("===========================6==="+jsonObject.toString());
							 if (jsonObject != null)
							 {
								 collectDynamicCount = jsonObject.has("dynamic")?jsonObject.getInt("dynamic"):0;
							 }
						}
					}
				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				// The second request, to Constant.URL_D, fills myDynamicCount the same way.
				HttpPost myPost = new HttpPost(Constant.URL_D);
				myPost.setEntity(reqEntity);
				StringBuilder myBuilder = new StringBuilder();
				HttpResponse myResponse;
				try {
					myResponse = client.execute(myPost);
					Log.i("------toget------", myResponse.toString());
					if(myResponse.getStatusLine().getStatusCode()==200){					   
						BufferedReader reader = new BufferedReader(new InputStreamReader(myResponse.getEntity()
								.getContent(), Charset.forName("UTF-8")));
						String line = "";
						
						JSONObject jsonObject;
						while ((line = readAll(reader)) != null) {
							myBuilder.append(line);
							System.out.println("返回数据是------->>>>>>>>" + myBuilder.toString());
							String builder_BOM = myBuilder.toString();
							 jsonObject = new JSONObject(builder_BOM);
							 System.out.println("===========================6==="+jsonObject.toString());
							 if (jsonObject != null)
							 {
								 myDynamicCount = jsonObject.has("dynamic")?jsonObject.getInt("dynamic"):0;
							 }
						}
					}
				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// 动态广场小红点...
				HttpPost allPost = new HttpPost("http://app.example/Home/Forum/newAllRelatedDynamic");
				// The third request fills allDynamicCount, which drives the all-posts badge.
				allPost.setEntity(reqEntity);
				StringBuilder allBuilder = new StringBuilder();
				HttpResponse allResponse;
				try {
					allResponse = client.execute(allPost);
					Log.i("------toget------", allResponse.toString());
					if(allResponse.getStatusLine().getStatusCode()==200){					   
						BufferedReader reader = new BufferedReader(new InputStreamReader(allResponse.getEntity()
								.getContent(), Charset.forName("UTF-8")));
						String line = "";
						
						JSONObject jsonObject;
						while ((line = readAll(reader)) != null) {
							allBuilder.append(line);
							System.out.println("返回数据是------->>>>>>>>" + allBuilder.toString());
							String builder_BOM = allBuilder.toString();
							 jsonObject = new JSONObject(builder_BOM);
							 System.out.println("===========================6==="+jsonObject.toString());
							 if (jsonObject != null)
							 {
								 allDynamicCount = jsonObject.has("dynamic")?jsonObject.getInt("dynamic"):0;
							 }
						}
					}
				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Shutting down the connection manager releases this run's connections; the next
				// run creates a fresh client.
				client.getConnectionManager().shutdown();
			
				
				// Messages are sent only for a count of exactly 1, and always with obj 1, so the
				// timer only ever shows badges. For example, a "dynamic" of 2 sends nothing.
				// Hiding is left to tab clicks and the broadcast.
				if (collectDynamicCount == 1) {

					Message msg = new Message();
					msg.what = 1;
					msg.obj = 1;
					doActionHandler.sendMessage(msg);
				}
				if (myDynamicCount == 1) {

					Message msg = new Message();
					msg.what = 2;
					msg.obj = 1;
					doActionHandler.sendMessage(msg);
				}
				//动态广场小红点
				if (allDynamicCount == 1){
					Message msg = new Message();
					msg.what = 4;
					msg.obj = 1;
					doActionHandler.sendMessage(msg);
				}

			}
		}, 10000, 10000);
	}
	
	/**
	 * Returns false for an index outside 0 to 2, such as SOMEBODY_MOVEMENT. It returns true
	 * otherwise, including when the index is already current, which changes nothing. Switching
	 * from 0 to 2 hides page 0, adds page 2 if it is not yet added, shows it, moves the white
	 * highlight and sets mCurrentTabIndex to 2.
	 */
	public boolean selectFragment(int index) {
		System.out.println("=========================================selectFragment=========");
		boolean ret = true;
		
		if (index < 0 || index > 2) {
			ret = false;
		} else if (mCurrentTabIndex != index) {
			FragmentTransaction currentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			currentTransaction.hide(m_fragments[mCurrentTabIndex]);
			if (!m_fragments[index].isAdded()) {
				currentTransaction.add(R.id.fragment_movement_list, m_fragments[index]);
			}
			currentTransaction.show(m_fragments[index]).commit();
			mTextViews[index].setBackgroundColor(getResources().getColor(R.color.white));
			// The old tab gets back the default background saved in initView.
			mTextViews[mCurrentTabIndex].setBackground(mTextViewDefBg);
			mCurrentTabIndex = index;
		}
		return ret;
	}
	
	public void setAvatar(ImageView imageview){
		
		// Images are cached on disk and rotated according to EXIF data, then drawn through a
		// CircleBitmapDisplayer.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.considerExifParams(true).displayer(new CircleBitmapDisplayer(40)).build();
		String avatarUrl = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar();
		// A null or empty avatar URL falls back to a local PNG named after the current user.
		if(avatarUrl != null && !"".equals(avatarUrl)){
			ImageLoader.getInstance().displayImage(avatarUrl,imageview, options);
		}else{
			String picPath = "file:///sdcard/loving/" + DemoHelper.getInstance().getCurrentUsernName() + ".png";
			ImageLoader.getInstance().displayImage(picPath, imageview, options);
		}
	}

	/**
	 * 显示帖子数量
	 * @param count
	 */
	@Override
	public void OnGetPageCount(int count) {
		// The page count is shown after a fixed prefix.
		mTopic.setText("话题" + count);
		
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a RESULT_OK from the editor switches to the user's own tab and refreshes it.
		if (requestCode == ENTER_EDIT_POST && resultCode == Activity.RESULT_OK) {

			// 发布完帖子以后,切换到个人中心界面.
			selectFragment(MY_MOVEMENT);
			
			m_fragments[MY_MOVEMENT].refresh();
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling stops future runs; a run already in progress still finishes. The receiver is
		// removed from the activity it was registered on.
		mTimer.cancel();
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
}
