/*
 * Backs a list of user profiles whose first row is a header showing server-recommended users and
 * whose other rows show one JSON user each. Position 0 is always the header, and row N is element
 * N-1 of the data list. getView builds or reuses row views through ViewHolder, binds the profile
 * fields and wires two buttons. Both buttons call the server through LoadDataFromServer and act in
 * its callback: the chat button may open ChatActivity, and the follow button updates the icon,
 * sends a broadcast and may remove the row. The header's request fills fields that its own click
 * listeners read later.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.fragment.MyHorizontalScrollView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.StoreActivity;
import com.hyphenate.chatuidemo.ui.UsersDetailInfoActivity;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * The user rows, shared with the caller and never copied; the follow handler removes entries
	 * from it directly when Tag is "me".
	 */
	private List<JSONObject> mDatasList;

	/**
	 * Set through setTag; only the value "me" is checked, and it makes a row drop out of the list
	 * after an unfollow.
	 */
	private String Tag;

	
	   Button botton;
	
	
	/**
	 * Holds the code from the latest follow response; it is rewritten on every response.
	 */
	private int codes;
	private int guanzhu;
	

	public ListViewsAdapter(Context context, List<JSONObject> Datas) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mDatasList = Datas;
	}

	@Override
	public int getCount() {
		// One extra slot for the header, so an empty list still yields a count of 1 and shows only
		// the header.
		return mDatasList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The header has no data item, so it returns null; other positions shift by one, so
		// position 3 returns list index 2.
		return position == 0 ? null : mDatasList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 MyHorizontalScrollView horizontalScrollView;
    HorizontalScrollViewAdapter hsadapter;
    /**
     * Set by the header request and read by the recommended-item click listener at click time, so
     * a click uses whatever array the latest header request stored.
     */
    JSONArray jsonArray;
    MyImageLoadingListener mAnimateFirstListener;

  
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Index into mDatasList for this row; it is -1 for the header, which never uses it. The
		// click listeners capture it, so they act on the index the row was bound with.
		final int curPosition = position - 1;
		ViewHolder holder = null;

		// the first row is the header with the recommended users, in front of the list's users
		if(position ==0)
		{
			// The header is inflated fresh on every call and convertView is ignored, so each
			// header bind also sends a new recommendation request.
			final View header = mInflater.inflate(R.layout.houdle, null);
			convertView = header;
			// The "one" string tag lets the row branch spot a recycled header view, because a
			// header view carries no ViewHolder.
			convertView.setTag("one");
           
			Map<String, String> map = new HashMap<String, String>();
			// The request only identifies the signed-in user; the server picks the recommended
			// users.
			map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
			LoadDataFromServer   registerTask = new LoadDataFromServer(mContext, "http://api.example/Home//Index/specialRecommend", map);
			registerTask.getData(new LoadDataFromServer.DataCallBack() {

				@SuppressLint("ShowToast")
				@Override
				public void onDataCallBack(JSONObject data) {
					try {
						if (null != data && data.has("code")) {
							 int code = data.getInt("code");
							if (code == 1) {
								// A missing "users" key leaves jsonArray null, and that null is
								// passed to the scroll adapter below.
								jsonArray = data.has("users") ? data.getJSONArray("users") : null;
								
								
								System.out.println("============================json "+ jsonArray);
								
								// The store button is wired only once the recommendation request
								// succeeds with code 1.
								botton= (Button) header.findViewById(R.id.button9);
								
								
								botton.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(mContext, StoreActivity.class);
										mContext.startActivity(intent);
									}
								});
								
								

					    horizontalScrollView = (MyHorizontalScrollView) header.findViewById(R.id.id_horizontalScrollView);

					    hsadapter  = new HorizontalScrollViewAdapter(mContext, jsonArray);
					    // initDatas receives the adapter built from this response, so each
					    // successful header request replaces the strip's contents.
					    horizontalScrollView.initDatas(hsadapter);
					    horizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

							@Override
							public void onClick(View view, int pos) {

								try {
									// The clicked item's pos is used as an index into the array,
									// so the strip's item order is taken to match the JSON array
									// order.
									JSONObject jsonObject = jsonArray.getJSONObject(pos);
									
									final String hxid = jsonObject.getString("usertel");
									
									final String nick = jsonObject.getString("nick");
									final String avatar = jsonObject.getString("avatar");
									// getInt throws if "distance" is missing, which goes to the
									// catch below, so no detail request is sent for that user.
									int distance = jsonObject.getInt("distance");
									// Scales distance down by 1000 and keeps one decimal. For
									// example, 2345 gives round(23.45) = 23, then 2.3, sent below
									// as "2.3km".
									final double is = Math.round(distance / 100.0) / 10.0;
									final String s = jsonObject.has("usertel") ? jsonObject.getString("usertel") : "";
									
									Map<String, String> map = new HashMap<String, String>();
									map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
									map.put("requestUserTel", s);
									
									
									// Fetches the follow state between the signed-in user and the
									// clicked user; the detail screen opens only on code 1.
									LoadDataFromServer registerTask = new LoadDataFromServer(
											mContext, "http://api.example/Home//Index/getOthersInfo", map);
									registerTask.getData(new LoadDataFromServer.DataCallBack() {

										@SuppressLint("ShowToast")
										@Override
										public void onDataCallBack(JSONObject data) {
											try {
												if (null != data && data.has("code")) {
													int code = data.getInt("code");

													if (code == 1) {
														System.out.println("====================================222======" + code);
														Intent intent = new Intent();
														intent.putExtra("usertel", hxid);
														intent.putExtra("nick", nick);
														intent.putExtra("avatar", avatar);
														intent.putExtra("juli", is + "km");
														// "collect" from this response is passed as the
														// follow flag for the detail screen. A missing key
														// throws into the catch, and the screen is not
														// opened.
														intent.putExtra("guanzhu", data.getInt("collect"));
														intent.setClass(mContext, UsersDetailInfoActivity.class);
														mContext.startActivity(intent);

													} else if (code == 0) {
														System.out.println("====================================222===" + code);
														if (!data.has("error")) {
															Toast.makeText(mContext, "服务器数据格式不对...",
																			Toast.LENGTH_SHORT).show();
														} else {
															String error = data.getString("error");
															Toast.makeText(	mContext,
																	error + "",
																			Toast.LENGTH_SHORT).show();
														}
													} else {
														Toast.makeText(mContext, "服务器繁忙请重试...",
																Toast.LENGTH_SHORT)
																.show();
													}
												} else {
													Toast.makeText(mContext,
															"服务器数据格式不对...",
															Toast.LENGTH_SHORT)
															.show();
												}
											} catch (JSONException e) {
												Toast.makeText(mContext,
														"数据解析错误...",
														Toast.LENGTH_SHORT)
														.show();
												System.out
														.println("=====================================================shuju==1==");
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
									Toast.makeText(mContext,
											"服务器数据格式不对...",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(mContext,
										"服务器繁忙请重试...",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext,
									"服务器数据格式不对...",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(mContext, "数据解析错误...",
								Toast.LENGTH_SHORT).show();
						System.out
								.println("=====================================================shuju==2==");
						e.printStackTrace();
					}

				}

			});
			
			
		}
		else{
	  
        // A new row view is inflated and its child views are looked up once, then stored in a
        // ViewHolder tag.
        if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_user, null);
			holder = new ViewHolder();
			holder.mImgBtnSendMsg = (ImageView) convertView
					.findViewById(R.id.user_item_iv_send_msg_icon);           //聊天

			holder.mImgBtnCollect = (ImageView) convertView
					.findViewById(R.id.user_item_iv_send_mail_icon);	     //关注


			holder.mIvAvatar = (ImageView) convertView
					.findViewById(R.id.user_item_iv_avatar);

			holder.mIvHouse = (ImageView) convertView
					.findViewById(R.id.user_item_iv_icon_house);
			
			holder.mPvip = (ImageView) convertView.
					findViewById(R.id.pvip);
			holder.mZvip = (ImageView) convertView.
					findViewById(R.id.zvip);
			holder.mRvip = (ImageView) convertView.
					findViewById(R.id.rvip);
			
			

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
			
			holder.mXueLi = (TextView) convertView
					.findViewById(R.id.xue);

			holder.mHtvSign = (TextView) convertView
					.findViewById(R.id.user_item_htv_condition);

			convertView.setTag(holder);

		} else {
			
			// A recycled view may be the header (String tag) or a user row (ViewHolder tag), so
			// the tag type decides which.
			Object obj = convertView.getTag();
			

				if (obj instanceof String) {
					
					// A recycled header has none of the row's child views, so a new row layout is
					// inflated instead of reusing it.
					if ((obj.toString()).equals("one")) {
					convertView = mInflater.inflate(R.layout.listitem_user, null);
				
					holder = new ViewHolder();
							holder.mImgBtnSendMsg = (ImageView) convertView.findViewById(R.id.user_item_iv_send_msg_icon);

							holder.mImgBtnCollect = (ImageView) convertView
									.findViewById(R.id.user_item_iv_send_mail_icon);	     //关注


							holder.mIvAvatar = (ImageView) convertView
									.findViewById(R.id.user_item_iv_avatar);

							holder.mIvHouse = (ImageView) convertView
									.findViewById(R.id.user_item_iv_icon_house);
							
							holder.mPvip = (ImageView) convertView.
									findViewById(R.id.pvip);
							holder.mZvip = (ImageView) convertView.
									findViewById(R.id.zvip);
							holder.mRvip = (ImageView) convertView.
									findViewById(R.id.rvip);
							
							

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
							
							holder.mXueLi = (TextView) convertView
									.findViewById(R.id.xue);

							holder.mHtvSign = (TextView) convertView
									.findViewById(R.id.user_item_htv_condition);

							convertView.setTag(holder);

							}
				} else {
					 // A recycled user row reuses its cached child views, so none of the
					 // findViewById calls are repeated.
					 holder = (ViewHolder) obj;
				
				}

			
		  }
	
		
		// A new listener replaces the old one on every bind, so a recycled row never keeps an old
		// row's handler.
		holder.mImgBtnSendMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
	
				Map<String, String> map = new HashMap<String, String>();
				map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
				
				// The server decides whether the signed-in user may chat. Any code other than 1
				// shows the server's error or a busy message and stops there.
				LoadDataFromServer registerTask = new LoadDataFromServer(mContext, "http://api.example/Home/Vip/canChat", map);
				registerTask.getData(new LoadDataFromServer.DataCallBack() {

					@SuppressLint("ShowToast")
					@Override
					public void onDataCallBack(JSONObject data) {
						try {

							if (null != data && data.has("code")) {
								int code = data.getInt("code");
								if (code != 1) {
									Toast.makeText(mContext, data.has("error") ? data.getString("error") : "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
									return;
								}
								try {
									
							// The row's JSON is read when the response arrives, not at bind time,
							// so it reflects the list contents at that moment.
							JSONObject json = mDatasList.get(curPosition);
									
									String mUid = json .has("usertel") ? json.getString("usertel") : "";
									
									String mNick = json .has("nick") ? json.getString("nick") : "";
									String mAvatar = json .has("avatar") ? json.getString("avatar") : "";
									
									
									// Opening a chat with the signed-in user's own id is refused
									// with a toast instead.
									if (mUid != null &&!mUid.equals(DemoHelper.getInstance().getCurrentUsernName())) {

											Intent intent = new Intent(mContext,
													ChatActivity.class);
											intent.putExtra("userId", mUid);
											intent.putExtra("nick", mNick);
											mContext.startActivity(intent);
								
						} else {
							Toast.makeText(mContext,
									"不能跟自己聊天", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
						
							}
							
								else {
								Toast.makeText(mContext,
										"服务器数据格式不对...", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "数据解析错误...",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();

						}
						
						
					}
				});

				
			}
		});
		
		// A final copy of holder so the asynchronous follow callback can change this row's icon.
		final ViewHolder fholders = holder;
		

		// The tag stores the list index the row was bound with, and the follow handler uses it as
		// the removal index.
		holder.mImgBtnCollect.setTag(curPosition);   
		holder.mImgBtnCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					
					JSONObject json = mDatasList.get(curPosition);

					// pos equals curPosition at bind time, read back from the tag of the clicked
					// view.
					final int pos = ((Integer) v.getTag()).intValue();

					final String s = json .has("usertel") ? json.getString("usertel"): "";
					
					
					
					Map<String, String> map = new HashMap<String, String>();
					map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
					// addCollect toggles the follow state between the two users; the server's code
					// and message tell which way it went.
					map.put("requestUserTel", s);

					LoadDataFromServer registerTask = new LoadDataFromServer(
							mContext, "http://api.example/Home//Forum/addCollect", map);
					registerTask.getData(new LoadDataFromServer.DataCallBack() {

						@SuppressLint("ShowToast")
						@Override
						public void onDataCallBack(JSONObject data) {
							try {

								if (null != data && data.has("code")) {
									int code = data.getInt("code");
									codes = code;
									System.out.println("---------------------------------333" + codes);
									// Code 1 shows the followed icon. The broadcast's "guangzhu"
									// extra is true only when the message matches the
									// follow-success text, and false for any other message.
									if (code == 1) {

										fholders.mImgBtnCollect.setImageResource(R.drawable.guanzhuda);
										
										Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();
										
										if(data.getString("error").equals("关注该用户成功")){
											Intent intent = new Intent();
											intent.putExtra("guangzhu",true);

											intent.setAction("GUANZHUCOUNT");
											mContext.sendBroadcast(intent);
											
										}else{
											
											Intent intent = new Intent();
											intent.putExtra("guangzhu",false);

											intent.setAction("GUANZHUCOUNT");
											mContext.sendBroadcast(intent);

											// In the "me" list, a row whose response is not the
											// follow-success text is removed and the list redrawn.
											// Because positions shift, later rows rebind with new
											// indices.
											if ("me".equals(Tag)) {
												mDatasList.remove(pos);
												
												notifyDataSetChanged();
											}
											
											
										}
										
										
									} else if (code == 0) {
										fholders.mImgBtnCollect.setImageResource(R.drawable.weiguanzhuda);
										if (!data.has("error")) {
											Toast.makeText(mContext,
													"服务器数据格式不对...", Toast.LENGTH_SHORT).show();
										} else {
											String error = data.getString("error");
											Toast.makeText(mContext, error + "", Toast.LENGTH_SHORT).show();
											
											
											if(error.equals("取消关注成功")){
												Intent intent = new Intent();
												intent.putExtra("guangzhu",false);

												intent.setAction("GUANZHUCOUNT");
												mContext.sendBroadcast(intent);

												if ("me".equals(Tag)) {
													mDatasList.remove(pos);
							
													
													notifyDataSetChanged();
												}
											}else{
												Intent intent = new Intent();
												intent.putExtra("guangzhu",true);

												intent.setAction("GUANZHUCOUNT");
												mContext.sendBroadcast(intent);
											}
										}
									} else {
										Toast.makeText(mContext,
												"服务器繁忙请重试...",
												Toast.LENGTH_SHORT).show();
									}

								} else {
									Toast.makeText(mContext,
											"服务器数据格式不对...",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "数据解析错误...",
										Toast.LENGTH_SHORT).show();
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

			// Binding reads each field with a default when the key is missing; any JSONException
			// skips the rest of the binding, and the row keeps its recycled content.
			JSONObject json = mDatasList.get(curPosition);

			String mUid = json .has("usertel") ? json.getString("usertel") : null;
			holder.mUid = mUid;
			
			
			String nick = json .has("nick") ? json.getString("nick") : "";
			String avatar = json .has("avatar") ? json.getString("avatar") : "";
			
			int house = json .has("house") ? json.getInt("house") : 0;
			int car = json .has("car") ? json.getInt("car") : 0;
			int pvip = json.has("pvip") ? json.getInt("pvip") : 0;
			int rvip = json.has("rvip") ? json.getInt("rvip") : 0;
			int zvip = json.has("zvip") ? json.getInt("zvip") : 0;
			// The age suffix is appended only when the key exists, so a missing age stays empty
			// and hides the age view.
			String age = json.has("age")? json.getString("age") + "岁" : "";
			
			
			System.out.println("----------看返回的年龄--------->>>>>"+age);
			
			
			String workingplace = json.has("workingPlace") ? json.getString("workingPlace"): "";
			
			String salary = json.has("salary")? json.getString("salary") : "";
			
			System.out.println("=============================1========" + salary);
		
			String want = json.has("condition") ? json.getString("condition") : "";
			
			
			String job = json .has("job") ? json.getString("job") : "";
			
			
			String height = json.has("height") ? json.getString("height"): "";
			
			System.out.println("----------看返回的身高--------->>>>>"+height);
			
			String biaoqian = json.has("labels") ? json.getString("labels"): "";
			
			System.out.println("----------看返回的标签--------->>>>>"+ biaoqian);
			
			// The signed-in user's gender, not the listed user's, decides whether the salary view
			// shows salary or height.
			String  xingbie = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getGender();
			
		
			
			String degree = json.has("degree") ? json.getString("degree"): "";
			
			System.out.println("===========================学历=="+degree);
			
			
			            
			
			// Only 1 and 0 change the follow icon; any other value leaves the icon from a recycled
			// row.
			int  guanzhu = json.has("collect") ? json.getInt("collect"): 0;
			
			System.out.println("----------------------guanzhu" + guanzhu);
			
			 if(guanzhu == 1){
				 fholders.mImgBtnCollect.setImageResource(R.drawable.guanzhuda);
			 }
			 else if(guanzhu == 0){
				 fholders.mImgBtnCollect.setImageResource(R.drawable.weiguanzhuda);
			 }

			
			
			holder.mHtvName.setText(nick);

			if(age != ""){
				
				holder.mHtvAge.setText(age);
				holder.mHtvAge.setVisibility(View.VISIBLE);
			}else{
				holder.mHtvAge.setVisibility(View.GONE);
			}
			
			
			
			// The empty string and the placeholder "未编辑" both hide the view; the same rule applies
			// to degree, salary, height and condition below.
			if (!workingplace.equals("")&&!workingplace.equals("未编辑")) {
		
				holder.mWorkingPlace.setVisibility(View.VISIBLE);
				
				holder.mWorkingPlace.setText(workingplace);
			} else {
					holder.mWorkingPlace.setVisibility(View.GONE);
			}
            
			
			if(degree.equals("")||degree.equals("未编辑")){
				holder.mXueLi.setVisibility(View.GONE);
			}else{
				
				holder.mXueLi.setText(degree);
				holder.mXueLi.setVisibility(View.VISIBLE);
				
			}
			// The two gender checks are independent, and a gender that matches neither leaves
			// mHtvSalary as it was.
			if(xingbie.equals("女")){
                

                if(salary.equals("")||salary.equals("未编辑")){
                	
					
                	
					holder.mHtvSalary.setVisibility(View.GONE);
					
                }else{
                	
                	
					holder.mHtvSalary.setText(salary);
					
					holder.mHtvSalary.setVisibility(View.VISIBLE);
					
				
				}       
    
        	}
            
            
            if(xingbie.equals("男")){
            	
            	  if(height.equals("")||height.equals("未编辑")){
            		  holder.mHtvSalary.setVisibility(View.GONE);
          		
          	
          	         }
            	else{
            		
            		// The height is shown in the salary slot with a "cm" suffix, for example
            		// "175cm".
            		holder.mHtvSalary.setText(height + "cm");
            		
            		holder.mHtvSalary.setVisibility(View.VISIBLE);
            	}
            }
            

			if (!want.equals("")&&!want.equals("未编辑")) {
				holder.mHtvSign.setVisibility(View.VISIBLE);
				holder.mHtvSign.setText(want);
			} else {
				holder.mHtvSign.setVisibility(View.GONE);
			}


			// Each house, car or VIP flag shows its icon only when it equals exactly 1, and any
			// other value hides it.
			if (1 == house) {
				holder.mIvHouse.setBackgroundResource(R.drawable.house_icon);
				holder.mIvHouse.setVisibility(View.VISIBLE);
			} else {
				holder.mIvHouse.setVisibility(View.GONE);
			}

			if (1 == car) {
				holder.mIvCar.setBackgroundResource(R.drawable.car_ico);
				holder.mIvCar.setVisibility(View.VISIBLE);
			} else {
				holder.mIvCar.setVisibility(View.GONE);
			}
			// Each VIP flag that is set also recolors the name with the top bar color; several set
			// flags apply the same color.
			if(1 == pvip){
				
				holder.mPvip.setVisibility(View.VISIBLE);
				holder.mHtvName.setTextColor(mContext.getResources().getColor(R.color.top_bar_normal_bg));
			}
			else{
				holder.mPvip.setVisibility(View.GONE);
				
			}
			
			
			if(rvip == 1){
				
				holder.mRvip.setVisibility(View.VISIBLE);
				holder.mHtvName.setTextColor(mContext.getResources().getColor(R.color.top_bar_normal_bg));
				
			}
			else{
				holder.mRvip.setVisibility(View.GONE);
				
			}
			
			if(zvip == 1){
				
				holder.mZvip.setVisibility(View.VISIBLE);
				holder.mHtvName.setTextColor(mContext.getResources().getColor(R.color.top_bar_normal_bg));
				
				
			}
			else{
				holder.mZvip.setVisibility(View.GONE);
				
			}

			// Runs last, so the avatar is requested only when every earlier field was read without
			// an exception.
			setAvatar(holder.mIvAvatar, avatar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 }

		// For the header this is the freshly inflated header view, and for a row it is the new or
		// reused row view.
		return convertView;
	}

	

	/**
	 * Loads the avatar asynchronously through Universal Image Loader, caching it in memory and on
	 * disk. The same default avatar appears while loading, for an empty URI and on failure.
	 */
	public void setAvatar(ImageView imageview, String avatarUrl) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar) // resource or drawable
				.showImageForEmptyUri(R.drawable.default_useravatar) // resource or drawable
				.showImageOnFail(R.drawable.default_useravatar) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();

		ImageLoader.getInstance().displayImage(avatarUrl, imageview, options);
	}

	/**
	 * Caches a row's child views so that reusing the row skips findViewById. It is kept as the row
	 * view's tag.
	 */
	class ViewHolder {
		String mUid = "";

		ImageView mIvGender;
		ImageView mIvAvatar;
		

		ImageView mPvip;
		ImageView mZvip;
		ImageView mRvip;
		
		
		ImageView mIvHouse;
		ImageView mIvCar;
		ImageView mImgBtnSendMsg;
		ImageView mImgBtnCollect;
		TextView mHtvName;
		TextView mHtvAge;
		TextView mHtvSalary;
		TextView mWorkingPlace;
		TextView mHtvSign;
		
		TextView mXueLi;

	}

	/**
	 * Every callback is empty, so using this listener adds no behavior to an image load.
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
	 * Sets the adapter's own mode string, which is separate from View.setTag. Pass "me" to remove
	 * rows from the list when they are unfollowed.
	 */
	public void setTag(String tag) {
		this.Tag = tag;
	}
}
