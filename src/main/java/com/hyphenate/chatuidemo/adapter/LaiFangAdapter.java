/*
 * Binds a list of JSON user records to list rows, one row per record, showing name, age,
 * workplace, degree, salary or height, house and car icons, VIP badges and an avatar. Each row has
 * two buttons. Chat asks the server whether the current user may chat and opens ChatActivity for
 * the row's user only when it may. Follow posts a follow request, sets the button icon from the
 * reply and broadcasts a GUANZHUCOUNT intent. When the adapter was tagged "me" through setTag, an
 * unfollow also removes that record from the shared list.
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
import com.hyphenate.chatuidemo.Constant;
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
 * Adapter over a caller-owned list of JSONObject records; every record read uses has() checks with
 * defaults, so missing keys never throw.
 */
public class LaiFangAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<JSONObject> mDatasList;
	MyImageLoadingListener mAnimateFirstListener;
	/**
	 * Written only by setTag; the follow callback compares it with "me" to decide whether an
	 * unfollowed row is removed.
	 */
	private String Tag;
	/**
	 * Holds the last follow reply code; it is written in the callback and only printed.
	 */
	private int codes;
	private int guanzhu;

	/**
	 * Keeps the given list by reference rather than copying it, so the caller's list and this
	 * adapter's rows change together.
	 */
	public LaiFangAdapter(Context context, List<JSONObject> Datas) {
		this.mInflater = LayoutInflater.from(context);
		mContext = context;
		mDatasList = Datas;
	}

	@Override
	public int getCount() {
		return mDatasList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatasList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever a record is removed from the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the anonymous listeners can capture it; the callbacks fetch the record at this
		// index when the reply arrives, not when the row was drawn.
		final int curPosition = position;
		final ViewHolder fholders;
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_guanzhu_laifang,	null);
			holder = new ViewHolder();
			
			holder.mImgBtnSendMsg = (ImageView) convertView.findViewById(R.id.user_item_iv_send_msg_icon);	
			holder.mImgBtnCollect = (ImageView) convertView.findViewById(R.id.user_item_iv_send_mail_icon);  // 收藏					//关注 和 取消关注
			holder.mIvAvatar = (ImageView) convertView	.findViewById(R.id.user_item_iv_avatar);
			holder.mIvHouse = (ImageView) convertView.findViewById(R.id.user_item_iv_icon_house);
			holder.mPvip = (ImageView)convertView.findViewById(R.id.imageView1);	// p v i p
			holder.mZvip = (ImageView) convertView.findViewById(R.id.ImageView01);	// z vip
			holder.mIvCar = (ImageView) convertView.findViewById(R.id.user_item_iv_icon_car);
			holder.mHtvName = (TextView) convertView.findViewById(R.id.user_item_htv_name);
			holder.mHtvAge = (TextView) convertView.findViewById(R.id.user_item_htv_age);
			holder.mWorkingPlace = (TextView) convertView.findViewById(R.id.user_item_htv_position);
			holder.mHtvSalary = (TextView) convertView.findViewById(R.id.user_item_htv_salary);
			holder.mXueLi = (TextView) convertView.findViewById(R.id.xue);		//学历
			holder.mHtvSign = (TextView) convertView.findViewById(R.id.user_item_htv_condition);
			
			// Storing the holder on the view lets a recycled row skip every findViewById lookup in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Chat click sends the current user as usertel; a chat is opened only when the reply's
		// code is 1.
		holder.mImgBtnSendMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				
				String usertel = DemoHelper.getInstance().getCurrentUsernName();
				map.put("usertel", usertel);
				LoadDataFromServer registerTask = new LoadDataFromServer(mContext, "http://app.example/Home/Vip/canChat", map);
				registerTask.getData(new LoadDataFromServer.DataCallBack() {
					@Override
					@SuppressLint("ShowToast")
					public void onDataCallBack(JSONObject data) {
						try {
							// A null reply or one with no code is reported as a malformed
							// response; a JSON parse failure gets its own toast.
							if (data != null &&	data.has("code")) {
								int code = data.getInt("code");
								if (code == 1) {
									try {
										// Missing nick, avatar or usertel become empty strings
										// before being passed to the chat screen.
										JSONObject json = mDatasList.get(curPosition);
										String userTel = json.has("usertel") ? json.getString("usertel") : "";
										String name   = json.has("nick") ? json.getString("nick") : "";
										String avatar = json.has("avatar") ? json.getString("avatar") : "";
										
										// When the row's user is the signed-in user, a toast
										// refuses the chat instead of opening one.
										if (userTel != null && !userTel.equals(DemoHelper.getInstance().getCurrentUsernName()) ) {
											Intent intent = new Intent(mContext, ChatActivity.class);
											intent.putExtra("userId", userTel);
											intent.putExtra("nick", name);
											intent.putExtra("avatar", avatar);
											mContext.startActivity(intent);
										} else {
											Toast.makeText(mContext, "不能跟自己聊天", Toast.LENGTH_SHORT).show();
										}
										
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								} else if (code == 0) {
									// Code 0 means refused: the server's error text is shown when
									// present, otherwise the malformed-response toast.
									if (!data.has("error")) {
										Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
									} else {
										String error = data.getString("error"); // 此时返回error的时候可使用Toast
										Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
									}
								}  else {
									Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
								}
				
							} else {
								Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
								
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}		
					}
				});
			}
		});
		
		
		// 取消收藏和收藏
		fholders = holder ;
		// The bind-time position is stored on the button so the callback knows which list index to
		// remove.
		holder.mImgBtnCollect.setTag(Integer.valueOf(position));
		holder.mImgBtnCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				try {

					JSONObject json = mDatasList.get(curPosition);
					final int pos = (Integer)v.getTag();
					String s = json.has("usertel") ? json.getString("usertel") : "";
				
					
					Map<String, String> map = new HashMap<String, String>();
					
					String usertel = DemoHelper.getInstance().getCurrentUsernName();
					map.put("usertel", usertel);
					// requestUserTel is the row's user and usertel the signed-in user; the reply's
					// code then decides the icon: 1 shows the followed drawable, 0 the unfollowed
					// one.
					map.put("requestUserTel", s);
					LoadDataFromServer registerTask = new LoadDataFromServer(mContext,	Constant.URL_Add_To_Ilike, map);
					
						
					registerTask.getData(new LoadDataFromServer.DataCallBack() {
						@Override
						@SuppressLint("ShowToast")
						public void onDataCallBack(JSONObject data) {
							try {
								if (data != null &&	data.has("code")) {
									int code = data.getInt("code");
									// Kept in the field only for the print below; no other branch
									// reads it.
									codes=code;
									
									System.out.println("---------------------------------333"+codes);
									if (code == 1) {									
										 		fholders.mImgBtnCollect.setImageResource(R.drawable.guanzhuda);
												
												Toast.makeText(mContext, data.getString("error"), 0).show();
												
												// The broadcast's guangzhu extra is true only when
												// the reply text equals the follow-success message;
												// any other code-1 text sends false and, for a "me"
												// list, drops the row.
												if (data.getString("error").equals("关注该用户成功")) {
													Intent intent = new Intent();  
										            intent.putExtra("guangzhu", true);  
										            intent.setAction("GUANZHUCOUNT");  
										            mContext.sendBroadcast(intent); 
												} else {
													Intent intent = new Intent();  
										            intent.putExtra("guangzhu", false);  
										            intent.setAction("GUANZHUCOUNT");  
										            mContext.sendBroadcast(intent);   										            

													if ("me".equals(Tag)) {  
														// Removes by the stored position, then rebinds. For
														// example, with three rows, removing position 1
														// makes the former position-2 record the new
														// position 1 on the next getView.
														mDatasList.remove(pos);  
														notifyDataSetChanged();  
													}
												}
										
									} else if (code == 0) {
										// For code 0, the unfollow-success text sends guangzhu
										// false and drops the row from a "me" list; any other
										// error text sends true.
										fholders.mImgBtnCollect.setImageResource(R.drawable.weiguanzhuda);
										if (!data.has("error")) {
											Toast.makeText(mContext,"服务器数据格式不对...", Toast.LENGTH_SHORT).show();	
										} else {
											String error = data.getString("error");
											Toast.makeText(mContext,error, Toast.LENGTH_SHORT).show(); // 此时返回error的时候可使用Toast
										    if (error.equals("取消关注成功")) {
										    	Intent intent = new Intent();  
									            intent.putExtra("guangzhu", false);  
									            intent.setAction("GUANZHUCOUNT");  
									            mContext.sendBroadcast(intent);

												if ("me".equals(Tag)) {  
													mDatasList.remove(pos);  
													notifyDataSetChanged();  
												}
											} else {
												Intent intent = new Intent();  
									            intent.putExtra("guangzhu", true);  
									            intent.setAction("GUANZHUCOUNT");  
									            mContext.sendBroadcast(intent);   
										    }
										}										
									
									} else {
										// Codes other than 0 and 1 leave the icon unchanged and
										// only show the busy toast.
										Toast.makeText(mContext,"服务器繁忙请重试...", Toast.LENGTH_SHORT).show();	
									}
									
								} else {
									Toast.makeText(mContext,"服务器数据格式不对...", Toast.LENGTH_SHORT).show();
									
								}
									
							} catch (JSONException e) {
								Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					});					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			
		});

		
		try {
			JSONObject json = mDatasList.get(position);
			
			// Unlike the other fields, a missing usertel leaves mUid null rather than empty.
			holder.mUid = json.has("usertel") ? json.getString("usertel") : null;

			String time = json.has("time") ? json.getString("time") : "";
			String name   = json.has("nick") ? json.getString("nick") : "";
			String avatar = json.has("avatar") ? json.getString("avatar") : "";
			// Numeric flags default to 0 when absent, which hides the house, car and VIP views
			// below; a non-numeric value throws and ends binding.
			int house = json.has("house") ? json.getInt("house") : 0;
			int car = json.has("car") ? json.getInt("car") : 0;
			int vip = json.has("pvip") ? json.getInt("pvip") : 0;
			MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getrVIP();
			int Zvip = json.has("zvip") ? json.getInt("zvip") : 0;
			// The years suffix is appended only when age exists, so an empty string marks the age
			// view to be hidden.
			String age = json.has("age") ? json.getString("age")+"岁" : "";
			System.out.println("----------看返回的年龄--------->>>>>"+age);
			String workPlace = json.has("workingPlace") ? json.getString("workingPlace") : "";
			String salary = json.has("salary") ? json.getString("salary") : "";
			System.out.println("=============================1========"+salary);
			String want = json.has("condition") ? json.getString("condition") : "";
			if (json.has("job")) {
				json.getString("job");
			}
				String height=json.has("height")?json.getString("height"):"";			//身高
			System.out.println("----------看返回的身高--------->>>>>"+height);
			String biaoqian=json.has("labels")?json.getString("labels"):"";			//标签
			System.out.println("----------看返回的标签--------->>>>>"+biaoqian);
			// Gender is read from the signed-in user's own profile, not from the record; it
			// decides whether the salary view shows the row's salary or its height.
			String xingbie=MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getGender();	//性别
				String xueli=json.has("degree")?json.getString("degree"):"";					//学历
				System.out.println("===========================学历=="+xueli);
				// This local shadows the field. A value of 1 shows the followed icon and 0 the
				// unfollowed one; any other value leaves the icon from the recycled row.
				int guanzhu=json.has("collect")?json.getInt("collect"):0 ;							//关注  1
				System.out.println("----------------------guanzhu"+guanzhu);
				if (guanzhu==1) {		
					fholders.mImgBtnCollect.setImageResource(R.drawable.guanzhuda);	
				} else if (guanzhu==0) {
					fholders.mImgBtnCollect.setImageResource(R.drawable.weiguanzhuda);
				} 
			
		    holder.mHtvName.setText(name);

		    if (age != "") {
		    	holder.mHtvAge.setText(age);
		    	holder.mHtvAge.setVisibility(View.VISIBLE);
			} else {
				holder.mHtvAge.setVisibility(View.GONE);
			}
		    // Both an empty value and the placeholder text for an unedited field hide the view.
		    if (!workPlace.equals("") && !workPlace.equals("未编辑") ) {
		    	holder.mWorkingPlace.setVisibility(View.VISIBLE);
				holder.mWorkingPlace.setText(workPlace);
			} else {
				holder.mWorkingPlace.setVisibility(View.GONE);
			}
		    if (!xueli.equals("") && !xueli.equals("未编辑") ) {
		    	holder.mXueLi.setText(xueli);
		    	holder.mXueLi.setVisibility(View.VISIBLE);
		    } else {
		    	holder.mXueLi.setVisibility(View.GONE);
		    }
		  
	    	// For a viewer whose gender is neither value, the salary view's text and visibility
	    	// are left as the recycled row had them.
	    	if (xingbie.equals("女")) {										//女   薪资
	    		if (!salary.equals("") && !salary.equals("未编辑") ) {
	    			holder.mHtvSalary.setText(salary);
	    			holder.mHtvSalary.setVisibility(View.VISIBLE);
				} else {
					holder.mHtvSalary.setVisibility(View.GONE);
					
				}
			}
	    	if (xingbie.equals("男")) {										//男    身高
				if (!height.equals("") && !height.equals("未编辑")) {
					// Height is shown in the salary view with a cm suffix, e.g. "175" becomes
					// "175cm".
					holder.mHtvSalary.setText(height+"cm");
					holder.mHtvSalary.setVisibility(View.VISIBLE);
				} else {
					holder.mHtvSalary.setVisibility(View.GONE); 
				}	    		
	    	}
		    // Visibility follows the condition field, while the text shown is the record's time
		    // value.
		    if (!want.equals("") && !want.equals("未编辑")) {
		    	holder.mHtvSign.setVisibility(View.VISIBLE);
		    	holder.mHtvSign.setText(time);
			} else {
				holder.mHtvSign.setVisibility(View.GONE);
			}
		    // Only the exact value 1 shows the icon; 0, 2 or a missing key hide it.
		    if (1 ==  house ) {
		    	holder.mIvHouse.setBackgroundResource(R.drawable.house_icon);
		    	holder.mIvHouse.setVisibility(View.VISIBLE);
			} else {
				holder.mIvHouse.setVisibility(View.GONE);	    	
			}
		    if (1 ==  car) {
				holder.mIvCar.setBackgroundResource(R.drawable.car_ico);
				holder.mIvCar.setVisibility(View.VISIBLE);
			} else {
				holder.mIvCar.setVisibility(View.GONE);
			}
		  
			// zvip takes precedence: with both flags at 1, only the Z badge shows. Either badge
			// colours the name with top_bar_normal_bg; otherwise the name is black, which also
			// resets a recycled VIP colour.
			if (Zvip == 1) {   							// Zvip
				holder.mZvip.setVisibility(View.VISIBLE);
				holder.mPvip.setVisibility(View.GONE);
				holder.mHtvName.setTextColor(mContext.getResources().getColor(R.color.top_bar_normal_bg));
		
				} else if (1 == vip) {
				holder.mPvip.setVisibility(View.VISIBLE);
				holder.mZvip.setVisibility(View.GONE);
				holder.mHtvName.setTextColor(mContext.getResources().getColor(R.color.top_bar_normal_bg));
				} else {
				holder.mZvip.setVisibility(View.GONE);
				holder.mPvip.setVisibility(View.GONE);
				holder.mHtvName.setTextColor(mContext.getResources().getColor(R.color.black));
				}


			// An empty avatar string falls back to the default avatar through the empty-URI option
			// in setAvatar.
			setAvatar(holder.mIvAvatar, avatar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
		return convertView;
	}
	/**
	 * All four image-loading callbacks do nothing.
	 */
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
	

	/**
	 * One holder per inflated row, kept in the row's tag; mUid is rewritten on every bind.
	 */
	class ViewHolder {
		ImageView mImgBtnSendMsg; 		// 聊天
		ImageView mImgBtnCollect;       // 收藏
		ImageView mIvAvatar;        	// 头像
		TextView mHtvName; 				// 姓名
		TextView mHtvAge;				// 年龄
		TextView mHtvSalary; 			// 薪资
		TextView mXueLi;				// 学历
		TextView mHtvSign;
		ImageView mIvGender;   			// 性别
		ImageView mIvHouse; 			// 房
		ImageView mIvCar;				// 车
		ImageView mPvip;
		ImageView mZvip;
		String mUid = "";
		TextView mWorkingPlace;
		
	}

	
	/**
	 * Loads avatarUrl asynchronously into imageview, with memory and disk caching. The default
	 * avatar shows while loading, on failure and for an empty URI.
	 */
	public void setAvatar(ImageView imageview, String avatarUrl) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_useravatar)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_useravatar) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build(); // 构建完成

		ImageLoader.getInstance()
				.displayImage(avatarUrl, imageview, defaultOptions);
	}
	
	
	/**
	 * Only the value "me" matters: it is checked in the follow callback, and any other value keeps
	 * rows in place after an unfollow.
	 */
	public void setTag(String obj) {  
		
        this.Tag=obj;
    }  
}
