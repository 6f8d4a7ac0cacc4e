/*
 * Turns a list of reply records, each a JSONObject, into rows of listitem_user_reply. Each row
 * shows the avatar through Universal Image Loader, the nick, an optional reply target, the time,
 * and the content converted by EaseSmileUtils. Tapping the avatar opens UserZone and passes
 * usertel, nick, avatar and replyId as extras. When the row is drawn, missing keys fall back to
 * defaults. The click handler instead uses plain getString, so a missing key there throws
 * JSONException, which is caught and printed, and no screen opens.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.ui.UserZone;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复留言界面操作列表
 */
public class ReplyListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * A raw List; getView and the click handler cast every element to JSONObject, so any other
     * element type throws ClassCastException.
     */
    private List mDatas;

    class ViewHolder {
        ImageView mIvAvatar;
        TextView mHtvName;
        TextView mTxReply;
        TextView mTxOther;
        TextView mHTime;
        TextView mHtvContext;
        LinearLayout mReplyll;
    }

    public ReplyListAdapter(Context context, List Datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = Datas;
    }

    @Override
    public int getCount() {
        // For any list this equals size(); the conditional never yields a different value.
        return mDatas.size() > 0 ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_user_reply, null);
            holder = new ViewHolder();
            // 获得控件对象
            holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.tv_avatar);
            holder.mHtvName =  (TextView) convertView.findViewById(R.id.tv_text_nick);
            holder.mTxReply =  (TextView) convertView.findViewById(R.id.tv_text_reply);
            holder.mTxOther =  (TextView) convertView.findViewById(R.id.tv_text_who);
            holder.mHTime =  (TextView) convertView.findViewById(R.id.tv_text_time);
            holder.mHtvContext =  (TextView) convertView.findViewById(R.id.txt_content);
            holder.mReplyll = (LinearLayout) convertView.findViewById(R.id.tl_reply_item);
            // 设置控件集到convertView
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A fresh listener is installed on every bind, which replaces the one left by a recycled
        // row's earlier position.
        holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                // The item is fetched when the tap happens, using the captured position, so it
                // reflects whatever the list holds at that index by then.
                JSONObject jsonObject = (JSONObject) getItem(position);

                // getString throws JSONException when a key is absent, so all four keys must exist
                // for the tap to open UserZone.
                String hxid       = jsonObject.getString("usertel");
                String nick       = jsonObject.getString("nick");
                String avatar     = jsonObject.getString("avatar");
                String replyId    = jsonObject.getString("replyId");

                Intent intent = new Intent();
                intent.putExtra("usertel",hxid);
                intent.putExtra("nick",nick);
                intent.putExtra("replyId",replyId);
                intent.putExtra("avatar",avatar);
                // mContext is the constructor's context, and no FLAG_ACTIVITY_NEW_TASK is set;
                // Android throws when an activity is started this way from a non-Activity context.
                intent.setClass(mContext, UserZone.class);
                mContext.startActivity(intent);}catch (JSONException e1){
                    e1.printStackTrace();
                }

            }
        });

        // If any read here throws, the rest of the row is skipped and keeps the texts and image
        // from its recycled use.
        try {
            JSONObject jsObj = (JSONObject) getItem(position);

            String avatarUrl = jsObj.has("avatar") ? jsObj.getString("avatar") : "";
            // A missing nick stays null, and TextView.setText(null) shows empty text.
            String nick      = jsObj.has("nick") ? jsObj.getString("nick") : null;
            String replayWho = jsObj.has("who") ? jsObj.getString("who") : "";
            String time      = jsObj.has("time") ? jsObj.getString("time") : "";
            String context   = jsObj.has("content") ? jsObj.getString("content") : "";
            String replyId   = jsObj.has("replyId") ? jsObj.getString("replyId") : "";

            setAvatar(holder.mIvAvatar, avatarUrl);

            holder.mHtvName.setText(nick);
            // An empty target hides both the reply label and the target name with INVISIBLE, which
            // keeps their space in the row. Any non-empty value, for example "Bob", shows both
            // with the name filled in.
            if (replayWho == null || replayWho.equals("")){
                holder.mTxReply.setVisibility(View.INVISIBLE);
                holder.mTxOther.setVisibility(View.INVISIBLE);
            }else{
                holder.mTxOther.setText(replayWho);
                holder.mTxReply.setVisibility(View.VISIBLE);
                holder.mTxOther.setVisibility(View.VISIBLE);
            }

            holder.mHTime.setText(time);

            // 设置内容
            holder.mHtvContext.setText(EaseSmileUtils.getSmiledText(convertView.getContext(), context));

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return convertView;
    }

    /**
     * 设置头像
     *
     * @param imageview
     * @param url
     */
    public void setAvatar(ImageView imageview, String url) {
        // 设置选项
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).considerExifParams(true).build();
        // 加载网络图片
        ImageLoader.getInstance().displayImage(url, imageview, options);
    }

}
