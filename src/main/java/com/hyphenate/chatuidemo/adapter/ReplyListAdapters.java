/*
 * Renders reply records stored as JSONObjects into listitem_user_reply rows. Each row shows the
 * avatar, the nick, an optional reply target, the time, and the content after EaseSmileUtils
 * processing. The binding is the same as the avatar-clickable reply list, but no click handler is
 * attached here. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复留言界面操作列表
 */
public class ReplyListAdapters extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * A raw List whose elements getView casts to JSONObject; any other element type throws
     * ClassCastException when its row is drawn.
     */
    private List mDatas;

    public ReplyListAdapters(Context context, List Datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = Datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so the root's layout_ attributes are ignored
            // and the list supplies default params.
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

        // A JSONException from any read ends binding early, and the row keeps the values from its
        // previous use.
        try {
            JSONObject jsObj = (JSONObject) getItem(position);

            // Each key is checked with has() first; absent keys become "", except nick, which
            // becomes null and renders as empty text.
            String avatarUrl = jsObj.has("avatar") ? jsObj.getString("avatar") : "";
            String nick      = jsObj.has("nick") ? jsObj.getString("nick") : null;
            String replayWho = jsObj.has("who") ? jsObj.getString("who") : "";
            String time      = jsObj.has("time") ? jsObj.getString("time") : "";
            String context   = jsObj.has("content") ? jsObj.getString("content") : "";
            String replyId   = jsObj.has("replyId") ? jsObj.getString("replyId") : "";

            setAvatar(holder.mIvAvatar, avatarUrl);

            holder.mHtvName.setText(nick);
            // An empty target hides the reply label and the name but keeps their space; a value
            // such as "Bob" shows both.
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
    /**
     * The looked-up views of one row, created once per inflated view and fetched again from its
     * tag on reuse.
     */
    class ViewHolder {
        ImageView mIvAvatar;
        TextView mHtvName;
        TextView mTxReply;
        TextView mTxOther;
        TextView mHTime;
        TextView mHtvContext;
        LinearLayout mReplyll;
    }

}
