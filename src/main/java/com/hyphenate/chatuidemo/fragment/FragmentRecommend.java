/*
 * Shows a paged, pull-to-refresh list of recommended users above a cycling promotion banner, and
 * opens a detail, store or promotion screen when an entry is tapped. Page loads run getData or
 * getFilteredData on a worker thread, chosen by the filtered flag, and hand the parsed users to
 * the main-thread handler, which replaces the list (what 0) or appends to it (what 1). The page
 * counter and total page count are shared by onLoad, onRefresh and both fetch methods. Criteria
 * returned from the filter screen are kept in fields, so later pages are fetched with the same
 * criteria. The banner is built once, from a separate promotion request made in onActivityCreated.
 */
package com.hyphenate.chatuidemo.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.adapter.HorizontalScrollViewAdapter;
import com.hyphenate.chatuidemo.adapter.ListViewsAdapter;
import com.hyphenate.chatuidemo.controlview.ADInfo;
import com.hyphenate.chatuidemo.controlview.AutoListView;
import com.hyphenate.chatuidemo.controlview.CycleViewPager;
import com.hyphenate.chatuidemo.controlview.ViewFactory;
import com.hyphenate.chatuidemo.ui.HuoDongTuActivity;
import com.hyphenate.chatuidemo.ui.ShaiXuanActivity;
import com.hyphenate.chatuidemo.ui.StoreActivity;
import com.hyphenate.chatuidemo.ui.UsersDetailInfoActivity;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.chatuidemo.utils.UserInfoManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's refresh and load-more listener; both callbacks end in loadData, whose result
 * comes back through handler.
 */
public class FragmentRecommend extends FragmentBase implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	
	/**
	 * Picks the fetch used by loadData: true sends the stored filter criteria, false asks for the
	 * unfiltered list. getData clears it, and getFilteredData and the filter callback set it.
	 */
	boolean filtered=false;
	
	private CycleViewPager cycleViewPager;
	/**
	 * Promotion entries from the last banner response, in server order; the banner click listener
	 * looks up tapped images here by index.
	 */
	List<JSONObject> mDatasLists;
	JSONArray array;
	ProgressDialog mProgressdialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_recommend, container,
				false);

		return view;
	}

	
	
	/**
	 * Builds the banner from the image URLs in the order given, one ADInfo per URL. It needs the
	 * CycleViewPager fragment already in the activity's fragment manager.
	 */
	private void initialize( String[] url){
		// No promotion pictures: the banner stays empty
		if (url.length == 0) return;
		cycleViewPager = (CycleViewPager) getActivity()
				.getFragmentManager().findFragmentById(
						R.id.fragment_cycle_viewpager_content);
		
		for(int i = 0; i < url.length; i ++){
			ADInfo info = new ADInfo();
			info.setUrl(url[i]);
			info.setContent("图片-->" + i );
			infos.add(info);
		}
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(m_context, infos.get(infos.size() - 1).getUrl()));
		// views ends up with two more images than infos: the last image first, then every image,
		// then the first again, so the pager can wrap. For 3 URLs the views show images 2, 0, 1,
		// 2, 0.
		for (int i = 0; i < infos.size(); i++) {

			views.add(ViewFactory.getImageView(m_context, infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(m_context, infos.get(0).getUrl()));

		// 设置循环
		cycleViewPager.setCycle(true);

		// 设置数据
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		//设置轮播
		if(url.length==1){
			cycleViewPager.setWheel(false);
		}else{
			cycleViewPager.setWheel(true);
		}

		// 设置轮播时间
		cycleViewPager.setTime(2000);
		//设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}
	
	
	
	/**
	 * Sets up the shared ImageLoader: stub, empty and error drawables, memory and disk caching,
	 * one size per image kept in memory, MD5 disk file names, and newest requests served first
	 * (LIFO).
	 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				m_context).defaultDisplayImageOptions(options).threadPriority(3)// 加载图片的线程优先级
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	

	private LayoutInflater mInflater;
	
	AutoListView mNearPeopleAutoListView;
	ListViewsAdapter mAdapter;// 数据适配器
	/**
	 * Sent as "num". onRefresh and a new filter set it back to 1, and onLoad raises it by one
	 * before fetching.
	 */
	private int mGetDatapage = 1; // 每次获取数据的页码
	String mGetDatatime = "0";
	/**
	 * Total page count, taken from the "pages" field of the last response that had one. onLoad
	 * stops asking once the page counter passes it.
	 */
	private int mTotalpages = 0;
	/**
	 * Sent as "action" by the unfiltered fetch; the filtered fetch always sends 1 instead.
	 */
	private int mAction = 0;
	private int mActionS = 1;
	/**
	 * Lets loadData start only one worker at a time; the worker clears it after posting its
	 * result.
	 */
	boolean mbLoading = false; // 是否正在加载数据
	
	/**
	 * Entries shown by mAdapter; only the handler changes it, on the main thread.
	 */
	List<JSONObject> mDatasList = new ArrayList<JSONObject>();
	
	MyHorizontalScrollView horizontalScrollView;
	JSONArray jsonArray;
	
	/**
	 * Banner pages and their ADInfo entries, filled by initialize.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private int[] mImgIds;
	HorizontalScrollViewAdapter hsadapter;
	ImageView mAdView;
	private LinearLayout mGallery;
	private Button button;
	
	
	/**
	 * Wires up the filter button and the list, starts the first page load, then asks for the
	 * banner images. Both requests answer later, on other callbacks.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mProgressdialog=new ProgressDialog(m_context);
		mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressdialog.setCanceledOnTouchOutside(false);
		mProgressdialog.setCancelable(false);
		shaixuan = (TextView) getView().findViewById(R.id.shaixuan);

		mInflater = LayoutInflater.from(m_context);

		// 打开筛选页面，结果在onActivityResult中处理
		shaixuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), ShaiXuanActivity.class);
				// Request code 1; onActivityResult reads criteria only when the filter screen
				// returns result code 2.
				startActivityForResult(intent, 1);
			}
		});

		mNearPeopleAutoListView = (AutoListView) getView().findViewById(R.id.listview);
		mNearPeopleAutoListView.setOnRefreshListener(this);
		mNearPeopleAutoListView.setOnLoadListener(this);
		// Page size 15 is passed to the list view; handler reports each result's size back through
		// setResultSize.
		mNearPeopleAutoListView.setPageSize(15);
		
		// The load starts before the adapter is set. This works because handler was created on the
		// main thread, so its message is handled only after this method returns and mAdapter
		// exists.
		initData();
		
		mNearPeopleAutoListView.setAdapter(mAdapter = new ListViewsAdapter(m_context, mDatasList));
		mNearPeopleAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		   public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		    	
				Map<String, String> map = new HashMap<String, String>();
				// Header, footer and rows tagged "one" are not users, so taps on them do nothing.
				if(view.getTag()!="HEADER"&&!view.getTag().equals("HEADER")){
					if(view.getTag()!="FOOTER"&&!view.getTag().equals("FOOTER")&&!view.getTag().equals("one")){
						// mDatasList is indexed from list position minus 2, so the row at position
						// 2 is the first user.
						JSONObject json=mDatasList.get(position-2);
						try {
							final String hxid=json.getString("usertel");
							final String nick=json.getString("nick");
							final String avatar=json.getString("avatar");
							int distance=json.getInt("distance");
							 // Rounds distance/1000 to one decimal place: a distance of 1234 gives
							 // 12.34, which rounds to 12, then 1.2, shown as "1.2km".
							 double  dd=distance/100.0;
							 final double is = (double)Math.round(dd)/10;

							// The tapped user's JSON goes into UserInfoManager under the usertel
							// value before the detail request is sent.
							UserInfoManager.getInstance().addUserInfo(hxid, json);
							
							// Asks the server for the tapped user's details, sending the current
							// user's id and the tapped usertel.
							map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
							map.put("requestUserTel", hxid);
							
							LoadDataFromServer registerTask = new LoadDataFromServer(m_context,
									"http://dating.example/Home//Index/getOthersInfo", map);
							registerTask.getData(new LoadDataFromServer.DataCallBack() {
								@SuppressLint("ShowToast")
								@Override
								public void onDataCallBack(JSONObject data) {
									JSONObject jsonData = data;
									try {
										if (jsonData != null&&jsonData.has("code")) {
											

											int code=data.getInt("code");
											// Code 1 opens UsersDetailInfoActivity with the tapped
											// user's fields, the distance text and the server's
											// "collect" count. Code 0 shows the server's "error"
											// text if there is one. Any other code shows a retry
											// toast.
											if(code==1){
													
												int guanzhus=data.getInt("collect");
												System.out.println("====================================222======"+code);
												Intent intent=new Intent();
												intent.putExtra("usertel",hxid);
												intent.putExtra("nick",nick);
												intent.putExtra("avatar",avatar);
												intent.putExtra("juli",is+"km");
												intent.putExtra("guanzhu",guanzhus);
												intent.setClass(m_context, UsersDetailInfoActivity.class);
												startActivity(intent);
												
											}else if(code==0){
												System.out.println("====================================222==="+code);
												if(!data.has("error")){
													Toast.makeText(m_context, "服务器数据格式不对...", 0).show();
													
												}else{
												   	String error=data.getString("error");
												   	Toast.makeText(m_context, error, 0).show();
												}
											}else{
												Toast.makeText(m_context, "服务器繁忙请重试...", 0).show();
											}
									   } else {
									   		Toast.makeText(m_context, "服务器数据格式不对...", 0).show();
									   }
									   } catch (JSONException e) {
										   	Toast.makeText(m_context, "数据解析错误...", 0).show();
											System.out.println("=====================================================shuju==3==");
										    e.printStackTrace();
									   }
								   }
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
		    }
		});
		
		
		// Requests the promotion images, sending the user id and a fixed version number.
		Map<String, String> map = new HashMap<String, String>();
		map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
		map.put("version_number", "40");
		LoadDataFromServer registerTask = new LoadDataFromServer(m_context,
				"http://dating.example/Home/Promotion/promotionImages", map);
		registerTask.getData(new LoadDataFromServer.DataCallBack() {
			@SuppressLint("ShowToast")
			@Override
			public void onDataCallBack(JSONObject data) {
				JSONObject jsonData = data;
				try {
					if (jsonData != null) {
						
						array=data.getJSONArray("promotionImages");
						mDatasLists=getDatas(array);
						
						// One URL per promotion entry, from its "promotion" field; entries without
						// one get an empty string so positions still match mDatasLists.
						String[] arr=new String[array.length()];
						for(int i=0;i < array.length();i++){
							JSONObject json=mDatasLists.get(i);
							if(json.has("promotion")){
								arr[i]=json.getString("promotion");
							}else{
								arr[i]="";
							}
							
						}
						
						// Runs before initialize, so the shared ImageLoader is configured before
						// the banner views are made.
						configImageLoader();
						initialize(arr);
						
					} else {
						Toast.makeText(m_context, "服务器数据格式不对...", 0).show();
					}
				} catch (JSONException e) {
					Toast.makeText(m_context, "数据解析错误...", 0).show();
					System.out.println("=====================================================shuju==3==");
				    e.printStackTrace();
				}
			}
		});
	}
	
	
	
	/**
	 * Copies a JSONArray into a list in the same order. A null array gives an empty list. If an
	 * element is not an object, the entries added before it are kept and the rest are dropped.
	 */
	public List<JSONObject> getDatas(final JSONArray jsonArray) {
		List<JSONObject> curJsObjList = new ArrayList<JSONObject>();
		if (jsonArray != null) {

			try {
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					curJsObjList.add(jsonObject2);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return curJsObjList;
	}
	
	
	//轮播图的监听方法
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// In cycle mode the pager's positions start one past the data because of the leading
			// copy of the last image.
			if (cycleViewPager.isCycle()) {
				
				// Position 1 (the first real image) becomes index 0 of mDatasLists.
				position = position - 1;
				
				try {
					
					JSONObject json = mDatasLists.get(position);
					String avatars="";
					if(json.has("details")){
						 avatars=json.getString("details");
					}
					
					// A "details" value of "pay" opens StoreActivity; any other value, including
					// none, is passed as "tu" to HuoDongTuActivity.
					if(avatars.equals("pay")){
						Intent intent=new Intent();
						intent.setClass(getActivity(), StoreActivity.class);
						startActivity(intent);
						
					}else{
						Intent intent=new Intent(getActivity(),HuoDongTuActivity.class);
						intent.putExtra("tu", avatars);
						startActivity(intent);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	
	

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

	/**
	 * Goes to the next page. Past the last known page it only ends the loading state: with
	 * mTotalpages 3 and page 3 already shown, the counter becomes 4 and no request is sent.
	 */
	@Override
	public void onLoad() {
			mGetDatapage += 1;
			if (mGetDatapage > mTotalpages) {
				mNearPeopleAutoListView.onLoadComplete();
			} else {
				loadData(1);
			}
	}

	/**
	 * Starts again from page 1. The what 0 result replaces the list instead of appending to it.
	 */
	@Override
	public void onRefresh() {
			mGetDatapage = 1;
			loadData(0);
	}
	 

	public void initData() {		
		loadData(0);	
	}

	/**
	 * what is returned in the message, so the handler knows whether to replace (0) or append (1).
	 * A call made while a load is running is dropped.
	 */
	private void loadData(final int what) {
		if (!mbLoading) {
			mbLoading = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what = what;
					// The stored criteria are sent again for every page while filtered is true, so
					// paging keeps the filter.
					if(filtered){
						msg.obj = getFilteredData();
					}else{
						msg.obj = getData();
					}
					
					handler.sendMessage(msg);
					mbLoading = false;
				}

			}).start();
		}
	}
	
	
	/**
	 * Runs on the main thread, the only place the list data and adapter change. A null result
	 * means the fetch got no answer, so both loading indicators are stopped.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<JSONObject> result = (List<JSONObject>) msg.obj;
			if (result == null) {
				// The load failed: the list stays as it was, and the user is told
				mNearPeopleAutoListView.onRefreshComplete();
				mNearPeopleAutoListView.onLoadComplete();
				Toast.makeText(m_context, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// what 0 replaces mDatasList with the result, what 1 appends it. Any other value
			// leaves the data as it is but still refreshes the view.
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

			default:
				break;
			}
			// The list view gets the size of this page, not the total shown.
			mNearPeopleAutoListView.setResultSize(result.size());
			mAdapter.notifyDataSetChanged();
		}
	};

	
	
	 /**
	  * Filter criteria from the last filter result, sent by getFilteredData with every page.
	  */
	 String age ;
	 String salary;
	 String house;
	 String workingplace;
	 String hometown;
	 String car;
	 String height;
	 String degree;
	 String drinkinfo;
	 String body;
	 String smokeinfo;
	 String havebaby;
	 String wantbaby;
	 String marryinfo;
	
	 TextView shaixuan;
	
	
	
	/**
	 * Fetches one unfiltered page on the calling thread and returns its users. With no answer it
	 * returns null. An HTTP status other than 200, or a parse failure, gives an empty or partial
	 * list instead.
	 */
	public List<JSONObject> getData() {
		filtered=false;
		JSONObject jsonData =null;
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		HttpClient client = new DefaultHttpClient();
		StringBody page = null;
		StringBody userTell = null;
		StringBody action = null;
		
		try {
			// The request sends the page counter, the current user name and mAction as multipart
			// parts.
			page = new StringBody(String.valueOf(mGetDatapage));
			userTell=new StringBody(DemoHelper.getInstance().getCurrentUsernName());
			action=new StringBody( String.valueOf(mAction));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		System.out.println("上传的数据是------->>>>>>>>" + String.valueOf(mGetDatapage)+"");
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("usertel", userTell);
		entity.addPart("num", page);
		entity.addPart("action", action);
		
        // Connect and read timeouts of 30000 ms, so a stalled server ends the load after about 30
        // s per step.
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);   
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);        
		HttpPost post = new HttpPost("http://dating.example/Home//Index/recommend");
		post.setEntity(entity);
		HttpResponse response;
		StringBuilder builder = new StringBuilder();
		try {
			response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {

				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),
						Charset.forName("UTF-8")));
				String line = readAll(reader);
				// Loops until readAll returns null; each pass parses all text read so far as one
				// JSON object and adds its "users" entries to the result.
				while (line != null) {
					builder.append(line);
					System.out.println("返回数据是------->>>>>>>>" + builder.toString());
					 
					String str_BOM = builder.toString();
					jsonData = new JSONObject(str_BOM);
					
					if (jsonData != null) {
						
						// A response without "pages" keeps the old total, and one without "users"
						// adds nothing.
						if(jsonData.has("pages")){
							mTotalpages = jsonData.getInt("pages");					
						}
						
						
						JSONArray jsonArray;
						if(jsonData.has("users")){
							jsonArray = jsonData.getJSONArray("users");
						}else{
							jsonArray=null;
						}
						
						
						if(jsonArray!=null){
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								jsonList.add(jsonObject2);
							}
						}
						
						
						System.out.println("看返回的json数组----->>>>>" + mDatasList);
						Log.i("------------------------看返回的json数组---------", mDatasList.toString());
					}
					line = readAll(reader);
				}

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// No answer: null keeps the list shown as it was
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Each load has its own client: its connection is let go when the load ends.
			client.getConnectionManager().shutdown();
		}

		return jsonList;
	}
	
	
	
/**
 * Same fetch as getData, but sends action 1 and the fourteen stored criteria as UTF-8 parts, and
 * marks the list as filtered.
 */
public List<JSONObject> getFilteredData() {
		filtered=true;
		JSONObject jsonData =null;
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		HttpClient client = new DefaultHttpClient();
		StringBody page = null;
		StringBody userTell = null;
		StringBody action = null;
		StringBody md_age = null;
		StringBody md_salary = null;
		StringBody md_house = null;
		StringBody md_workingPlace = null;
		StringBody md_homeTown = null;
		StringBody md_car = null;
		StringBody md_height = null;
		StringBody md_degree = null;
		StringBody md_drinkInfo = null;
		StringBody md_body = null;
		StringBody md_smokeInfo = null;
		StringBody md_haveBaby = null;
		StringBody md_wantBaby = null;
		StringBody md_marryInfo = null;
		
		try {
			page = new StringBody(String.valueOf(mGetDatapage));
			userTell=new StringBody(DemoHelper.getInstance().getCurrentUsernName());
			action=new StringBody( String.valueOf(1));
		
			md_age =new StringBody( age,Charset.forName("UTF-8"));
			md_salary=new StringBody(  salary,Charset.forName("UTF-8"));
			md_house= new StringBody(  house,Charset.forName("UTF-8"));
			md_workingPlace=new StringBody( workingplace,Charset.forName("UTF-8"));
			md_homeTown=new StringBody( hometown,Charset.forName("UTF-8"));
			
			md_car =new StringBody( car,Charset.forName("UTF-8"));
			md_height=new StringBody(  height,Charset.forName("UTF-8"));
			md_degree= new StringBody(  degree,Charset.forName("UTF-8"));
			
			md_drinkInfo= new StringBody(  drinkinfo,Charset.forName("UTF-8"));
			md_body=new StringBody( body,Charset.forName("UTF-8"));
			md_smokeInfo=new StringBody(  smokeinfo,Charset.forName("UTF-8"));
			
			md_haveBaby= new StringBody(  havebaby,Charset.forName("UTF-8"));
			md_wantBaby=new StringBody( wantbaby,Charset.forName("UTF-8"));
			md_marryInfo=new StringBody(  marryinfo,Charset.forName("UTF-8"));
			
			
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		System.out.println("上传的数据是------->>>>>>>>" + String.valueOf(mGetDatapage)+"");
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("usertel", userTell);
		entity.addPart("num", page);
		entity.addPart("action", action);
		
		entity.addPart("md_age", md_age);
		entity.addPart("md_salary", md_salary);
		entity.addPart("md_house", md_house);
		entity.addPart("md_workingPlace", md_workingPlace);
		
		entity.addPart("md_homeTown", md_homeTown);
		entity.addPart("md_car", md_car);
		entity.addPart("md_height", md_height);
		
		
		entity.addPart("md_degree", md_degree);
		entity.addPart("md_drinkInfo", md_drinkInfo);
		entity.addPart("md_body", md_body);
		entity.addPart("md_smokeInfo", md_smokeInfo);
		
		entity.addPart("md_haveBaby", md_haveBaby);
		entity.addPart("md_wantBaby", md_wantBaby);
		entity.addPart("md_marryInfo", md_marryInfo);
		
		
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);   
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);        
		HttpPost post = new HttpPost("http://dating.example/Home//Index/recommend");
		post.setEntity(entity);
		HttpResponse response;
		StringBuilder builder = new StringBuilder();
		try {
			
			response = client.execute(post);
			
			System.out.println("返回数据是11------->>>>>>>>" + response.getStatusLine()+"");
			
			if (response.getStatusLine().getStatusCode() == 200) {

				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),
						Charset.forName("UTF-8")));
				String line = readAll(reader);
				while (line != null) {
					builder.append(line);
					System.out.println("返回数据是------->>>>>>>>" + builder.toString());
					Log.i("------------------------返回数据是---------", builder.toString());
					 
					String str_BOM = builder.toString();
					jsonData = new JSONObject(str_BOM);
					
					if (jsonData != null) {
						
						if(jsonData.has("pages")){
							mTotalpages = jsonData.getInt("pages");					
						}
						
						
						JSONArray jsonArray;
						if(jsonData.has("users")){
							jsonArray = jsonData.getJSONArray("users");
						}else{
							jsonArray=null;
						}
						
						
						if(jsonArray!=null){
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								jsonList.add(jsonObject2);
							}
						}
						
						
						System.out.println("看返回的json数组----->>>>>" + mDatasList);
						Log.i("------------------------看返回的json数组---------", mDatasList.toString());
					}
					line = readAll(reader);
				}

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// No answer: null keeps the list shown as it was
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Each load has its own client: its connection is let go when the load ends.
			client.getConnectionManager().shutdown();
		}

		return jsonList;
	}
	
	
/**
 * Only result code 2 with data is handled. It stores the criteria, asks for page 1 of the filtered
 * list, and posts the users to handler as a replace.
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data ) {  
    super.onActivityResult(requestCode, resultCode, data);  
    
    switch (resultCode) {  
	case 2:  
		if(data!=null){  
			 age = data.getStringExtra("MD_AGE");
			 salary= data.getStringExtra("MD_SALARY");
			 house = data.getStringExtra("MD_HOUSE");
			 workingplace = data.getStringExtra("MD_WORKINGPLACE");
			 hometown = data.getStringExtra("MD_HOMETOWN");
			 car = data.getStringExtra("MD_CAR");
			 height = data.getStringExtra("MD_HEIGHT");
			 degree = data.getStringExtra("MD_DEGREE");
			 drinkinfo = data.getStringExtra("MD_DRINKINFO");
			 body = data.getStringExtra("MD_BODY");
			 smokeinfo = data.getStringExtra("MD_SMOKEINFO");
			 havebaby = data.getStringExtra("MD_HAVEBABY");
			 wantbaby = data.getStringExtra("MD_WANTBABY");
			 marryinfo = data.getStringExtra("MD_MARRYINFO");
			 
			 Map<String, String> map = new HashMap<String, String>();
				
				// Sends the same criteria and action 1 as getFilteredData, with num fixed to 1.
				map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
				map.put("md_age", age); 
				map.put("md_salary", salary);
				map.put("md_house", house);
				
				map.put("md_workingPlace", workingplace);
				map.put("md_homeTown", hometown);
				
				map.put("md_car", car); 
				map.put("md_height", height);
				map.put("md_degree", degree);
				
				map.put("md_drinkInfo", drinkinfo);
				map.put("md_body", body);
				
				map.put("md_smokeInfo", smokeinfo);
				map.put("md_haveBaby", havebaby);
				map.put("md_wantBaby", wantbaby);
			
				map.put("md_marryInfo", marryinfo);
				 
				 map.put("action", "1");
				 map.put("num", "1");
				 // The counter is reset before the answer arrives, so the next onLoad asks for
				 // page 2 with the same criteria.
				 mGetDatapage = 1;
				
				LoadDataFromServer registerTask = new LoadDataFromServer(m_context,
						"http://dating.example/Home//Index/recommend", map);
				registerTask.getData(new LoadDataFromServer.DataCallBack() {
					@SuppressLint("ShowToast")
					@Override
					public void onDataCallBack(JSONObject jsonData) {
						if (jsonData == null) {
							mProgressdialog.dismiss();
							Toast.makeText(m_context, "服务器获取数据失败", 0).show();
						} else {
							// From here on, refreshes and later pages go through getFilteredData.
							filtered=true;
							String jsonString=jsonData.toString();
							
							 JSONObject JsonDatas = stringToJsonObject(jsonString);
							 List<JSONObject> jsonList = new ArrayList<JSONObject>();
								if (JsonDatas != null) {
									try {
										if(JsonDatas.has("pages")){
											mTotalpages = JsonDatas.getInt("pages");					
										}
										
										JSONArray jsonArray;
										if(JsonDatas.has("users")){
											jsonArray = JsonDatas.getJSONArray("users");
										}else{
											jsonArray=null;
										}
										if(jsonArray!=null){
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonObject2 = jsonArray.getJSONObject(i);
												jsonList.add(jsonObject2);
											}
										}
										
										System.out.println("看返回的json数组----->>>>>" + mDatasList);
										Log.i("------------------------看返回的json数组---------", mDatasList.toString());
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
			                    // Posted as what 0, so the handler replaces the current list. An
			                    // answer with no "users" gives an empty list. The loading flag is
			                    // cleared as a worker would clear it.
			                    Message msg = handler.obtainMessage();
								msg.what = 0;
								msg.obj = jsonList;
								handler.sendMessage(msg);
								mbLoading = false;
						
						}
					}
				});
		}  
		break;
	default:
		break;
		}  
	}

}
