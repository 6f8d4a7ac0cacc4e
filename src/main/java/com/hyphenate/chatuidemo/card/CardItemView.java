/*
 * Draws one swipe card from a CardDataItem, with its photo, name, age and distance, and wires two
 * buttons. fillData must run before either button is clicked, because both click paths read
 * mCardDataItem. The hi button asks the server whether the current user may chat and opens
 * ChatActivity only when the reply code is 1. The like button asks the server to toggle the
 * follow, then updates the icon and sends a GUANZHUCOUNT broadcast carrying the new state. Both
 * requests send the current user name from DemoHelper and report every outcome with a toast.
 */
package com.hyphenate.chatuidemo.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CardItemView extends LinearLayout {
	
	private CardDataItem mCardDataItem;
	
	public RelativeLayout rl_hi, rl_like;

	/**
	 * Both shorter constructors chain into the three-argument one, so every creation path inflates
	 * the layout and attaches the click listener.
	 */
	public CardItemView(Context context) {
		this(context, null);
	}

	public CardItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	// 图片路径，名字，年龄，距离，
	public ImageView imageView;
	private TextView userNameTv;
	private TextView userAgeTv;
	private TextView userDistanceTv;
	int vip;
	public ImageView followIcon;

	/**
	 * Inflates card_item into this view, so the findViewById calls below search the card's own
	 * children. MyInfoManager must already hold personal info when a card is built, or reading the
	 * vip value throws.
	 */
	public CardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.card_item, this);
		rl_hi = (RelativeLayout) findViewById(R.id.re_hi);
		rl_like = (RelativeLayout) findViewById(R.id.re_like);
		imageView = (ImageView) findViewById(R.id.card_image_view);
		userNameTv = (TextView) findViewById(R.id.card_user_name);
		userAgeTv = (TextView) findViewById(R.id.card_user_age);
		userDistanceTv = (TextView) findViewById(R.id.card_user_distance);
		followIcon = (ImageView) findViewById(R.id.ib_like);
		vip = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getVip();
		rl_hi.setOnClickListener(btnListener);
		rl_like.setOnClickListener(btnListener);
	}
	
	public void fillData(CardDataItem itemData) {
		// An empty or failed image URI shows the default image. Images are cached on disk but not
		// in memory, and EXIF orientation is applied.
		DisplayImageOptions options= new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.em_default_image)
			.showImageOnFail(R.drawable.em_default_image)
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
		
		// Kept so the click handlers can send this card's userId and name.
		mCardDataItem = itemData;
		ImageLoader.getInstance().displayImage(itemData.imagePath, imageView, options);
		userNameTv.setText(itemData.userName);
		String n = userNameTv.getText().toString();
		userAgeTv.setText(itemData.userAge+"岁");
		userDistanceTv.setText(itemData.userDistance);
		int g = itemData.guan;
		if (g == 1) {
			followIcon.setImageResource(R.drawable.guan);
		} else {
			followIcon.setImageResource(R.drawable.guanzhumei);
		}
	}

	/**
	 * Serves both buttons and picks the action by the clicked view's id.
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.re_hi) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
				LoadDataFromServer registerTask = new LoadDataFromServer(getContext(),
						"http://server.example/Home/Vip/canChat", map);
				registerTask.getData(new LoadDataFromServer.DataCallBack() {
					@SuppressLint("ShowToast")
					@Override
					public void onDataCallBack(JSONObject data) {
						try {
							// A null reply or one without a code gets a format toast. Any code
							// other than 1 shows the server's error text, or a busy message when
							// there is none, and does not open the chat.
							if (data == null || !data.has("code")) {
								Toast.makeText(getContext(), "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
							} else {
								int code = data.getInt("code");
								if (code != 1) {
									Toast.makeText(getContext(), data.has("error") ? data.getString("error") : "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
									return;
								}
								// ChatActivity receives the card's userId and userName under the
								// keys userId and nick.
								Intent intent = new Intent(getContext(), ChatActivity.class);
								intent.putExtra("userId", mCardDataItem.userId);
								intent.putExtra("nick", mCardDataItem.userName);
								getContext().startActivity(intent);
							}
						} catch (JSONException e) {
							Toast.makeText(getContext(), "数据解析错误...", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
			} else if (v.getId() == R.id.re_like) {
				Collect(mCardDataItem.userId);
			}
		}
	};
	
	/**
	 * Sends the current user and uid so the server can toggle the follow. Code 1 means now
	 * followed: the icon switches and a true broadcast is sent. Code 0 is treated as an unfollow
	 * only when the error text equals the unfollow-success message; the icon then reverts and a
	 * false broadcast is sent. Every other code shows a busy toast.
	 */
	public void Collect(String uid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
		map.put("requestUserTel", uid);
		LoadDataFromServer registerTask = new LoadDataFromServer(getContext(),
				"http://server.example/Home//Forum/addCollect", map);
		registerTask.getData(new LoadDataFromServer.DataCallBack() {
			@SuppressLint("ShowToast")
			@Override
			public void onDataCallBack(JSONObject data) {
				try {
					if (data == null || !data.has("code")) {
						Toast.makeText(getContext(), "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
					} else {
						int code = data.getInt("code");
						if (code == 1) {
							Toast.makeText(getContext(), "关注成功...", Toast.LENGTH_SHORT).show();
							followIcon.setImageResource(R.drawable.guan);
							Intent broadIntent = new Intent();
							broadIntent.putExtra("guangzhu", true);
							broadIntent.setAction("GUANZHUCOUNT");
							getContext().sendBroadcast(broadIntent);
						} else if (code == 0) {
							if (!data.has("error")) {
								Toast.makeText(getContext(), "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
							} else {
								String error = data.getString("error");
								Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
								if (error.equals("取消关注成功")) {
									followIcon.setImageResource(R.drawable.guanzhumei);
									Intent broadIntent = new Intent();
									broadIntent.putExtra("guangzhu", false);
									broadIntent.setAction("GUANZHUCOUNT");
									getContext().sendBroadcast(broadIntent);
								}
							}
						} else {
							Toast.makeText(getContext(), "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(getContext(), "数据解析错误...", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}
}
