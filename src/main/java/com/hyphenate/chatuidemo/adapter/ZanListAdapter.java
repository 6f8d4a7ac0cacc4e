/*
 * Binds a list of JSON objects to list rows, one row per object, showing a nickname, a content
 * line, a time, an avatar and an online badge. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag and reads each field only when its key is present, using a default
 * otherwise. Avatars go through the shared ImageLoader via setAvatar.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZanListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<JSONObject> mDatasList;
	private Context mContext;
	MyImageLoadingListener mAnimateFirstListener;
	/**
	 * Keeps the caller's list itself rather than a copy, so getCount and getView always read its
	 * current contents.
	 */
	public ZanListAdapter(Context context, List<JSONObject> Datas) {
		mInflater = LayoutInflater.from(context);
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
		// The position doubles as the ID, so IDs shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when the list view has no recycled row to offer; the holder caches the
		// five child views so findViewById runs once per row instead of on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_zan_me, null);
			holder = new ViewHolder();
			holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.tv_msg_avatar);
			holder.mOnline = (ImageView) convertView.findViewById(R.id.tv_msg_online);
			holder.mHtvName = (TextView) convertView.findViewById(R.id.tv_text_nick);
			holder.mHtvSysContent = (TextView) convertView.findViewById(R.id.tv_text_msg);
			holder.mTxTime = (TextView) convertView.findViewById(R.id.tv_text_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			JSONObject json = mDatasList.get(position);
			// A missing key keeps its default, but a present key that getString or getInt cannot
			// convert throws JSONException. That skips every setter below it, so a recycled row
			// keeps the previous row's values.
			String nick = "";
			if (json.has("nick")) {
				nick = json.getString("nick");
			}
			
			String avatar = "";
			if (json.has("avatar")) {
				avatar = json.getString("avatar");
			}
			
			String time = "很久了";
			if (json.has("time")) {
				time = json.getString("time");
			}
			
			String content = "无系统消息";
			if (json.has("content")) {
				content = json.getString("content");
			}
			
			int online = 0;
			if (json.has("online")) {
				online = json.getInt("online");
			}		
			
			holder.mHtvName.setText(nick);
			// The content is prefixed with a fixed label and passed through EaseSmileUtils, so
			// emoticon codes in it show as images.
			holder.mHtvSysContent.setText(EaseSmileUtils.getSmiledText(convertView.getContext(), "赞了:" + content));
			holder.mTxTime.setText(time);
			setAvatar(holder.mIvAvatar, avatar);
			
			// Any nonzero value shows the badge, so 1 and 2 both make it visible.
			if (online == 0) {
				holder.mOnline.setVisibility(View.GONE);
			} else {
				holder.mOnline.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		ImageView mIvAvatar;
		ImageView mOnline;
		TextView mHtvName;
		TextView mHtvSysContent;
		TextView mTxTime;

	}
	
	/**
	 * Passes no display options, so the loader's default settings decide caching and placeholders.
	 */
	public void setAvatar(ImageView imageview, String avatarUrl) {
		ImageLoader.getInstance().displayImage(avatarUrl, imageview);
	}
	
	/**
	 * Implements every ImageLoadingListener callback as an empty method.
	 */
	private static class MyImageLoadingListener implements ImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {}
	}
}
