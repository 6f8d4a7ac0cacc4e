/*
 * Binds a list of user records, held as JSONObjects, to list rows inflated from one item layout.
 * Each row keeps a ViewHolder in its tag, so recycled rows skip the view lookups. getView fills
 * the name, age, badges and avatar from each record's optional keys. It also wires two buttons
 * that post the current user name to the server through LoadDataFromServer. One button checks chat
 * permission before opening ChatActivity, and the other toggles a follow and reports the new state
 * with a GUANZHUCOUNT broadcast.
 */
package com.hyphenate.chatuidemo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示数据列表的adapter
 * 
 */
public class GuanZhuAdapter extends BaseAdapter {

	/**
	 * 上下文对象
	 */
	private Context mContext;
	/**
	 * listview 的 数据集合
	 */
	private List<JSONObject> mDatasList;
	/**
	 * 映射器
	 */
	private LayoutInflater mInflater;
	private int guanzhu;
	/**
	 * Holds the last code returned by the follow request and is written only in that request's
	 * callback.
	 */
	private int codes;
	/**
	 * Set through setTag. When it equals "me", a confirmed unfollow also removes that row from
	 * mDatasList and refreshes the list.
	 */
	private String Tag;
	MyImageLoadingListener mAnimateFirstListener;

	/**
	 * Keeps the caller's list itself, not a copy, so the rows removed here also disappear from the
	 * caller's list. Changes made elsewhere need a notifyDataSetChanged call.
	 */
	public GuanZhuAdapter(Context context, List<JSONObject> Datas) {
		this.mInflater = LayoutInflater.from(context);
		mContext = context;
		mDatasList = Datas;
	}

	/**
	 * 返回数组长度
	 */
	@Override
	public int getCount() {
		return mDatasList.size();
	}

	public Object getItem(int position) {
		return mDatasList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id moves to another record once earlier rows are
		// removed.
		return position;
	}

	/**
	 * 记录item 各部件 的 view
	 * 
	 */
	class ViewHolder {
		/** 头像 **/
		ImageView mIvAvatar;
		/** 名字 **/
		TextView mHtvName;
		/** 年龄 **/
		TextView mHtvAge;
		/** 性别 **/
		ImageView mIvGender;
		/** 签名 **/
		TextView mHtvSign;
		/** 发送消息按钮 **/
		ImageView mImgBtnSendMsg;
		/** 用户id **/
		String mUid = "";
		/** 房子 **/
		ImageView mIvHouse;
		/** 车 **/
		ImageView mIvCar;
		/** pvip **/
		ImageView  mPvip;
		/** zvip **/
		ImageView  mZvip;
		/** 工作地点 **/
		TextView mWorkingPlace;
		/** 学历 **/
		TextView mXueLi;
		/*** 收藏 */
		ImageView mImgBtnCollect;

		/** 薪酬 ***/
		TextView mHtvSalary;
	}
	
	private static class MyImageLoadingListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Captured for the click listeners below. They look up the record at this index when
		// clicked, not when the row is bound.
		final int curPosition = position;
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the root layout params from the item layout are not
			// applied against the ListView.
			convertView = mInflater.inflate(R.layout.listitem_guanzhu_laifang,
					null);
			holder = new ViewHolder();

			holder.mImgBtnSendMsg = (ImageView) convertView
					.findViewById(R.id.user_item_iv_send_msg_icon);
			
			holder.mImgBtnCollect = (ImageView) convertView
					.findViewById(R.id.user_item_iv_send_mail_icon);
			
			holder.mIvAvatar = (ImageView) convertView
					.findViewById(R.id.user_item_iv_avatar);

			holder.mIvHouse = (ImageView) convertView
					.findViewById(R.id.user_item_iv_icon_house);
			
			 holder.mPvip = (ImageView)  convertView.findViewById(R.id.imageView1);
			 
			 holder.mZvip = (ImageView)  convertView.findViewById(R.id.ImageView01);
			
			holder.mIvCar = (ImageView) convertView
					.findViewById(R.id.user_item_iv_icon_car);

			holder.mHtvName = (TextView) convertView
					.findViewById(R.id.user_item_htv_name);

			holder.mHtvAge = (TextView) convertView
					.findViewById(R.id.user_item_htv_age);

			holder.mWorkingPlace = (TextView) convertView
					.findViewById(R.id.user_item_htv_position);
			
			holder.mHtvSalary = (TextView) convertView
					.findViewById(R.id.user_item_htv_salary);
			
			holder.mXueLi = (TextView) convertView.findViewById(R.id.xue);

			holder.mHtvSign = (TextView) convertView
					.findViewById(R.id.user_item_htv_condition);

			// Storing the holder in the row's tag lets the else branch reuse the lookups when the
			// ListView hands back a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners are reassigned on every bind because a recycled row still carries the listener
		// from its previous position.
		holder.mImgBtnSendMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Map<String, String> map = new HashMap<String, String>();
				map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
				// Asks the server whether the current user may chat. The chat opens only on code
				// 1.
				LoadDataFromServer registerTask = new LoadDataFromServer(mContext, "http://api.example/Home/Vip/canChat", map);
				registerTask.getData(new LoadDataFromServer.DataCallBack() {

					@SuppressLint("ShowToast")
					@Override
					public void onDataCallBack(JSONObject data) {
						try {
							if (data != null) {
								if (data.has("code")) {
									int code = data.getInt("code");
									if (code == 1) {
										try {
											JSONObject json = mDatasList.get(curPosition);
											String userTel = "";
											if(json.has("usertel")){
												userTel = json.getString("usertel");
											}
											String name = "";
											if(json.has("nick")){
												name = json.getString("nick");
											}
											String avatar = "";
											if(json.has("avatar")){
												avatar = json.getString("avatar");
											}
											// Chatting with the signed-in user is refused with a
											// toast. Otherwise the extras carry the peer id, nick
											// and avatar read from the row's record.
											if(userTel != null && !userTel.equals(DemoHelper.getInstance().getCurrentUsernName())){
												Intent intent = new Intent(mContext, ChatActivity.class);
												// it is single chat
												intent.putExtra("userId", userTel);
												intent.putExtra("nick", name);
												intent.putExtra("avatar", avatar);
												mContext.startActivity(intent);
											}else{
												Toast.makeText(mContext, "不能跟自己聊天", 0).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else if (code == 0) {
										// Code 0 shows the server's error text when there is one,
										// and any other code is reported as a busy server.
										if (data.has("error")) {
											String error = data.getString("error");
											Toast.makeText(mContext, error, 0)
													.show();
										}else{
											Toast.makeText(mContext, "服务器数据格式不对...", 0).show();
										}
									} else {
										Toast.makeText(mContext, "服务器繁忙请重试...", 0).show();
									}
								} else {
									Toast.makeText(mContext, "服务器数据格式不对...", 0).show();
								}
							} else {
								Toast.makeText(mContext, "服务器数据格式不对...", 0).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "数据解析错误...", 0).show();
							e.printStackTrace();
						}
					
				}
				});
			}
		});
		
		final ViewHolder fholders = holder;
		// The position goes on the button's tag so the callback can remove exactly this row. For a
		// given bind it matches curPosition.
		holder.mImgBtnCollect.setTag(position);
		holder.mImgBtnCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				try {
					JSONObject json = mDatasList.get(curPosition);
					// Read when the click happens, so it holds the index from the row's latest
					// bind.
					final int pos = (Integer) v.getTag();
					String s = "";
					if(json.has("usertel")){
						s = json.getString("usertel");
					}
					
					Map<String, String> map = new HashMap<String, String>();
					map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
					map.put("requestUserTel", s);
					// Sends both the current user and the row's user. The server's reply decides
					// both the icon and the follow state that is broadcast.
					LoadDataFromServer registerTask = new LoadDataFromServer(mContext, "http://api.example/Home//Forum/addCollect", map);
					registerTask.getData(new LoadDataFromServer.DataCallBack() {
						
						@SuppressLint("ShowToast")
						@Override
						public void onDataCallBack(JSONObject data) {
							try {
								if(data != null){
									if(data.has("code")){
										int code = data.getInt("code");
										codes=code;
										System.out.println("---------------------------------333"+codes);
										// Code 1 shows the filled icon. The broadcast's guangzhu
										// extra is true only when the message reads as a
										// successful follow; any other message is treated as an
										// unfollow.
										if(code == 1){
											
											fholders.mImgBtnCollect.setImageResource(R.drawable.guanzhuda);
											Toast.makeText(mContext, data.getString("error"), 
													Toast.LENGTH_SHORT).show();
											
											if((data.getString("error")).equals("关注该用户成功")){
												
												Intent intent = new Intent();
												intent.putExtra("guangzhu", true);
												intent.setAction("GUANZHUCOUNT");
												mContext.sendBroadcast(intent);
											}else{
												
												Intent intent = new Intent();
												intent.putExtra("guangzhu", false);
												intent.setAction("GUANZHUCOUNT");
												mContext.sendBroadcast(intent);
												// On the "me" list an unfollow removes the row.
												// Later records shift up one index, and
												// notifyDataSetChanged rebinds them with their new
												// positions.
												if ("me".equals(Tag)) {
													mDatasList.remove(pos);
													notifyDataSetChanged();
												}
											}
										 
										} else if(code == 0){
											
											// Code 0 shows the empty icon. If the error text
											// reports a cancelled follow, it broadcasts false and
											// may remove the row; any other text broadcasts true.
											fholders.mImgBtnCollect.setImageResource(R.drawable.weiguanzhuda);
											if(!data.has("error")){
												Toast.makeText(mContext, "服务器数据格式不对...", 0).show();
											}else{
												String error = data.getString("error");
												Toast.makeText(mContext, error, 0).show();
												
												if(error.equals("取消关注成功")){
													Intent intent = new Intent();
													intent.putExtra("guangzhu", false);
													intent.setAction("GUANZHUCOUNT");
													mContext.sendBroadcast(intent);
													if ("me".equals(Tag)) {
														mDatasList.remove(pos);
														notifyDataSetChanged();
													}
												}else{
													Intent intent = new Intent();
													intent.putExtra("guangzhu", true);
													intent.setAction("GUANZHUCOUNT");
													mContext.sendBroadcast(intent);
												}
											}
										} else{
											Toast.makeText(mContext, "服务器繁忙请重试...", 0).show();
										}
									}else{
										Toast.makeText(mContext, "服务器数据格式不对...", 0).show();
									}
								}else{
									Toast.makeText(mContext, "服务器数据格式不对...", 0).show();
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "数据解析错误...", 0).show();
								e.printStackTrace();
							}
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		/************************************** 给控件赋值 ******************************/

		try {
			// Each value falls back to an empty string or 0 when its key is absent, so sparse
			// records simply hide the matching views.
			JSONObject json = mDatasList.get(position);
			String userTel = null;
			if(json.has("usertel")){
				userTel = json.getString("usertel");
			}
			holder.mUid = userTel;
			
			String time = "";
			if(json.has("time")){
				time = json.getString("time");
			}
			
			String name = "";
			if(json.has("nick")){
				name = json.getString("nick");
			}
			String avatar = "";
			if(json.has("avatar")){
				avatar = json.getString("avatar");
			}
			int house = 0;
			if(json.has("house")){
				house = json.getInt("house");
			}
			int car = 0;
			if(json.has("car")){
				car = json.getInt("car");
			}
			int vip = 0;
			if(json.has("pvip")){
				vip = json.getInt("pvip");
			}
			int zvip = 0;
			if(json.has("zvip")){
				zvip = json.getInt("zvip");
			}
			MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getrVIP();
			
			String age = "";
			if(json.has("age")){
				// A stored age such as "25" is shown as "25岁".
				age = json.getString("age")+"岁";
			}
			System.out.println("----------看返回的年龄--------->>>>>"+age);
			String workPlace = "";
			if(json.has("workingPlace")){
				workPlace = json.getString("workingPlace");
			}
			String salary = "";
			if(json.has("salary")){
				salary = json.getString("salary");
			}
			System.out.println("=============================1========"+salary);
			String want = "";
			if(json.has("condition")){
				want = json.getString("condition");
			}
			String zhiYe = "";
			if(json.has("job")){
				zhiYe = json.getString("job");
			}
			String height = "";
			if(json.has("height")){
				height = json.getString("height");
				
			}
			System.out.println("----------看返回的身高--------->>>>>"+height);
			
			String biaoqian = "";
			if(json.has("labels")){
				biaoqian = json.getString("labels");
			}
			
			System.out.println("----------看返回的标签--------->>>>>"+biaoqian);
			
			// The signed-in user's own gender, not the row's, decides whether the salary slot
			// shows salary or height.
			String xingbie=MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getGender();
			
			String xueli="";
			if(json.has("degree")){
				xueli = json.getString("degree");
				
			}
			System.out.println("===========================学历=="+xueli);
			
			int guanzhu = 0;
			if(json.has("collect")){
				guanzhu = json.getInt("collect");
			}
			System.out.println("----------------------guanzhu"+guanzhu);
			
			// A collect value other than 0 or 1 leaves whatever icon the recycled row showed last.
			if(guanzhu == 1){
				fholders.mImgBtnCollect.setImageResource(R.drawable.guanzhuda);
			} else if(guanzhu == 0){
				fholders.mImgBtnCollect.setImageResource(R.drawable.weiguanzhuda);
			}
			
			
			holder.mHtvName.setText(name);
			if(age!=""){
				holder.mHtvAge.setText(age);
				holder.mHtvAge.setVisibility(View.VISIBLE);
			}else{
				holder.mHtvAge.setVisibility(View.GONE);
			}
			// Empty or 未编辑 values hide the view, so a recycled row does not keep showing a value
			// from its previous record.
			if(!workPlace.equals("") && !workPlace.equals("未编辑")){
				holder.mWorkingPlace.setVisibility(View.VISIBLE);
				holder.mWorkingPlace.setText(workPlace);
			}else{
				holder.mWorkingPlace.setVisibility(View.GONE);
			}
			
			if(!xueli.equals("") && !xueli.equals("未编辑")){
				
				holder.mXueLi.setText(xueli);
				holder.mXueLi.setVisibility(View.VISIBLE);
			}else{
				holder.mXueLi.setVisibility(View.GONE);
			}
			
			
			
			// Both branches write the same mHtvSalary view. Women see the row's salary, and men
			// see the height with a cm suffix, so "170" becomes "170cm". Any other gender leaves
			// the view as it was last bound.
			if(xingbie.equals("女")){
				if(!salary.equals("") && !salary.equals("未编辑")){
					holder.mHtvSalary.setText(salary);
					holder.mHtvSalary.setVisibility(View.VISIBLE);
				}else{
					holder.mHtvSalary.setVisibility(View.GONE);
				}
			}
			
			if(xingbie.equals("男")){
				if(!height.equals("") && !height.equals("未编辑")){
					holder.mHtvSalary.setText(height+"cm");
					holder.mHtvSalary.setVisibility(View.VISIBLE);
				}else{
					holder.mHtvSalary.setVisibility(View.GONE);
				}
				
			}
			
			// Visibility depends on the condition value, but the text shown is the record's time
			// value.
			if(!want.equals("") && !want.equals("未编辑")){
				holder.mHtvSign.setVisibility(View.VISIBLE);
				holder.mHtvSign.setText(time);
				}else{
					holder.mHtvSign.setVisibility(View.GONE);
			}
			
			if(1 == house){
				holder.mIvHouse.setBackgroundResource(R.drawable.house_icon);
				holder.mIvHouse.setVisibility(View.VISIBLE);
			}else{
				holder.mIvHouse.setVisibility(View.GONE);
			}
			if(1 == car){
				holder.mIvCar.setBackgroundResource(R.drawable.car_ico);
				holder.mIvCar.setVisibility(View.VISIBLE);
			}else{
				holder.mIvCar.setVisibility(View.GONE);
			}
			
			
			// zvip takes precedence over pvip. Either badge also recolours the name, and the else
			// branch resets the colour so recycled rows don't keep it.
			if (zvip==1)
			{
				holder.mZvip.setVisibility(View.VISIBLE);
				holder.mPvip.setVisibility(View.GONE);
				holder.mHtvName.setTextColor(mContext.getResources().getColor(R.color.top_bar_normal_bg));
			}
			else if (1 == vip)
			{
				
				holder.mPvip.setVisibility(View.VISIBLE);
				holder.mZvip.setVisibility(View.GONE);
				holder.mHtvName.setTextColor(mContext.getResources().getColor(R.color.top_bar_normal_bg));
			}
			else
			{
				holder.mZvip.setVisibility(View.GONE);
				holder.mPvip.setVisibility(View.GONE);
				holder.mHtvName.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			
			// A JSONException from any earlier getInt, for example a non-numeric house value,
			// skips every step after it, including this avatar load.
			setAvatar(holder.mIvAvatar, avatar);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	/**
	 * Shows the default avatar while loading, for an empty URL and on failure, and caches in
	 * memory and on disk. ImageLoader has to be initialized before this call.
	 */
	public void setAvatar(ImageView imageview, String avatarUrl){
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar) //
				.showImageForEmptyUri(R.drawable.default_useravatar)  //
				.showImageOnFail(R.drawable.default_useravatar)//
				.cacheInMemory(true) //
				.cacheOnDisk(true) //
				.considerExifParams(true) //
				.build();
		ImageLoader.getInstance().displayImage(avatarUrl, imageview, options);
	}
	
	public void setTag(String obj){
		this.Tag = obj;
	}
}
