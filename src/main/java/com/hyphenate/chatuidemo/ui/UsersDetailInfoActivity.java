/*
 * Shows another user's profile, identified by the "usertel", "nick", "avatar", "juli" and
 * "guanzhu" extras of the launching intent, and lets the viewer chat, follow, report, open a VIP
 * page or browse photos. onCreate reads the extras and copies them into the "data" preferences,
 * binds the views, then starts two server requests. One request fetches the full profile, caches
 * it in UserInfoManager and spreads it into labels, condition text and fields that are later
 * passed to detail screens. The other fills a horizontal carousel whose items open a new instance
 * of this same activity. Bimp.tempSelectBitmap is the shared photo list that the photo click
 * handler reads.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.adapter.HorizontalScrollViewAdapter;
import com.hyphenate.chatuidemo.adapter.PostImgAdapter;
import com.hyphenate.chatuidemo.controlview.HorizontalListView;
import com.hyphenate.chatuidemo.controlview.XCFlowLayout;
import com.hyphenate.chatuidemo.fragment.FragmentUserCondition;
import com.hyphenate.chatuidemo.fragment.FragmentUserDetailInfo;
import com.hyphenate.chatuidemo.fragment.MyHorizontalScrollView;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ConditionInfo;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.chatuidemo.utils.PersonalInfo;
import com.hyphenate.chatuidemo.utils.UserInfoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersDetailInfoActivity extends BaseActivity {
	/**
	 * Values for mState, which drives the expand/collapse toggle of the signature text; only
	 * SHRINK_UP_STATE and SPREAD_STATE are ever assigned.
	 */
	private static final int SHOW_CONTENT_NONE_STATE = 0;
	private static final int SHRINK_UP_STATE = 1;
	private static final int SPREAD_STATE = 2;
	private static final int FRAGMENT_MY_DETAIL_INFO = 0;
	private static final int FRAGMENT_MY_CONDITION = 1;
	private static final int FRAGMENT_MAX = 2; // 标签页总数
	/**
	 * Built once, when the instance is created, from the logged-in account name; uploadUserAvatar
	 * looks for this file name under /sdcard/loving/.
	 */
	String mImageName = DemoHelper.getInstance().getCurrentUsernName() + ".png";
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3; // 独白收起时最大显示行数
	TextView mUserInfo[]; // 信息标签
	TextView mUserLabels[]; // 自定义标签
	HorizontalListView mUserImghListView; // 用户发布图片队列
	XCFlowLayout mUserLabelXCFlowLayout; // 自定义流式布局
	XCFlowLayout mUserInfoXCFlowLayout; // 配置信息流式布局
	ProgressDialog mLoadingDialog; // 等待弹出框
	private String mUserTel; // 用户信息
	private String mNick;
	private String mAvatar;
	/**
	 * Static, so the toggle state is shared by every instance of this activity, including ones
	 * opened from the carousel, and survives after an instance finishes.
	 */
	private static int mState = SHRINK_UP_STATE;
	RelativeLayout  mCha;
	RelativeLayout  mZe;
	private ImageView fanhui;
	private ImageView guans;
	private ImageView imageVip;
	private TextView m_nickTextview; // 昵称
	private TextView m_ageTextview; // 年龄
	private TextView m_heightTextview; // 身高
	private TextView m_workingPlaceTextview; // 工作地点
	private TextView m_marryInfoTextview; // 婚史信息
	TextView mUserPicNoticeText; // 如果用户没有照片显示的提示文字
	private ImageView mIvAvatar; //用户头像
	TextView ju;
	LinearLayout mBuju;// 布局
	private String juli;
	 /**
	  * Read from the "guanzhu" extra; 1 selects the followed icon in initView, any other value
	  * selects the not-followed icon.
	  */
	 int guanzhus; //是否被关注
	private TextView dubai;//独白
	PostImgAdapter mUserImghListViewAdapter;
	MyHorizontalScrollView horizontalScrollView;
	HorizontalScrollViewAdapter hsadapter;
	TextView gengduoe;// 更多
	TextView mJuBao;
	String name;   //昵称
	String yongid;
	/**
	 * This block of fields is empty until the profile request succeeds; updateUserImgsData and
	 * updateUserCondition fill it, and the mCha and mZe click handlers forward whatever is present
	 * at click time, which may be null.
	 */
	String  work;     //工作单位
	String smoke;   //是否抽烟
	String drink;    //是否喝酒
	String jiehun;//婚史
	String wantxiaohai;    //是否想要小孩
	String havexiaohai;   //有无小孩
	String zhufang;  //是否住房
	String maiche;    //是否有车
	String heshijiehun;   //何时结婚
	String tixing;    //体型
	String money;    //月收入
	String body;     //身体信息
	String jiguan;
	String hejiu;   //是否喝酒
	String shifouchouyan;  //是否抽烟
	String shifouxiangyao;    //想要小孩
	String youwuhaizi;     //有无孩子
	String gongzuodi;
	String hunyin;   //婚姻类型
	String xueli;    //学历
	String shengao;    //身高
	String nianlin;   //年龄
	String shifoufang;     //是否有房
	String shifouche;   //是否有车
	String yueshouru;  //月薪
	String zhiye;      //行业
	String mingzu;    //民族
	String hometown;     //籍贯
	String tizhong;     //体重
	/**
	 * Carousel data from the URL_TeTui response; a carousel click looks up its entry by the
	 * clicked position, so the adapter must be built from this same array.
	 */
	JSONArray jsonArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: initData must run before initView, because initView reads juli,
		// guanzhus, mNick, mAvatar and mUserTel. setContentView must come first so that every
		// findViewById in both init methods finds its view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initData(); // 初始化用户数据
		initView();// 初始化控件集合
        initWangLuo(); //轮播图接口
	}

	/**
	 * Requests the carousel list for the logged-in user and, on code 1, binds it to the horizontal
	 * scroll view. On code 0 the server "error" text is shown if present; any other code, a
	 * missing "code" or a JSON error produces a toast instead.
	 */
	private void initWangLuo(){
		Map<String, String> map = new HashMap<>();
		map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
		LoadDataFromServer registerTask = new LoadDataFromServer(UsersDetailInfoActivity.this, Constant.URL_TeTui, map);
		registerTask.getData(new LoadDataFromServer.DataCallBack() {
			@SuppressLint("ShowToast")
			@Override
			public void onDataCallBack(JSONObject data) {
				try {
					if (data != null && data.has("code")) {
						int code = data.getInt("code");
						if (code == 1) {
							// A missing "users" key leaves jsonArray null, and that null is still
							// handed to the adapter.
							jsonArray = data.has("users")?data.getJSONArray("users"):null;
							System.out.println("============================json "+jsonArray);
							horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
							hsadapter = new HorizontalScrollViewAdapter(UsersDetailInfoActivity.this,jsonArray);
							horizontalScrollView.initDatas(hsadapter);
							horizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

								@Override
								public void onClick(View view, int pos) {
                                   try {
									// getString and getInt throw JSONException when a key is
									// missing, which ends this click in the catch below without
									// any request or message.
									JSONObject jsonObject = jsonArray.getJSONObject(pos);
									   final String hxid = jsonObject.getString("usertel");
									   final String nick = jsonObject.getString("nick");
									   final String avatar = jsonObject.getString("avatar");
									   final int juli = jsonObject.getInt("distance");
									   // Divides the distance by 1000 and keeps one decimal.
									   // Example: 1234 gives 12.34, which Math.round turns into
									   // 12, then 1.2, and the next screen receives "1.2km". A
									   // distance of 9000000 gives "9000.0km", which initView
									   // displays as ">1000km".
									   final double is = (Math.round(juli / 100.0)) / 10.0;
									   String s = jsonObject.has("usertel") ? jsonObject.getString("usertel"): "";
									  //请求用户信息
									   Map<String, String> map = new HashMap<>();
									   // The target's full profile is fetched before navigating,
									   // only to read its "collect" flag; the profile data itself
									   // is not cached here, and the new instance fetches it again
									   // on its own.
									   map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
									   map.put("requestUserTel", s);
									   LoadDataFromServer registerTask = new LoadDataFromServer(UsersDetailInfoActivity.this, Constant.URL_Get_User_Info, map);
									   registerTask.getData(new LoadDataFromServer.DataCallBack() {
										   @SuppressLint("ShowToast")
										   @Override
										   public void onDataCallBack(JSONObject data) {
											   try {
												   if (data != null && data.has("code")) {
													   int code = data.getInt("code");
													   if (code == 1) {
														   System.out.println("====================================222======" + code);
														   // Opens a fresh instance of this activity for the
														   // tapped user; it shares the static mState and the
														   // Bimp list with this one.
														   Intent intent=new Intent();
														   intent.putExtra("usertel", hxid);
														   intent.putExtra("nick", nick);
														   intent.putExtra("avatar", avatar);
														   intent.putExtra("juli", is + "km");
														   intent.putExtra("guanzhu", data.getInt("collect"));
														   intent.setClass(UsersDetailInfoActivity.this,UsersDetailInfoActivity.class);
														   startActivity(intent);
													   } else if (code == 0) {
														   System.out.println("====================================222===" + code);
														   // Unlike the outer callback, a code 0 response that
														   // does carry "error" shows nothing here.
														   if (!data.has("error")) {
															   Toast.makeText(UsersDetailInfoActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
														   }
													   } else {
														   Toast.makeText(UsersDetailInfoActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
													   }
												   } else {
													   Toast.makeText(UsersDetailInfoActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
												   }
											   } catch (JSONException e) {
												   Toast.makeText(UsersDetailInfoActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
												   System.out.println("=====================================================shuju==1==");
												   e.printStackTrace();
											   }
										   }
									   });
								} catch (JSONException e) {
									e.printStackTrace();
								}
							  }
							});
						} else if (code == 0) {
							if (!data.has("error")) {
								Toast.makeText(UsersDetailInfoActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
							} else {
								String error = data.getString("error");
								Toast.makeText(UsersDetailInfoActivity.this, error, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(UsersDetailInfoActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(UsersDetailInfoActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(UsersDetailInfoActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
					System.out.println("=====================================================shuju==2==");
					e.printStackTrace();
				}

			}
		});}

	/**
	 * Binds every view and click handler, applies the distance text and follow icon from the
	 * intent extras, and ends by starting the profile request. That request comes last because its
	 * callback writes into the views bound above.
	 */
	private void initView() {
		mLoadingDialog = new ProgressDialog(this);
		fanhui=(ImageView)findViewById(R.id.top_back);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mJuBao = (TextView)findViewById(R.id.jubao);
		mJuBao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The popup shows itself from its own constructor, so creating the instance is all
				// that is needed.
				new SelectPopuWindow(UsersDetailInfoActivity.this,
						mJuBao, 0);
              
			}
		});

		imageVip=(ImageView)findViewById(R.id.imageView1);
		imageVip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A text message is sent over the chat SDK to the viewed user before the VIP
				// screen opens, whether or not anything is bought there.
				EMMessage message = EMMessage.createTxtSendMessage( "我为你开通了专属VIP", mUserTel );
	            //发送消息
	            EMClient.getInstance().chatManager().sendMessage( message );
	            
				Intent intent=new Intent();
				intent.putExtra("usertel", mUserTel);
				intent.setClass(UsersDetailInfoActivity.this, VipActivity.class);
				startActivity(intent);
			}
		});

		mZe=(RelativeLayout)findViewById(R.id.zeou);
		mZe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Forwards the partner-condition fields stored by updateUserCondition; before the
				// profile request succeeds they are all null.
				Intent intent=new Intent();
				intent.putExtra("nianlin",nianlin);
				intent.putExtra("shengao", shengao);
				intent.putExtra("yueshouru",yueshouru);
				intent.putExtra("shifouche",shifouche);
				intent.putExtra("shifoufang", shifoufang);
				intent.putExtra("xueli", xueli);
				intent.putExtra("tixing",tixing);
				intent.putExtra("hunyin", hunyin);
				intent.putExtra("gongzuodi",gongzuodi);
				intent.putExtra("youwuhaizi",youwuhaizi);
				intent.putExtra("shifouxiangyao",shifouxiangyao);
				intent.putExtra("shifouchouyan",shifouchouyan);
				intent.putExtra("hejiu", hejiu);
				intent.putExtra("jiguan", jiguan);
				intent.setClass(UsersDetailInfoActivity.this, TaDeZeOuActivity.class);
				startActivity(intent);
			}
		});

		mCha=(RelativeLayout)findViewById(R.id.rl_my_info);
		mCha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Forwards the personal fields stored by updateUserImgsData, including yongid;
				// before the profile request succeeds they are null.
				Intent intent=new Intent();
				intent.putExtra("name", name);
				intent.putExtra("yongid", yongid);
				intent.putExtra("money", money);
				intent.putExtra("work", work);
				intent.putExtra("zhufang",zhufang);
				intent.putExtra("maiche", maiche);
				intent.putExtra("zhiye", zhiye);
				intent.putExtra("mingzu", mingzu);
				intent.putExtra("hometown", hometown);
				intent.putExtra("tizhong", tizhong);
				intent.putExtra("body", body);
				intent.putExtra("smoke", smoke);
				intent.putExtra("drink", drink);
				intent.putExtra("havexiaohai", havexiaohai);
				intent.putExtra("wantxiaohai",wantxiaohai);
				intent.putExtra("jiehun",jiehun);
				intent.putExtra("heshijiehun", heshijiehun);
				intent.setClass(UsersDetailInfoActivity.this, TaDeZiLiaoActivity.class);
				startActivity(intent);
			}
		});


       guans=(ImageView)findViewById(R.id.ib_dongtai);
		dubai=(TextView)findViewById(R.id.txt_user_signature_content);
		m_nickTextview = (TextView) this.findViewById(R.id.myinfo_nick);
		m_heightTextview = (TextView) this.findViewById(R.id.txt_user_condition_height_content);
		m_workingPlaceTextview = (TextView) this.findViewById(R.id.txt_user_condition_working_place_content);
		m_marryInfoTextview = (TextView) this.findViewById(R.id.txt_user_condition_marry_info_content);
		m_ageTextview = (TextView) this.findViewById(R.id.txt_user_condition_age_content);
		mUserPicNoticeText = (TextView) this.findViewById(R.id.txt_img_box);
		mBuju=(LinearLayout)findViewById(R.id.show_more);
		gengduoe=(TextView)findViewById(R.id.gengduo);
		mBuju.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles between the collapsed limit of VIDEO_CONTENT_DESC_MAX_LINE lines and
				// unlimited lines, and swaps the button text to match. A state of
				// SHOW_CONTENT_NONE_STATE would match neither branch and leave the text unchanged.
				if( mState == SPREAD_STATE ){
					dubai.setMaxLines( VIDEO_CONTENT_DESC_MAX_LINE );
					dubai.requestLayout();
					gengduoe.setText("更多");
					mState=SHRINK_UP_STATE;
				} else if( mState == SHRINK_UP_STATE ){
					dubai.setMaxLines( Integer.MAX_VALUE );
					dubai.requestLayout();
					gengduoe.setText("收起");
					mState=SPREAD_STATE;
				}	
			}
		});
		
		
		ju=(TextView) findViewById(R.id.juli);
         TextView jul = (TextView) findViewById(R.id.julizi);
        // Only the exact string "9000.0km" is replaced; any other value, including null, is shown
        // as received.
        if( juli != null && "9000.0km".equals(juli))
		{
		  ju.setText(">1000km");
		}
		else
		{
		ju.setText(juli);
		}
		mUserLabelXCFlowLayout = (XCFlowLayout) this
				.findViewById(R.id.user_my_labels_layout);

		// 添加信息标签
		mUserLabels = new TextView[mUserLabelXCFlowLayout.getChildCount()];
		for (int i = 0; i < mUserLabelXCFlowLayout.getChildCount(); i++) {
			mUserLabels[i] = (TextView) mUserLabelXCFlowLayout.getChildAt(i);
		}

		mUserInfoXCFlowLayout = (XCFlowLayout) findViewById(R.id.user_my_info_labels_XCFlowLayout);
		mUserInfo = new TextView[mUserInfoXCFlowLayout.getChildCount()];
		for (int i = 0; i < mUserInfoXCFlowLayout.getChildCount(); i++) {
			mUserInfo[i] = (TextView) mUserInfoXCFlowLayout.getChildAt(i);
		}

		mUserImghListView = (HorizontalListView) findViewById(R.id.user_img_horizon_listview);
		mUserImghListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// 点击图片进入大图浏览
								ImageItem curImageItem = Bimp.tempSelectBitmap
										.get(position);

								// The viewer opens only for items whose mType is 1, and only when
								// Bimp reports at least one image; otherwise the tap does nothing.
								if (curImageItem.mType == 1)
								{
									if (Bimp.getImgCount() > 0) {
										Intent intent=new Intent();

										intent.putExtra("position", position);
										intent.setClass(UsersDetailInfoActivity.this, PictureViewerActivity.class);
										startActivity(intent);
									}
								}

							}
						});
		

	   // Reflects the follow state passed in by the launching screen; onClickAttention later
	   // changes only the icon, not this field.
	   if(guanzhus == 1)
	   {
		   guans.setImageResource(R.drawable.guanzhudae);
	   }else
	   {
		   guans.setImageResource(R.drawable.meiyouguan);
	   }
		//设置用户头像
		mIvAvatar=(ImageView)findViewById(R.id.top_avatar);
		m_nickTextview.setText(mNick);
		setAvatar(mIvAvatar);
		// Called last, so the loading dialog and the views it fills are already in place.
		getUserDataByUserTel(mUserTel);
	  
	}

	/**
	 * Reads the profile identity from the intent and also writes it to the private "data"
	 * preferences under "hxid", "nick", "avatar", "is" and "guanzhus". commit writes
	 * synchronously, so the values are stored before onCreate continues. A missing "guanzhu" extra
	 * defaults to 0.
	 */
	public void initData() {
		Intent intent = getIntent();
		mUserTel = intent.getStringExtra("usertel");
		mNick = intent.getStringExtra("nick");
		mAvatar = intent.getStringExtra("avatar");
		juli =intent.getStringExtra("juli");
		guanzhus = intent.getIntExtra("guanzhu", 0);
		SharedPreferences pref = getSharedPreferences(
					"data", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		 editor.putString("hxid", mUserTel);
		 editor.putString("nick", mNick);
		 editor.putString("avatar", mAvatar);
		 editor.putString("is", juli);
		 editor.putInt("guanzhus", guanzhus);
		editor.commit();
	}

	/**
	 * Reads the profile that getUserDataByUserTel stored under mUserTel and pushes each part to
	 * the screen. A missing cache entry or a missing part is skipped, leaving the matching views
	 * as they were.
	 */
	public void updateData() {
			UserInfoManager.UserInfo uif = UserInfoManager.getInstance()
					.getUserInfo(mUserTel);
			if (uif != null) {
				PersonalInfo pi = uif.mPersonalInfo;
				ConditionInfo ci = uif.mConditionInfo;
				if (pi != null) {
					updateLabels(pi);
					updateUserInfoLabels(pi);
					updateUserImgsData(pi);
				}
				if (ci != null) {
					updateUserCondition(ci);
				}
			}
	}

	/**
	 * Shows the first N labels and hides the remaining slots. Example: with 5 child views and 2
	 * labels, slots 0 and 1 get text and become visible, and slots 2 to 4 are set to GONE.
	 */
	public void updateLabels(PersonalInfo pi) {
		for (int i = 0; i < mUserLabelXCFlowLayout.getChildCount(); ++i) {
			if (i < pi.mLabelsList.size()) {
				mUserLabels[i].setText(pi.mLabelsList.get(i));
				mUserLabels[i].setVisibility(View.VISIBLE);
			} else {
				mUserLabels[i].setVisibility(View.GONE);
			}
		}
	}

	public void updateUserInfoLabels(PersonalInfo pi) {
		// i is the next free slot. It advances only when a value is placed, so the values that are
		// shown pack to the left in the order workplace, age, height, job, salary. Example: a
		// blank workplace, age "25" and height "170" put "25" in slot 0 and "170" in slot 1. Empty
		// strings and "未编辑" are skipped, and slots left over keep their visibility from the
		// layout.
		int i = 0;
		if (i < mUserInfoXCFlowLayout.getChildCount()
				&& !pi.getWorkingPlace().equals("")
				&& !pi.getWorkingPlace().equals("未编辑")) {
			mUserInfo[i].setText(pi.getWorkingPlace());
			mUserInfo[i].setVisibility(View.VISIBLE);
			i++;
		}
		if (i < mUserInfoXCFlowLayout.getChildCount() && !pi.getAge().equals("")
				&& !pi.getAge().equals("未编辑")) {
			mUserInfo[i].setText(pi.getAge());
			mUserInfo[i].setVisibility(View.VISIBLE);
			i++;
		}
		if (i < mUserInfoXCFlowLayout.getChildCount()
				&& !pi.getHeight().equals("") && !pi.getHeight().equals("未编辑")) {
			mUserInfo[i].setText(pi.getHeight());
			mUserInfo[i].setVisibility(View.VISIBLE);
			i++;
		}
		if (i < mUserInfoXCFlowLayout.getChildCount() && !pi.getJob().equals("")
				&& !pi.getJob().equals("未编辑")) {
			mUserInfo[i].setText(pi.getJob());
			mUserInfo[i].setVisibility(View.VISIBLE);
			i++;
		}
		if (i < mUserInfoXCFlowLayout.getChildCount()
				&& !pi.getSalary().equals("") && !pi.getSalary().equals("未编辑")) {
			mUserInfo[i].setText(pi.getSalary());
			mUserInfo[i].setVisibility(View.VISIBLE);
			i++;
		}

	}

	/**
	 * Fills the four visible condition fields and keeps the full set of partner conditions for the
	 * mZe click handler.
	 */
	public void updateUserCondition(ConditionInfo ci) {
		m_ageTextview.setText(ci.getAge());
		m_heightTextview.setText(ci.getHeight());
		m_workingPlaceTextview.setText(ci.getWorkingPlace());
		m_marryInfoTextview.setText(ci.getMarryInfo());
		
		nianlin = ci.getAge();
		shengao = ci.getHeight();
		yueshouru = ci.getSalary();
		shifouche = ci.getCarInfo();
		shifoufang = ci.getHouseInfo();
		xueli = ci.getDegree();
		tixing = ci.getBody();
		hunyin = ci.getMarryInfo();
		gongzuodi = ci.getWorkingPlace();
		youwuhaizi = ci.getHaveBaby();
		shifouxiangyao = ci.getWantBaby();
		shifouchouyan = ci.getSmokeInfo();
		hejiu = ci.getDrinkInfo();
		jiguan = ci.getHomeTown();
	}

	/**
	 * Besides the photos, this stores the personal fields that the mCha click handler forwards,
	 * and yongid, which report sends as the reported account.
	 */
	void updateUserImgsData(PersonalInfo pi) {
		name = pi.getNick();
		yongid = pi.getmRegID();
		work = pi.getWorkingPlace();
		money = pi.getSalary();
		zhufang = pi.getHouseInfo();
		maiche = pi.getCarInfo();
		hometown = pi.getHomeTown();
		mingzu = pi.getNation();
		tizhong = pi.getWeight();
		body = pi.getBody();
		smoke = pi.getSmokeInfo();
		drink = pi.getDrinkInfo();
		havexiaohai = pi.getHaveBaby();
		wantxiaohai = pi.getWantBaby();
		jiehun = pi.getMarryInfo();
		heshijiehun = pi.getMarryTime();
		zhiye = pi.getJob();
		// Clears the shared static list before refilling it, so pictures from a previously viewed
		// user do not remain; every item is marked as coming from the network.
		Bimp.clear();
		for (int i = 0; i < pi.mPictrueList.size(); i++) {
			ImageItem imgItem = new ImageItem();
			imgItem.imagePath = pi.mPictrueList.get(i);
			imgItem.mBfromIntenet = true;
			Bimp.tempSelectBitmap.add(imgItem);
		}
		if (pi.mPictrueList.isEmpty()) {
			mUserPicNoticeText.setVisibility(View.VISIBLE);
		} else {
			mUserPicNoticeText.setVisibility(View.GONE);
		}
		
		// A new adapter is built on every refresh over the same shared list.
		mUserImghListViewAdapter = new PostImgAdapter(this, Bimp.tempSelectBitmap);

		mUserImghListView.setAdapter(mUserImghListViewAdapter);
	}

	// 获取用户资料根据用户id
	public void getUserDataByUserTel(String uid) {
		// 加载等待提示信息
		mLoadingDialog.setMessage("正在获取数据...");
		mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 显示等待提示信息
		mLoadingDialog.show();
		mLoadingDialog.setCanceledOnTouchOutside(false); // 不能点击屏幕以外的部分取消进度框
		mLoadingDialog.setCancelable(false); // 不响应返回键
		
		Map<String, String> map = new HashMap<>();
		map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
		// "usertel" is the viewer's own id and "requestUserTel" the profile being viewed.
		map.put("requestUserTel", uid);
		LoadDataFromServer registerTask = new LoadDataFromServer(
				UsersDetailInfoActivity.this, Constant.URL_Get_User_Info,
				map);
		registerTask.getData(new LoadDataFromServer.DataCallBack() {
			@SuppressLint("ShowToast")
			@Override
			public void onDataCallBack(JSONObject data) {
				mLoadingDialog.dismiss();
				try {
					if (data != null && data.has("code")) {
						int code = data.getInt("code");
						if (code == 1) {
							JSONObject myInfoJson = null;
							if (data.has("myInfo"))
								myInfoJson = data.getJSONObject("myInfo");
							JSONObject myConditionJson = null;
							if (data.has("myCondition"))
								myConditionJson = data.getJSONObject("myCondition");
							// The signature is shown even when "myCondition" is missing, and is
							// cleared to an empty string when "myInfo" or its "signature" key is
							// absent.
							String s = myInfoJson != null && myInfoJson.has("signature")?myInfoJson.getString("signature"):"";
							dubai.setText(s);
							// The cache and screen update only when both parts are present; a
							// partial response leaves everything but the signature unchanged.
							if (myInfoJson != null && myConditionJson != null) {
								UserInfoManager.getInstance().addUserInfo(mUserTel, data);
								updateData();
							}
						} else if (code == 0) {
							// A code 0 response that carries "error" is ignored silently here.
							if (!data.has("error")) {
								Toast.makeText(UsersDetailInfoActivity.this,
										"服务器数据格式不对...", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(UsersDetailInfoActivity.this,
									"服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(UsersDetailInfoActivity.this,
								"服务器数据格式不对...", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(UsersDetailInfoActivity.this, "数据解析错误...",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}

	public void setAvatar(ImageView imageview) {
		// The default avatar is used while loading, for a null or empty URI such as a missing
		// "avatar" extra, and on failure. Downloads are cached on disk and drawn as a circle.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_useravatar)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_useravatar) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new CircleBitmapDisplayer(40))// 以圆形显示头像
				.build();
		ImageLoader.getInstance().displayImage(mAvatar, imageview, options);
	}

	public void onMyDetailInfoTabClicked(View view) {
		selectFragment(0);
	}

	public void onMyConditionTabClicked(View view) {
		selectFragment(1);
	}

	/**
	 * Both tab fragments are created together on first use and kept for the life of the activity;
	 * -1 means no tab has been shown yet.
	 */
	private Fragment[] m_fragments;
	private int mCurrentTabIndex = -1;

	/**
	 * 显示TA的资料（0）或择偶条件（1），和 MyDetailInfoActivity 一样隐藏/显示
	 */
	public void selectFragment(int index) {
		// index must be 0 or 1, the only slots in the array; any other value throws
		// ArrayIndexOutOfBoundsException.
		if (m_fragments == null) {
			m_fragments = new Fragment[] {new FragmentUserDetailInfo(mUserTel), new FragmentUserCondition(mUserTel)};
		}
		if (index == mCurrentTabIndex) {
			return;
		}
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		// On the first selection, every fragment the manager already holds, such as ones it
		// restored itself, is removed, so it cannot sit alongside the new instances in the
		// container.
		if (mCurrentTabIndex < 0) {
			for (Fragment restored : getSupportFragmentManager().getFragments()) trx.remove(restored);
		}
		if (mCurrentTabIndex >= 0) {
			trx.hide(m_fragments[mCurrentTabIndex]);
		}
		// Each fragment is added once; after that, switching tabs only hides and shows, which
		// keeps each fragment's state.
		if (!m_fragments[index].isAdded()) {
			trx.add(R.id.my_info_fragment_container, m_fragments[index]);
		}
		trx.show(m_fragments[index]).commit();
		mCurrentTabIndex = index;
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads the avatar file expected at /sdcard/loving/ plus mImageName, sending its path under
	 * "file" together with the viewer's uid. When the file does not exist, only a toast is shown
	 * and no request is made.
	 */
	public void uploadUserAvatar() {
		Map<String, String> map = new HashMap<>();
		File avatar = new File("/sdcard/loving/" + mImageName);
		if (avatar.exists()) {
			// 这里的key是服务器要求的参数名称与本地文件的名称，value：图片的本地路径
			map.put("file", "/sdcard/loving/" + mImageName);
			map.put("usertel", "" + MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
			LoadDataFromServer registerTask = new LoadDataFromServer(
					UsersDetailInfoActivity.this, Constant.URL_Get_User_Info,
					map);
			registerTask.getData(new LoadDataFromServer.DataCallBack() {
				@SuppressLint("ShowToast")
				@Override
				public void onDataCallBack(JSONObject data) {
					try {
						if (data == null || !data.has("code")) {
							Toast.makeText(UsersDetailInfoActivity.this,
									"服务器数据格式不对...", Toast.LENGTH_SHORT).show();
						} else {
							int code = data.getInt("code");
							if (code == 1) {
								Toast.makeText(
										UsersDetailInfoActivity.this
												.getApplicationContext(),
										"信息提交成功...", Toast.LENGTH_SHORT)
										.show();
							} else if (code == 0) {
								if (!data.has("error")) {
									Toast.makeText(UsersDetailInfoActivity.this,
											"服务器数据格式不对...", Toast.LENGTH_SHORT).show();
								} else {
									String error = data.getString("error");
									Toast.makeText(UsersDetailInfoActivity.this,
											error, Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(UsersDetailInfoActivity.this,
										"服务器繁忙请重试...", Toast.LENGTH_SHORT)
										.show();
							}
						}
					} catch (JSONException e) {
						Toast.makeText(UsersDetailInfoActivity.this,
								"数据解析错误...", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, "图片选择失败，请重新选择...",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void onClickChat(View view) {
		// Chat opens only for a non-null mUserTel that differs from the logged-in account; both
		// other cases show the same toast.
		if ((mUserTel != null)
				&& (!mUserTel.equals(DemoHelper.getInstance().getCurrentUsernName()))) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", mUserTel);
			intent.putExtra("nick", mNick);
			intent.putExtra("avatar", mAvatar);
			startActivity(intent);
		}
		else{
			Toast.makeText(this, "不能跟自己聊天", Toast.LENGTH_SHORT).show();
		}
	}
	// 查看用户空间
	public void onClickLook(View view) {
		// Passes the same three identity values that this screen received, without waiting for the
		// profile request.
		Intent intent = new Intent(this,UserZone.class);
		intent.putExtra("usertel", mUserTel);
		intent.putExtra("nick", mNick);
		intent.putExtra("avatar", mAvatar);
		startActivity(intent);

	}

	/**
	 * Sends a report with the viewer's registration id, the viewed user's yongid, which stays null
	 * until the profile has loaded, and the reason text chosen in SelectPopuWindow.
	 */
	public void report(String reason){
		Map<String, String> map = new HashMap<>();
		map.put("report_regId", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getmRegID());
		map.put("beReport_regId",yongid);
		map.put("report_content",reason);
		LoadDataFromServer registerTask = new LoadDataFromServer(
				UsersDetailInfoActivity.this, "http://app.example/Home/Interact/report",
				map);
		registerTask.getData(new LoadDataFromServer.DataCallBack() {
			@SuppressLint("ShowToast")
			@Override
			public void onDataCallBack(JSONObject data) {
				try {
					if (data != null && data.has("code")) {
						int code = data.getInt("code");
						if (code == 1) {
							// On success the message shown is the response's "error" text; if that
							// key is missing, getString throws and the catch below shows the
							// parse-error toast.
							Toast.makeText(UsersDetailInfoActivity.this, data.getString("error"),  Toast.LENGTH_SHORT).show();
						} else if (code == 0) {

							if (!data.has("error")) {
								Toast.makeText(UsersDetailInfoActivity.this,
										"服务器数据格式不对...", Toast.LENGTH_SHORT).show();
							} else {
								String error = data.getString("error");
								Toast.makeText(UsersDetailInfoActivity.this,
										error, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(UsersDetailInfoActivity.this,
									"服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(UsersDetailInfoActivity.this,
								"服务器数据格式不对...", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(UsersDetailInfoActivity.this, "数据解析错误...",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}

	// 关注
	public void onClickAttention(View view) {
		final Map<String, String> map = new HashMap<>();
		// This request identifies the viewer by the chat login name, while the other requests here
		// use the uid from MyInfoManager.
		map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
		map.put("requestUserTel", mUserTel);
		LoadDataFromServer registerTask = new LoadDataFromServer(
				UsersDetailInfoActivity.this, Constant.URL_Add_To_Ilike,
				map);
		registerTask.getData(new LoadDataFromServer.DataCallBack() {
			@SuppressLint("ShowToast")
			@Override
			public void onDataCallBack(JSONObject data) {
				try {
					if (data != null && data.has("code")) {
						int code = data.getInt("code");
						if (code == 1) {
			                Toast.makeText(UsersDetailInfoActivity.this, "关注成功...",  Toast.LENGTH_SHORT).show();
			                // Only the icon changes on success or on a code 0 error; guanzhus
			                // keeps the value it had at launch.
			                guans.setImageResource(R.drawable.guanzhudae);
						} else if (code == 0) {

							if (!data.has("error")) {
								Toast.makeText(UsersDetailInfoActivity.this,
										"服务器数据格式不对...", Toast.LENGTH_SHORT).show();
							} else {
								String error = data.getString("error");
								guans.setImageResource(R.drawable.meiyouguan);
								Toast.makeText(UsersDetailInfoActivity.this,
										error, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(UsersDetailInfoActivity.this,
									"服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(UsersDetailInfoActivity.this,
								"服务器数据格式不对...", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(UsersDetailInfoActivity.this, "数据解析错误...",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Full-screen report menu anchored to the bottom of the given view. It shows itself as soon as
	 * it is constructed; each reason button sends one report and closes the menu, and the cancel
	 * button only closes it.
	 */
	public class SelectPopuWindow extends PopupWindow {

		private int ReuestCode;
		private Context context;

		public SelectPopuWindow(final Context mContext, View parent, int requestCode) {
			super();
			ReuestCode = requestCode;
			context = mContext;
			View view = View.inflate(mContext, R.layout.jubao,null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);

			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// A background drawable is set together with focusable and outside-touchable, so a
			// touch outside the content or the back key dismisses the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// The popup is shown before the buttons are looked up; the listeners are attached
			// immediately afterwards, on the same thread.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button seqing = (Button) view.findViewById(R.id.seqing);

			Button xujiaxinxi = (Button) view.findViewById(R.id.xujiaxinxi);

			Button huntuo = (Button) view.findViewById(R.id.huntuo);

			Button saoraoguanggao = (Button) view.findViewById(R.id.saoraoguanggao);

			Button zhapian = (Button) view.findViewById(R.id.zhapian);

			Button qita = (Button) view.findViewById(R.id.qita);

			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

			seqing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each reason button passes a fixed text to report and then dismisses; the
					// report request goes on after the popup closes, and its toast is shown by the
					// activity.
					report("色情交易");
					dismiss();
				}
			});
			xujiaxinxi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					report("头像、资料虚假或假冒");
					dismiss();
				}
			});
			huntuo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					report("婚托、饭托、酒托");
					dismiss();
				}
			});
			saoraoguanggao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					report("骚扰广告");
					dismiss();

				}
			});
			zhapian.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					report("诈骗钱财、虚拟中奖信息");
					dismiss();
				}
			});
			qita.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					report("其他");
					dismiss();

				}
			});

			bt3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes the menu without sending anything.
					dismiss();
				}
			});

		}
	}

}
