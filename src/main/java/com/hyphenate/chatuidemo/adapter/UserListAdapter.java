/*
 * Turns a list of JSON objects, one per user, into list rows, and reuses inflated rows through a
 * ViewHolder kept in each row view's tag. getView reads each field as an optional key, with 0 or
 * an empty string when the key is absent, and picks badges, icons and text from those values and
 * from the viewer's own profile in MyInfoManager. Each bind also attaches three click handlers.
 * The exclusive-VIP icon sends a chat message and opens VipActivity. The message icon asks the
 * server for permission before it opens ChatActivity. The follow icon posts a follow request,
 * writes the server's answer back into the row's JSON and triggers a rebind. The list belongs to
 * the caller and is never copied, and setTag("me") makes a successful unfollow also remove that
 * row.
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
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.VipActivity;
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
 * 用户列表的适配器
 */
public class UserListAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Holds the caller's own list reference, so rows removed here also disappear from the caller's
	 * list, and changes the caller makes show up after notifyDataSetChanged.
	 */
	private List<JSONObject> mDatasList;
	/**
	 * Compared only with "me". When it matches, an unfollow answer from the server removes that
	 * user's row from the list.
	 */
	private String Tag;
	private LayoutInflater mInflater;

	MyImageLoadingListener mAnimateFirstListener;
	
	public UserListAdapter(Context context,List<JSONObject> Datas) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mDatasList = Datas;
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
		// The position serves as the id, so an id refers to a different user after a row above it
		// is removed.
		return position;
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

	private int guanzhu;

	private int codes;
	@SuppressLint("ShowToast") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are created again on every bind, so each handler refers to the position the
		// recycled row is showing now, not the one it showed when it was inflated.
		final int curPosition = position;
		ViewHolder holders = null;
		final ViewHolder fholders;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.listitem_user, null);
			holders = new ViewHolder();
			
			holders.mImgBtnSendMsg = (ImageView) convertView.findViewById(R.id.user_item_iv_send_msg_icon);
			holders.mImgBtnCollect = (ImageView) convertView.findViewById(R.id.user_item_iv_send_mail_icon);

			holders.mKaiZhuanShi = (ImageView) convertView.findViewById(R.id.kaizhuanshu);

			holders.mIvAvatar = (ImageView) convertView.findViewById(R.id.user_item_iv_avatar);
			holders.mIvHouse = (ImageView) convertView.findViewById(R.id.user_item_iv_icon_house);
			holders.mPvip = (ImageView) convertView.findViewById(R.id.pvip);
			holders.mRvip = (ImageView) convertView.findViewById(R.id.rvip);
			holders.mZvip = (ImageView) convertView.findViewById(R.id.zvip);
			holders.mIvCar = (ImageView) convertView.findViewById(R.id.user_item_iv_icon_car);
			holders.mHtvName = (TextView) convertView.findViewById(R.id.user_item_htv_name);
			holders.mHtvAge = (TextView) convertView.findViewById(R.id.user_item_htv_age);
			holders.mWorkingPlace = (TextView) convertView.findViewById(R.id.user_item_htv_position);
			holders.mHtvSalary = (TextView) convertView.findViewById(R.id.user_item_htv_salary);
			holders.mXueLi = (TextView) convertView.findViewById(R.id.xue);
			holders.mHtvSign = (TextView) convertView.findViewById(R.id.user_item_htv_condition);
			
			convertView.setTag(holders);
			
		}else{
			holders = (ViewHolder) convertView.getTag();
		}

		holders.mKaiZhuanShi.setTag(position);
		holders.mKaiZhuanShi.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				JSONObject json = null;
				try {
					json = mDatasList.get(curPosition);
					int position = (Integer) v.getTag();
					// A missing "isMyEx" key counts as 0, meaning the user is not yet the viewer's
					// exclusive.
					int isMyEx = 0;
					if (json.has("isMyEx")) {
						// 是否是我的专属
						isMyEx = json.getInt("isMyEx");
					}
					String uid = "";
					if (json.has("usertel")) {

						uid = json.getString("usertel");
					}
						// The offer goes ahead only when this user is not already the viewer's
						// exclusive and the viewer's own zVIP is 0. In every other case only the
						// toast is shown.
						if (isMyEx == 0 && MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getzVIP() == 0) {
							// 开通专属VIP
							EMMessage message = EMMessage.createTxtSendMessage("我为你开通了专属VIP", uid);
							//发送消息
							EMClient.getInstance().chatManager().sendMessage(message);
							// VipActivity receives the other user's usertel, which is the same id
							// the chat message was just sent to.
							Intent intent = new Intent();
							intent.putExtra("usertel", uid);
							intent.setClass(mContext, VipActivity.class);
							mContext.startActivity(intent);
						} else {
							Toast.makeText(mContext, "您已经开通了专属vip", Toast.LENGTH_SHORT).show();
						}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

		/**
		 * 直接发消息给对象
		 */
		holders.mImgBtnSendMsg.setOnClickListener(new View.OnClickListener() {

			// The request carries only the current user's name, so the server's code is a decision
			// about the viewer and not about this row. Code 1 opens the chat, code 0 shows the
			// server's "error" text, any other code shows a busy toast, and a null reply or one
			// without "code" shows a format toast.
			@Override
			public void onClick(View v) {
				// 定义一个请求该服务器的key-value集合对象
				Map<String ,String> map = new HashMap<String, String>();
				// 放入请求的参数
				map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
				LoadDataFromServer registerTask = new LoadDataFromServer(mContext,"http://api.example/Home/Vip/canChat", map);
				// data 返回的数据
				registerTask.getData(new LoadDataFromServer.DataCallBack() {

					@SuppressLint("ShowToast")
					@Override
					public void onDataCallBack(JSONObject data) {
						try {
							if (data != null && data.has("code")) {
								int code = data.getInt("code");// 获取服务器返回的code值
								if (code == 1) { // 1 代表可以发送信息

									try {
										
										// The row data is read only after the server answers, to
										// fill the ChatActivity extras. A missing nick or avatar
										// is passed along as an empty string.
										JSONObject json = mDatasList.get(curPosition);

										String uid = "";
										if (json.has("usertel")) {

											uid = json.getString("usertel");//获取对方的环信id
										}

										String nick = "";
										if (json.has("nick")) {

											nick = json.getString("nick");//获取对方的昵称
										}

										String avatar = "";
										if (json.has("avatar")) {

											avatar = json.getString("avatar");
										}
										if(uid!=null){
											// Comparing against the logged-in name stops the user
											// from opening a chat with themselves, which shows a
											// toast instead.
											if (!uid.equals(DemoHelper.getInstance().getCurrentUsernName())) {
												Intent intent = new Intent(mContext, ChatActivity.class);
												intent.putExtra("userId", uid);
												intent.putExtra("nick", nick);
												intent.putExtra("avatar", avatar);
												mContext.startActivity(intent);
											} else {
												Toast.makeText(mContext, "不能跟自己聊天", Toast.LENGTH_SHORT).show();
											}

										}


									} catch (JSONException e) {
										e.printStackTrace();
									}
									
									
								}else if (code == 0) { // 0 代表不能发送信息
									if (!data.has("error")) {
										Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
									}else {
										String error = data.getString("error");

										Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
										}
									}else {
										Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
									}
								}
							 else {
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


		fholders= holders;
		holders.mImgBtnCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				JSONObject json = null;
				try {
					json = mDatasList.get(curPosition);
					// The answer is kept in this row's data and shown by a rebind, and the row is
					// removed by its data, so neither depends on where the row is by then.
					final JSONObject item = json;

					// When "usertel" is missing, an empty requestUserTel is sent.
					String collectuid = "";
					if (json.has("usertel")) {

						collectuid = json.getString("usertel");
					}
					// 定义一个请求该服务器的key-value集合对象
					Map<String ,String> map = new HashMap<String, String>();
					// 放入请求的参数
					map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
					// 获取被关注人的usertel
					map.put("requestUserTel", collectuid);
					LoadDataFromServer registerTask = new LoadDataFromServer(mContext,"http://api.example/Home//Forum/addCollect", map);
					// data 返回的数据
					registerTask.getData(new LoadDataFromServer.DataCallBack() {

						@SuppressLint("ShowToast")
						@Override
						public void onDataCallBack(JSONObject data) {
							try {
								if (data != null && data.has("code")) {
									int code = data.getInt("code");// 获取服务器返回的code值
									codes = code;
									System.out.println("---------------------------------333" + codes);
									// The server's message text decides the direction. With code
									// 1, "关注该用户成功" broadcasts guangzhu=true and any other text
									// counts as an unfollow. With code 0, "取消关注成功" counts as an
									// unfollow and any other text broadcasts true. For example,
									// {code:0, error:"取消关注成功"} with Tag "me" sets collect to 0,
									// rebinds, broadcasts GUANZHUCOUNT with guangzhu=false, and
									// removes the item, so the list shrinks by one.
									if (code == 1) {


										// Writing collect into the item itself is what makes the
										// next getView draw the followed icon, because binding
										// reads the icon state only from the JSON.
										item.put("collect", 1);
										notifyDataSetChanged();
										// getString throws when "error" is absent, so a code-1
										// reply without it lands in the catch and shows the
										// parse-error toast after collect is already set.
										Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();

										if (data.getString("error").equals("关注该用户成功")) {

											Intent intent = new Intent();
											intent.putExtra("guangzhu",true);
											intent.setAction("GUANZHUCOUNT");
											mContext.sendBroadcast(intent);

										}else {	// 取消关注
											Intent intent = new Intent();
											intent.putExtra("guangzhu",false);
											intent.setAction("GUANZHUCOUNT");
											mContext.sendBroadcast(intent);
											
											if("me".equals(Tag)){
												// The row is removed by its object rather than by
												// its index, so the right user goes even if rows
												// have moved since the click.
												mDatasList.remove(item);
												notifyDataSetChanged();
											}
										}

									}else if (code == 0) {


										// Code 0 always stores collect = 0 before the message is
										// examined, even when the message branch then broadcasts
										// guangzhu=true.
										item.put("collect", 0);
										notifyDataSetChanged();

										if (!data.has("error")) {
											Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
										}else {
											String error = data.getString("error");

											Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
											if (error.equals("取消关注成功")) {
												Intent intent = new Intent();
												intent.putExtra("guangzhu",false);
												intent.setAction("GUANZHUCOUNT");
												mContext.sendBroadcast(intent);

												if("me".equals(Tag)){
													mDatasList.remove(item);
													notifyDataSetChanged();
												}
												
											}else {
												Intent intent = new Intent();
												intent.putExtra("guangzhu",true);
												intent.setAction("GUANZHUCOUNT");
												mContext.sendBroadcast(intent);
											}
										}
									}else {
										Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
									}
								}
								else {
									Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
		
		// Every view is set either visible or gone on each bind, because a recycled row still
		// shows the previous user's state. If getInt or getString throws, for example on a
		// non-numeric "house", the rest of this binding is skipped and the view is still returned.
		try {
			JSONObject json = mDatasList.get(position);
			String uid=null;
			if(json.has("usertel")){
				uid = json.getString("usertel");
			}
			holders.mUid = uid;
			String nick = "";
			if(json.has("nick")){
				nick = json.getString("nick");
			}
			String avatar = "";
			if(json.has("avatar")){
				avatar = json.getString("avatar");
			}
			int house = 0;
			if(json.has("house")){
				//房0 1
				house = json.getInt("house");
			}
			int car = 0;
			if(json.has("car")){
				//车 0  1
				car = json.getInt("car");
			}
			int pvip = 0;
			if(json.has("pvip")){
				//普通vip
				pvip = json.getInt("pvip");
			}
			int zvip = 0;
			if(json.has("zvip")){
				//  专属vip
				zvip = json.getInt("zvip");
			}

			int isMyEx = 0;
			if(json.has("isMyEx")){
				//是否是我的专属
				isMyEx = json.getInt("isMyEx");
			}
			int rvip = 0;
			if(json.has("rvip")){
				//推荐vip
				rvip = json.getInt("rvip");
			}




			String age = "";
			if(json.has("age")){
				// The age gets a unit suffix, so "28" becomes "28岁". A missing key leaves the age
				// empty.
				age = json.getString("age")+"岁";
			}
			System.out.println("----------看返回的年龄--------->>>>>"+age);



			String working = "";
			if(json.has("workingPlace")){
				working = json.getString("workingPlace");
			}


			String salary = "";
			if(json.has("salary")){
				salary = json.getString("salary");
			}

			System.out.println("=============================1========" + salary);

			String condition = "";
			if(json.has("condition")){
				condition = json.getString("condition");
			}
			String job = "";
			if(json.has("job")){
				job = json.getString("job");
			}
			String height = "";
			if(json.has("height")){
				height = json.getString("height");
			}

			System.out.println("----------看返回的身高--------->>>>>"+height);

			String labels = "";
			if(json.has("labels")){
				labels = json.getString("labels");
			}
			System.out.println("----------看返回的标签--------->>>>>"+labels);


			// The viewer's own gender picks what mHtvSalary shows: "女" shows the other user's
			// salary, and "男" shows their height. With any other value neither branch touches that
			// view.
			String mfgender = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getGender();


			String degree ="";
			if (json.has("degree")) {
				degree = json.getString("degree");
			}
			System.out.println("===========================学历==" + degree);


			 int guanzhu = 0;
			if (json.has("collect")) {
				guanzhu = json.getInt("collect");
			}

			// Only the value 1 shows the "already exclusive" icon. Every other value, including a
			// missing key, shows the offer icon.
			if (1 == isMyEx) {
				holders.mKaiZhuanShi.setImageResource(R.drawable.zhuanhou);
			}else {
				holders.mKaiZhuanShi.setImageResource(R.drawable.zhuanqian);

			}

			System.out.println("----------------------guanzhu" + guanzhu);

			// Values other than 0 or 1 leave the follow icon as the previous binding left it.
			if (guanzhu == 1) {
				//设置已关注
				fholders.mImgBtnCollect.setImageResource(R.drawable.guanzhuda);
				
			}else if(guanzhu == 0){
				//设置未关注
				fholders.mImgBtnCollect.setImageResource(R.drawable.weiguanzhuda);
				
			}


			holders.mHtvName.setText(nick);
			if (age != "") {
				holders.mHtvAge.setText(age);
				holders.mHtvAge.setVisibility(View.VISIBLE);
			}else {
				holders.mHtvAge.setVisibility(View.GONE);
			}

			// "未编辑" is treated the same as an empty value, so the field is hidden instead of
			// showing that placeholder.
			if (!working.equals("") && !working.equals("未编辑")) {
				holders.mWorkingPlace.setVisibility(View.VISIBLE);
				holders.mWorkingPlace.setText(working);
			}else {
				holders.mWorkingPlace.setVisibility(View.GONE);
			}
			if (!degree.equals("") && !degree.equals("未编辑")) {
				holders.mXueLi.setText(degree);
				holders.mXueLi.setVisibility(View.VISIBLE);
			}else {
				holders.mXueLi.setVisibility(View.GONE);
			}


			if (mfgender.equals("女")) {
				if (!salary.equals("") && !salary.equals("未编辑") ) {
					holders.mHtvSalary.setText(salary);
					holders.mHtvSalary.setVisibility(View.VISIBLE);
				} else {
					holders.mHtvSalary.setVisibility(View.GONE);
				}
			}

			if (mfgender.equals("男")) {
				// 自己性别为男的时候显示对方的身高信息
				if (!height.equals("") && !height.equals("未编辑") ) {
					// Height is shown with a unit suffix, so "170" becomes "170cm".
					holders.mHtvSalary.setText(height+"cm");
					holders.mHtvSalary.setVisibility(View.VISIBLE);
				} else {
					holders.mHtvSalary.setVisibility(View.GONE);
				}

			}

			if (!condition.equals("") && !condition.equals("未编辑") ) {
				holders.mHtvSign.setVisibility(View.VISIBLE);
				holders.mHtvSign.setText(condition);
			} else {
				holders.mHtvSign.setVisibility(View.GONE);
			}

			// Only the value 1 shows the house icon. A 0, a missing key or any other number hides
			// it, and the car and VIP badges below follow the same rule.
			if(1 == house){
				holders.mIvHouse.setBackgroundResource(R.drawable.house_icon);
				holders.mIvHouse.setVisibility(View.VISIBLE);
			}else{
				holders.mIvHouse.setVisibility(View.GONE);
			}
			if(1 == car){
				holders.mIvCar.setBackgroundResource(R.drawable.car_ico);
				holders.mIvCar.setVisibility(View.VISIBLE);
			}else{
				holders.mIvCar.setVisibility(View.GONE);
			}
			if(1 ==  pvip){
				holders.mPvip.setVisibility(View.VISIBLE);
			}else{
				holders.mPvip.setVisibility(View.GONE);
			}
			if(1 ==  zvip){
				holders.mZvip.setVisibility(View.VISIBLE);
			}else{
				holders.mZvip.setVisibility(View.GONE);
			}

			if(1 ==  rvip){
				holders.mRvip.setVisibility(View.VISIBLE);
			}else{
				holders.mRvip.setVisibility(View.GONE);
			}
			
			// A missing "avatar" key gives an empty string, which the loader displays with the
			// empty-URI image, the default avatar.
			setAvatar(holders.mIvAvatar, avatar);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return convertView;
	}
	
	/**
	 * The default avatar covers loading, an empty URI and failure. Images are cached in memory and
	 * on disk, and EXIF orientation is applied when decoding.
	 */
	public void setAvatar(ImageView imageview,String avatarUrl){



		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

		ImageLoader.getInstance().displayImage(avatarUrl, imageview,options);

	}
	
	
	/**
	 * One instance is created per inflated row and stored in the row view's tag, so findViewById
	 * runs only once per row view.
	 */
	class ViewHolder{
		String mUid = "";
		ImageView mIvAvatar;
		ImageView mIvHouse;
		ImageView mIvCar;
		ImageView mIvGender;
		ImageView mKaiZhuanShi;

		ImageView mImgBtnSendMsg;
		ImageView mImgBtnCollect;

		ImageView mPvip;
		ImageView mZvip;
		ImageView mRvip;
		TextView mHtvName;
		TextView mHtvAge;
		TextView mWorkingPlace;
		TextView mXueLi;
		TextView mHtvSalary;
		TextView mHtvSign;

	}

	/**
	 * Sets the adapter's mode string, which is separate from View.setTag. Only "me" has an effect:
	 * it removes unfollowed users from the list.
	 */
	public void setTag(String obj) {
		this.Tag = obj;
	}
}
