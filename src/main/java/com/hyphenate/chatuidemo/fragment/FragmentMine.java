/*
 * Builds the "mine" profile tab: it inflates a fixed layout, fills it from the profile held by
 * MyInfoManager, and routes taps to other activities, WeChat sharing or server calls.
 * onActivityCreated runs initView once, which reads VIP flags and privacy settings, decides which
 * switches and rows are interactive, and wires listeners; updateData then writes the nickname.
 * Each switch change and the exclusive-VIP close posts the user's uid as "usertel" through
 * LoadDataFromServer, whose callback maps the JSON "code" to a toast. The avatar is loaded again
 * on every onStart, from a remote URL or from a local PNG under /sdcard/loving named after the
 * current user.
 */
package com.hyphenate.chatuidemo.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.ContactMediumActivity;
import com.hyphenate.chatuidemo.ui.HuoDongActivity;
import com.hyphenate.chatuidemo.ui.MyDetailInfoActivity;
import com.hyphenate.chatuidemo.ui.SettingActivity;
import com.hyphenate.chatuidemo.ui.StoreActivity;
import com.hyphenate.chatuidemo.ui.XianXiaActivity;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.chatuidemo.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for most rows; onClick tells them apart by view id, so any row
 * registered with this must have its id handled there.
 */
public class FragmentMine extends FragmentBase implements OnClickListener {

	RelativeLayout mMemberCenter;		// 会员中心
	RelativeLayout mdetailedInfo;		//个人详情
	RelativeLayout mMenDian;		//线下约会
	RelativeLayout mSetting;       //设置
	
	RelativeLayout fengxiangs;
	TextView pengyouquan;
	TextView haoyou;
	TextView quxiao;
	

	RelativeLayout  mZhuanshu;
	RelativeLayout mContactUs;	// 联系我们
	ImageView mIvAvatar;
	ImageView mpvip;
	ImageView mrvip;
	ImageView mzvip;
	ImageView mZhuanGuan;
	Switch switchyin;
	Switch switchcha;
	RelativeLayout xianxia;
    TextView shenhe;
	RelativeLayout mYin;
	RelativeLayout mZi;
	TextView mNickTextView = null;
	/**
	 * Privacy setting strings copied from the profile in initView; only the exact value "y" counts
	 * as on, anything else as off.
	 */
	String p_yin;
	String p_zi;
	String r_yin ;
	String r_zi;
	/**
	 * The profile uid, sent as "usertel" in every server request made from this fragment.
	 */
	String phone;
	/**
	 * WeChat API handle, created and registered in initView and used later by both share buttons,
	 * so sharing only works after initView has run.
	 */
	private IWXAPI api;
	/**
	 * VIP flags from the profile, where only the value 1 counts as active; vip may instead come
	 * from local preferences (see initView).
	 */
	int vip;
	int rvip;
	int zvip;
	
	/**
	 * Only inflates the layout; every findViewById waits for onActivityCreated, when getView() is
	 * no longer null.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must run before updateData, because updateData writes to mNickTextView, which initView
		// looks up.
		initView();
		
		updateData();
	}
	
	/**
	 * Reads the profile through MyInfoManager many times and dereferences getView() throughout, so
	 * it needs a loaded profile and an inflated view.
	 */
	void initView(){
		api = WXAPIFactory.createWXAPI(this.m_context, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		mpvip = (ImageView) getView().findViewById(R.id.pvip);
		mrvip = (ImageView) getView().findViewById(R.id.rvip);
		mzvip = (ImageView) getView().findViewById(R.id.zvip);
		mYin = (RelativeLayout) getView().findViewById(R.id.yinfang);
		mZi = (RelativeLayout) getView().findViewById(R.id.bufang);
		mZhuanGuan = (ImageView) getView().findViewById(R.id.zhuanguan);
		
		
		
		xianxia = (RelativeLayout) getView().findViewById(R.id.rl_xianxia_icon);
		xianxia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						HuoDongActivity.class);
				startActivity(intent);
			}
		});
		
		shenhe = (TextView) getView().findViewById(R.id.textViewse);
		// The review label is hidden only for the first literal; the second literal is shown as
		// is, and any other value, null included, shows the rejection text.
		String shen = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getShenHe();
		if ("通过".equals(shen)) {
			shenhe.setVisibility(View.GONE);
		}else if ("头像审核中".equals(shen)) {
			shenhe.setText("头像审核中");
			shenhe.setVisibility(View.VISIBLE);
		}else {
			shenhe.setText("审核未通过");
			shenhe.setVisibility(View.VISIBLE);
		}
		
		
		
		// Values are only printed here; p_yin later sets switchyin, and p_zi or r_zi sets
		// switchcha.
		p_yin = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getPvip_invisible();
		System.out.println("---------------------------pyin--"+p_yin);
		r_yin = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getRvip_invisible();
		System.out.println("---------------------------r_yin--"+r_yin);
		p_zi = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getPvip_hideInfo();
		r_zi = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getRvip_hideInfo();
		phone = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid();
		switchyin = (Switch) getView().findViewById(R.id.switch1);
		rvip = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getrVIP();
		vip = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getVip();
		zvip = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getzVIP();
		// When the profile reports neither vip nor rvip, a locally stored "pvip" int from the
		// "data" preferences is used instead, defaulting to 0. For example, profile vip 0, rvip 0
		// and a stored pvip of 1 make vip 1, which unlocks switchyin below.
		if (vip == 0 && rvip == 0 ) {
			vip = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getInt("pvip", 0);
		}
		// Without either VIP, switchyin stops taking clicks and both the yinfang and bufang rows
		// send the user to StoreActivity instead.
		if (rvip == 0 && vip == 0 ) {
			switchyin.setClickable(false);
			mYin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							StoreActivity.class);
					startActivity(intent);
				}
			});
			
			mZi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							StoreActivity.class);
					startActivity(intent);
				}
			});
		}else {
			switchyin.setClickable(true);
		}
		
		// The checked state is set before the listener is attached below, so restoring the saved
		// value does not fire a server request.
		if (p_yin.equals("y")) {
			switchyin.setChecked(true);
		}else {
			switchyin.setChecked(false);
		}
		
		// Both the on and off paths post the same map, holding only usertel, to the same
		// setInvisible endpoint; the new checked state itself is not sent.
		switchyin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("usertel", phone);
					LoadDataFromServer task = new LoadDataFromServer(
							m_context,
							"http://api.example/Home//Vip/setInvisible",
							map);
					// The callback runs whatever the outcome: null means no usable response;
					// otherwise "code" 1 and 0 toast the server's text and any other value gets a
					// generic retry toast.
					task.getData(new LoadDataFromServer.DataCallBack() {
						@Override
						public void onDataCallBack(JSONObject data) {
							try {
								if (data == null) {
									Toast.makeText(m_context, "隐身访问失败", 0).show();
								} else {
									// A missing "code" key leaves -1, which falls to the retry
									// toast. For example, {} gives -1 and the busy message, while
									// {"code":0} with no "error" gives the format message.
									int code = -1;
									if (data.has("code"))
										code = data.getInt("code");

									if (code == 1) {
										Toast.makeText(m_context,
												data.getString("error"), 0)
												.show();
									} else if (code == 0) {
										if (!data.has("error"))
											Toast.makeText(m_context,
													"服务器数据格式不对...", 0)
													.show();
										else {
											String error = data.getString("error");
											Toast.makeText(m_context,
													error, 0).show();
										}
									} else {
										Toast.makeText(m_context,
												"服务器繁忙请重试...", 0)
												.show();
									}
								}
							} catch (JSONException e1) {
								Toast.makeText(m_context, "数据解析错误...", 0).show();
								e1.printStackTrace();
							}
						}
					});
						
				}else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("usertel", phone);
					LoadDataFromServer task = new LoadDataFromServer(
							m_context,
							"http://api.example/Home//Vip/setInvisible",
							map);
					task.getData(new LoadDataFromServer.DataCallBack() {
						@Override
						public void onDataCallBack(JSONObject data) {
							try {
								if (data == null) {
									Toast.makeText(m_context, "隐身访问失败", 0).show();
								} else {
									int code = -1;
									if (data.has("code"))
										code = data.getInt("code");

									if (code == 1) {
										Toast.makeText(m_context,
												data.getString("error"), 0)
												.show();
									} else if (code == 0) {
										if (!data.has("error"))
											Toast.makeText(m_context,
													"服务器数据格式不对...", 0)
													.show();
										else {
											String error = data.getString("error");
											Toast.makeText(m_context,
													error, 0).show();
										}
									} else {
										Toast.makeText(m_context,
												"服务器繁忙请重试...", 0)
												.show();
									}
								}
							} catch (JSONException e1) {
								Toast.makeText(m_context, "数据解析错误...", 0).show();
								e1.printStackTrace();
							}
						}
					});
				}
			}
		});

		
		// Each badge is shown only when its flag is exactly 1 and hidden for any other value, 0
		// included.
		if (1 == vip) {
			mpvip.setVisibility(View.VISIBLE);		
		}else {
			mpvip.setVisibility(View.GONE);
		}
		if (1 == zvip) {
			mzvip.setVisibility(View.VISIBLE);		
		}else {
			mzvip.setVisibility(View.GONE);
		}
		if (1 == rvip) {
			mrvip.setVisibility(View.VISIBLE);		
		}else {
			mrvip.setVisibility(View.GONE);
		}

		switchcha = (Switch) getView().findViewById(R.id.switch2);
		// Uses the r-tier value when rvip is 1 and the p-tier value otherwise. For example, rvip 1
		// with r_zi "y" checks the switch even if p_zi is "n".
		switchcha.setChecked("y".equals(rvip == 1 ? r_zi : p_zi));
		// With no active tier, switchcha gets no change listener at all, so toggling it can never
		// reach setHideInfo.
		if (vip != 1 && rvip != 1 && zvip != 1) {
			switchcha.setClickable(false);
		}else {
			// Like switchyin, both states post the same usertel-only map to setHideInfo; only the
			// failure toast text differs from the invisible calls.
			switchcha.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("usertel", phone);
						LoadDataFromServer task = new LoadDataFromServer(
								m_context,
								"http://api.example/Home//Vip/setHideInfo",
								map);
						task.getData(new LoadDataFromServer.DataCallBack() {
							@Override
							public void onDataCallBack(JSONObject data) {
								try {
									if (data == null) {
										Toast.makeText(m_context, "访问失败", 0).show();
									} else {
										int code = -1;
										if (data.has("code"))
											code = data.getInt("code");

										if (code == 1) {
											Toast.makeText(m_context,
													data.getString("error"), 0)
													.show();
										} else if (code == 0) {
											if (!data.has("error"))
												Toast.makeText(m_context,
														"服务器数据格式不对...", 0)
														.show();
											else {
												String error = data.getString("error");
												Toast.makeText(m_context,
														error, 0).show();
											}
										} else {
											Toast.makeText(m_context,
													"服务器繁忙请重试...", 0)
													.show();
										}
									}
								} catch (JSONException e1) {
									Toast.makeText(m_context, "数据解析错误...", 0).show();
									e1.printStackTrace();
								}
							}
						});
							
					}else {
						Map<String, String> map = new HashMap<String, String>();
						map.put("usertel", phone);
						LoadDataFromServer task = new LoadDataFromServer(
								m_context,
								"http://api.example/Home//Vip/setHideInfo",
								map);
						task.getData(new LoadDataFromServer.DataCallBack() {
							@Override
							public void onDataCallBack(JSONObject data) {
								try {
									if (data == null) {
										Toast.makeText(m_context, "访问失败", 0).show();
									} else {
										int code = -1;
										if (data.has("code"))
											code = data.getInt("code");

										if (code == 1) {
											Toast.makeText(m_context,
													data.getString("error"), 0)
													.show();
										} else if (code == 0) {
											if (!data.has("error"))
												Toast.makeText(m_context,
														"服务器数据格式不对...", 0)
														.show();
											else {
												String error = data.getString("error");
												Toast.makeText(m_context,
														error, 0).show();
											}
										} else {
											Toast.makeText(m_context,
													"服务器繁忙请重试...", 0)
													.show();
										}
									}
								} catch (JSONException e1) {
									Toast.makeText(m_context, "数据解析错误...", 0).show();
									e1.printStackTrace();
								}
							}
						});
					}
				}
			});
			
		}
		
		
		
	
		
		// The rows below share this fragment's onClick; fengxiang and the rest are told apart
		// there by id.
		mZhuanshu = (RelativeLayout) getView().findViewById(R.id.zhuans_vip);
		mZhuanshu.setOnClickListener(this);
		
		mNickTextView = (TextView)getView().findViewById(R.id.tv_name);
		
		mdetailedInfo = (RelativeLayout) getView().findViewById(R.id.re_myinfo);
		mdetailedInfo.setOnClickListener(this);
		
		mMenDian = (RelativeLayout) getView().findViewById(R.id.xianxiamen);
		mMenDian.setOnClickListener(this);
		
		mMemberCenter = (RelativeLayout) getView().findViewById(R.id.rl_member_center);
		mMemberCenter.setOnClickListener(this);
		
		fengxiangs = (RelativeLayout)getView().findViewById(R.id.fengxiang);
		mSetting = (RelativeLayout) getView().findViewById(R.id.rl_set_icon);
		mSetting.setOnClickListener(this);
		fengxiangs.setOnClickListener(this);

		mContactUs = (RelativeLayout) getView().findViewById(R.id.rl_contact_us_icon);
		mContactUs.setOnClickListener(this);
		mIvAvatar = (ImageView) getView().findViewById(R.id.iv_avatar);
		// Loads the avatar once during setup; onStart loads it again each time the fragment
		// starts.
		setAvatar(mIvAvatar);
	}
	
	/**
	 * Depends on initView having set mNickTextView, so it cannot be called before
	 * onActivityCreated.
	 */
	public void updateData(){
		mNickTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNick());
	}
	
	/**
	 * Picks the source by the profile's avatar URL: null or empty reads the cached local PNG,
	 * while any other value goes to Universal Image Loader.
	 */
	public void setAvatar(ImageView imageview){
		
		String url = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar();
		if(url == null || url.equals("")){
			// The same path that myImageLoadListener writes to. If the file is missing or cannot
			// be decoded, the ImageView keeps whatever it already shows.
			String fileName = "/sdcard/loving/"+ DemoHelper.getInstance().getCurrentUsernName() + ".png";
			
			if(DemoApplication.isFileExists(fileName)){
				Bitmap image = BitmapFactory.decodeFile(fileName);
				if(image != null){
					imageview.setImageBitmap(image);
				}
			}
		}
		else{		
			// The default avatar is shown for an empty URI or a failed load, downloads are cached
			// on disk, and EXIF orientation is respected when decoding.
			DisplayImageOptions options = new DisplayImageOptions.Builder() 
	        .showImageForEmptyUri(R.drawable.default_useravatar) 
	        .showImageOnFail(R.drawable.default_useravatar) 
	        .cacheOnDisk(true) 
	        .considerExifParams(true)  
	        .build();
			ImageLoader.getInstance().displayImage(url,imageview,options);
		}
	}
	/**
	 * On a finished load it writes the bitmap to the per-user local path that setAvatar reads when
	 * the profile has no URL; the other callbacks do nothing.
	 */
	ImageLoadingListener myImageLoadListener = new ImageLoadingListener()
	{
		@Override
		public void onLoadingStarted(String imageUri, View view) 
		{
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
		{
		}		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bm) 
		{
			// bm就是这张图，如果要保存，就在这里吧它保存到SDCard上
			if (bm != null){
				String fileName = "/sdcard/loving/"+ DemoHelper.getInstance().getCurrentUsernName() + ".png";
				saveBitmap(fileName, bm);
			}
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) 
		{
		}
	};
	
	/**
	 * Replaces any existing file at fileName. Failures are only printed, so callers get no signal
	 * that nothing was written.
	 */
	public void saveBitmap(String fileName,Bitmap bm){
		File f = new File(fileName);
		if(f.exists())
			f.delete();
		
		try {
			FileOutputStream out = new FileOutputStream(f);
			// PNG is lossless, so the quality argument 90 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs after onActivityCreated and again each time the fragment comes back, so an avatar
	 * changed elsewhere shows up without rebuilding the view.
	 */
	public void onStart(){
		super.onStart();
		Log.e("==============================================", "onStart");
		mIvAvatar = (ImageView) getView().findViewById(R.id.iv_avatar);
		setAvatar(mIvAvatar);
	}
	
	@Override
	public void onClick(View v) {
		// Each branch starts a different activity or dialog; an id with no branch, or an empty
		// branch, does nothing.
		if (v.getId() == R.id.re_myinfo) {
			Intent intent = new Intent(getActivity(),
					MyDetailInfoActivity.class);
			startActivity(intent);
		}else if (v.getId() == R.id.fengxiang) {
			
		     
			// The share sheet is inflated without a parent and used as the dialog's whole content.
			RelativeLayout root = (RelativeLayout) LayoutInflater.from(
					m_context).inflate(R.layout.fenxiangapp, null);
			final Dialog dialog = new AlertDialog.Builder(m_context).create();
			// Not cancelable, so back or an outside tap won't close it; only the cancel button's
			// dismiss does.
			dialog.setCancelable(false);
			dialog.show();
			// The content is replaced after show(), when the AlertDialog window already exists;
			// the share buttons are looked up in root, not in the fragment view.
			dialog.getWindow().setContentView(root);
			pengyouquan = (TextView) root.findViewById(R.id.butonn2s);
			haoyou = (TextView) root.findViewById(R.id.butonn3s);
			quxiao = (TextView) root.findViewById(R.id.butonn4s);	
			
			pengyouquan.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					// Sends a web-page card with a fixed link, title, description and
					// launcher-icon thumbnail, the thumbnail encoded to bytes through
					// Util.bmpToByteArray.
					WXWebpageObject webpage = new WXWebpageObject();
				    webpage.webpageUrl = "http://api.example/Home/Promotion/shareAppUrl";
				    WXMediaMessage msg = new WXMediaMessage(webpage);
				    msg.title = "相识园太靠谱忍不住想分享给你";
				    msg.description = "相识园用户真实靠谱，忍不住的想要分享给你。快来和我一起脱单吧！";
				    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				    msg.thumbData = Util.bmpToByteArray(thumb, true); 
				    SendMessageToWX.Req req = new SendMessageToWX.Req();
				    req.transaction = buildTransaction("webpage");
				    req.message = msg;
				    // The timeline scene posts to moments; the otherwise identical haoyou handler
				    // below uses the session scene to send to a single chat.
				    req.scene = SendMessageToWX.Req.WXSceneTimeline;
				    api.sendReq(req);
				 }});
			
			haoyou.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					WXWebpageObject webpage = new WXWebpageObject();
				    webpage.webpageUrl = "http://api.example/Home/Promotion/shareAppUrl";
				    WXMediaMessage msg = new WXMediaMessage(webpage);
				    msg.title = "相识园太靠谱忍不住想分享给你";
				    msg.description = "相识园用户真实靠谱，忍不住的想要分享给你。快来和我一起脱单吧！";
				    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				    msg.thumbData = Util.bmpToByteArray(thumb, true); 
				    SendMessageToWX.Req req = new SendMessageToWX.Req();
				    req.transaction = buildTransaction("webpage");
				    req.message = msg;
				    req.scene = SendMessageToWX.Req.WXSceneSession;
				    api.sendReq(req);
				 }});
			
			// The only way to close the non-cancelable share dialog.
			quxiao.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}});
			
		}else if (v.getId() == R.id.rl_set_icon) {
			Intent intent = new Intent(getActivity(),
					SettingActivity.class);
			startActivity(intent);
		}else if (v.getId() == R.id.rl_member_center) {
			Intent intent = new Intent(getActivity(),
					StoreActivity.class);
			// Passes the current rvip and zvip flags to the store under the keys "rVIP" and
			// "zvip".
			intent.putExtra("rVIP", rvip);
			intent.putExtra("zvip", zvip);
			startActivity(intent);
		}else if (v.getId() == R.id.rl_contact_us_icon) {
			Intent intent = new Intent(getActivity(),
					ContactMediumActivity.class);
			startActivity(intent);
		}else if (v.getId() == R.id.rl_authentication) {
		
		}else if (v.getId() == R.id.xianxiamen) {
			Intent intent = new Intent(getActivity(),
					XianXiaActivity.class);
			startActivity(intent);	
		}else if (v.getId() == R.id.zhuans_vip) {
			// Asks for confirmation first; closeZvip is requested only from the positive button,
			// and the negative button just dismisses.
			new AlertDialog.Builder(getActivity())
            .setMessage("关闭后下次再开通，需另行按照专属VIP收费")
            .setTitle("提示")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	Map<String, String> map = new HashMap<String, String>();
					map.put("usertel", phone);
					LoadDataFromServer task = new LoadDataFromServer(
							m_context,
							"http://api.example/Home//Vip/closeZvip",
							map);
					task.getData(new LoadDataFromServer.DataCallBack() {
						@Override
						public void onDataCallBack(JSONObject data) {
							try {
								// A null response restores the guanbiqian image; only code 1
								// switches mZhuanGuan to guanbihou, and codes 0 and others leave
								// the icon unchanged.
								if (data == null) {
									Toast.makeText(m_context, "关闭专属VIP失败", 0).show();
									mZhuanGuan.setImageResource(R.drawable.guanbiqian);
								} else {
									int code = -1;
									if (data.has("code"))
										code = data.getInt("code");

									if (code == 1) {
										Toast.makeText(m_context,
												data.getString("error"), 0)
												.show();
										mZhuanGuan.setImageResource(R.drawable.guanbihou);
									} else if (code == 0) {
										if (!data.has("error"))
											Toast.makeText(m_context,
													"服务器数据格式不对...", 0)
													.show();
										else {
											String error = data.getString("error");
											Toast.makeText(m_context,
													error, 0).show();
										}
									} else {
										Toast.makeText(m_context,
												"服务器繁忙请重试...", 0)
												.show();
									}
								}
							} catch (JSONException e1) {
								Toast.makeText(m_context, "数据解析错误...", 0).show();
								e1.printStackTrace();
							}
						}
					});
                   
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            })
            .create().show();
		}
	}
	
	/**
	 * Makes the WeChat transaction id unique per request by appending the current time in
	 * milliseconds. For example, type "webpage" at millisecond 1234 gives "webpage1234", and a
	 * null type gives "1234".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	/**
	 * Only delegates to the superclass; hiding and showing the tab does not refresh the nickname
	 * or the avatar.
	 */
	@Override
	public void onHiddenChanged(boolean hidden){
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
	
}
