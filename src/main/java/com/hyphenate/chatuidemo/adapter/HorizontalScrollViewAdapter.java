/*
 * Builds item views for a horizontal strip from a JSONArray of user records. It reuses views with
 * a ViewHolder in each view's tag but extends no adapter class, so its owner calls getCount and
 * getView directly. Each item shows an age, a VIP badge, an avatar and a second line whose content
 * depends on the signed-in user's gender.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HorizontalScrollViewAdapter {
	private String mXingBie;
	/**
	 * height and salary are fields only to carry values within one getView call, and each call
	 * resets the one it uses.
	 */
	private String height;
	private String salary;
	private Context mContext;
	private LayoutInflater mInflater;
	private JSONArray mDatas;

	
	public HorizontalScrollViewAdapter(Context context, JSONArray mDatas)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
	}

	public int getCount()
	{
		return mDatas.length();
	}

	/**
	 * Throws JSONException when the element at position is not an object. getView calls it again
	 * for every key it reads.
	 */
	public JSONObject getItem(int position) throws JSONException
	{
		return mDatas.getJSONObject(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) throws JSONException
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.hua_tu, parent, false);
			viewHolder.mImg =   (ImageView)     convertView.findViewById(R.id.tv_img_main1);
			viewHolder.mText =  (TextView)       convertView.findViewById(R.id.textView8);
			viewHolder.mText2 = (TextView)       convertView.findViewById(R.id.textView9);
			viewHolder.mVip =   (ImageView)      convertView.findViewById(R.id.im);
			convertView.setTag(viewHolder);

		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// When the signed-in user's gender is "男", the item's height is shown with cm; for any
		// other gender its salary is shown.
		mXingBie=MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getGender();
		 String age = "";
		 if(getItem(position).has("age")){
			 age = getItem(position).getString("age");
		 }
		if(mXingBie.equals("男")){
			height = "";
			if(getItem(position).has("height")){
				height = getItem(position).getString("height");
			}
		}else{
			salary = "";
			if(getItem(position).has("salary")){
				salary = getItem(position).getString("salary");
			}
		}
		 String vip = "";
		 if(getItem(position).has("vip")){
			 vip = getItem(position).getString("vip");
		 }
		// Only a vip of exactly "0" hides the badge. A missing key leaves vip empty, and the badge
		// is shown.
		if(vip.equals("0")){
			viewHolder.mVip.setVisibility(View.GONE);
		}else{
			viewHolder.mVip.setVisibility(View.VISIBLE);
		}
		
		String avatar = "";
		if(getItem(position).has("avatar")){
			avatar = getItem(position).getString("avatar");
		}
		String usertel = "";
		if(getItem(position).has("usertel")){
			usertel = getItem(position).getString("usertel");
		}
		
		// A missing age still shows the suffix alone, so "" is displayed as "岁".
		viewHolder.mText.setText(age+"岁");
		viewHolder.mText2.setVisibility(View.INVISIBLE);
		
		if(mXingBie.equals("男")){
			viewHolder.mText2.setText(height+"cm");
			viewHolder.mText2.setVisibility(View.VISIBLE);
		}else{
			viewHolder.mText2.setText(salary);
			viewHolder.mText2.setVisibility(View.VISIBLE);
		}
		setAvatar(viewHolder.mImg, avatar);

		return convertView;
	}

	private class ViewHolder
	{
		ImageView mImg;
		TextView mText;
		TextView mText2;
		ImageView  mVip;
	}
	
	public void setAvatar(ImageView imageview, String avatarUrl){
		// No failure image is set here, and only disk caching is requested.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.em_default_face) //
				.showImageForEmptyUri(R.drawable.em_default_image)  //
				.cacheOnDisk(true) //
				.considerExifParams(true) //
				.build();
		
		 
		ImageLoader.getInstance().displayImage(avatarUrl, imageview, options);
		
	}

}
