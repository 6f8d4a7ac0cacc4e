/*
 * Fills a chat list with two kinds of row, chosen by each item's mType: 0 is a chat conversation,
 * and any other value is a fixed system entry whose mSysMessage.mType picks one of four icon and
 * label sets. getView reuses row views through a ViewHolder kept in each view's tag. A
 * conversation row takes its nick and avatar from the SimpleUserInfoManager cache. On a cache miss
 * it blanks them and calls getUserDataByUserTel, whose server callback fills the cache and updates
 * the captured holder only if that holder's name view is still tagged with the same user.
 * setAvatar draws every avatar through the shared ImageLoader as a circle.
 */
package com.hyphenate.chatuidemo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.fragment.FragmentMesg;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.SimpleUserInfoManager;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgListAdapter extends BaseAdapter{
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list object itself is kept, not a copy, so later changes to it are seen by the
     * next getCount and getView. Every element must be a FragmentMesg.MessageItem, because
     * getItemViewType and getView cast to it.
     */
    private List mDatas;

    public MsgListAdapter(Context context, List Datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = Datas;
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
        return position;
    }

    /**
     * Returns the item's own mType directly, so conversation rows report 0 and system rows report
     * their mType value.
     */
    @Override
    public int getItemViewType(int position) {
        FragmentMesg.MessageItem conversations = (FragmentMesg.MessageItem) getItem(position);
        return conversations.mType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int curPosition = position;
        final FragmentMesg.MessageItem conversations = (FragmentMesg.MessageItem)getItem(position);
        ViewHolder holder;
        // Child views are looked up once, when a row view is first inflated, and are stored in the
        // holder through setTag. Recycled views skip the lookups and read the holder back from the
        // tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.listitem_user_msg,null);
            holder = new ViewHolder();
            holder.mIvAvatar = (ImageView)convertView.findViewById(R.id.tv_msg_avatar);
            holder.mIvOnline = (ImageView)convertView.findViewById(R.id.tv_msg_online);
            holder.mHtvName = (TextView)convertView.findViewById(R.id.tv_text_nick);
            holder.mHTime = (TextView)convertView.findViewById(R.id.tv_text_time);
            holder.mHtvContext = (TextView)convertView.findViewById(R.id.tv_text_msg);
            holder.mHtvTime = (TextView)convertView.findViewById(R.id.tv_text_time);
            holder.mMsgNum = (TextView)convertView.findViewById(R.id.tv_text_msg_num);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name view keeps whose nick and avatar this row waits for, so a late answer for a
        // recycled row is not shown.
        holder.mHtvName.setTag(conversations.mType == 0 ? conversations.mEMConversation.getUserName() : null);

        if(conversations.mType == 0){
            String username = conversations.mEMConversation.getUserName();
            // A cache hit fills the row at once. A miss leads to a server request, and once that
            // request succeeds the following getView calls for this user find the entry here.
            SimpleUserInfoManager.SimpleUserInfo su = SimpleUserInfoManager.getInstance().getUserInfo(username);
            if(su != null){
                setAvatar(holder.mIvAvatar,su.getAvatar());
                holder.mHtvName.setText(su.getNick());
            }else {
                // The request runs asynchronously. The row shows no name or avatar until the
                // callback fills them in.
                holder.mHtvName.setText("");
                setAvatar(holder.mIvAvatar, "");
                getUserDataByUserTel(username,holder);
            }

            // INVISIBLE, not GONE, keeps the badge's space in the layout. Setting the visibility
            // in both branches stops a recycled row from keeping the badge of the conversation it
            // showed before.
            if(conversations.mEMConversation.getUnreadMsgCount() > 0){
                // show unread message count
                holder.mMsgNum.setText(String.valueOf(conversations.mEMConversation.getUnreadMsgCount()));
                holder.mMsgNum.setVisibility(View.VISIBLE);
            }else {
                holder.mMsgNum.setVisibility(View.INVISIBLE);
            }
            // A conversation with no messages has no last message to read, so the content is
            // cleared and the time shows a fixed placeholder text.
            if (conversations.mEMConversation.getAllMsgCount() != 0) {
                // show the content of latest message
                EMMessage lastMessage = conversations.mEMConversation.getLastMessage();
                holder.mHtvContext.setText(EaseSmileUtils.getSmiledText(convertView.getContext(), EaseCommonUtils.getMessageDigest(lastMessage, (convertView.getContext()))),
                        TextView.BufferType.SPANNABLE);
                // getMsgTime is taken as epoch milliseconds for the Date, and DateUtils formats it
                // into the displayed time text.
                holder.mHtvTime.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                }

            }else {
                holder.mHtvContext.setText("");
                holder.mHtvTime.setText("未知");
            }
            holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else {
            // System rows always hide the online mark. Each mSysMessage.mType from 0 to 3 sets a
            // fixed icon, title and subtitle, and shows the badge only when mCountNumber is above
            // 0. For example, mType 1 with a count of 3 gets the footprint icon and a visible
            // badge reading "3".
            holder.mIvOnline.setVisibility(View.INVISIBLE);
            if(conversations.mSysMessage.mType == 0){
                holder.mIvAvatar.setImageResource(R.drawable.collect);
                holder.mHtvName.setText("我的关注");
                holder.mHtvContext.setText("查看关注过我的人");
                if(conversations.mSysMessage.mCountNumber > 0){
                    holder.mMsgNum.setText(""+conversations.mSysMessage.mCountNumber);
                    holder.mMsgNum.setVisibility(View.VISIBLE);
                }else {
                    holder.mMsgNum.setVisibility(View.INVISIBLE);
                }

            }else if(conversations.mSysMessage.mType == 1){
                holder.mIvAvatar.setImageResource(R.drawable.footprint);
                holder.mHtvName.setText("最近来访");
                holder.mHtvContext.setText("查看访问过我的人");
                if(conversations.mSysMessage.mCountNumber > 0){
                    holder.mMsgNum.setText(""+conversations.mSysMessage.mCountNumber);
                    holder.mMsgNum.setVisibility(View.VISIBLE);
                }else {
                    holder.mMsgNum.setVisibility(View.INVISIBLE);
                }
            }else if(conversations.mSysMessage.mType == 2){
                holder.mIvAvatar.setImageResource(R.drawable.zan);
                holder.mHtvName.setText("最近赞过");
                holder.mHtvContext.setText("查看赞过我的人");
                if(conversations.mSysMessage.mCountNumber > 0){
                    holder.mMsgNum.setText(""+conversations.mSysMessage.mCountNumber);
                    holder.mMsgNum.setVisibility(View.VISIBLE);
                }else {
                    holder.mMsgNum.setVisibility(View.INVISIBLE);
                }
            }else if(conversations.mSysMessage.mType == 3){
                holder.mIvAvatar.setImageResource(R.drawable.zhuanshu);
                holder.mHtvName.setText("我是谁的专属");
                holder.mHtvContext.setText("我是谁的专属");
                if(conversations.mSysMessage.mCountNumber > 0){
                    holder.mMsgNum.setText(""+conversations.mSysMessage.mCountNumber);
                    holder.mMsgNum.setVisibility(View.VISIBLE);
                }else {
                    holder.mMsgNum.setVisibility(View.INVISIBLE);
                }
            }
            // The time is shown exactly as the string stored in mSysMessage.mTime, with no date
            // formatting.
            holder.mHtvTime.setText(conversations.mSysMessage.mTime);
        }

        return convertView;
    }

    /**
     * Caches a row's child views. mHTime and mHtvTime are both bound to the same time view.
     */
    class ViewHolder{
         ImageView mIvAvatar;
         ImageView mIvOnline;
         TextView mHtvName;
         TextView mHTime;
         TextView mHtvContext;
         TextView mHtvTime;
         TextView mMsgNum;
    }
    class MyImageLoadingListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }
    /**
     * The options are built fresh on each call. They turn on disk caching, honour EXIF orientation
     * and use CircleBitmapDisplayer, so the picture is drawn as a circle inside the given view.
     */
    public void setAvatar(ImageView imageview, String avatarUrl) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new CircleBitmapDisplayer(40))
                        .build();
        ImageLoader.getInstance().displayImage(avatarUrl,imageview,options);
    }

    /**
     * Sends the signed-in user's name as usertel and the looked-up user as requestUserTel. The
     * reply arrives later through onDataCallBack, after getView has already returned.
     */
    public void getUserDataByUserTel(String uid,final ViewHolder fholder){
        Map<String,String> map = new HashMap<>();
        map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
        map.put("requestUserTel", uid);
        LoadDataFromServer registerTask = new LoadDataFromServer(mContext,
                "http://api.example/Home//Index/getOthersSimpleInfo", map);
        registerTask.getData(new LoadDataFromServer.DataCallBack() {
            @SuppressLint("ShowToast")
            @Override
            public void onDataCallBack(JSONObject data) {
                try {
                    // A null reply, a reply with no code, or any code other than 1 changes
                    // nothing, so the row stays blank until it is bound again.
                    if (data != null && data.has("code")) {
                        int code = data.getInt("code");
                        if(code == 1){
                            JSONObject myInfoJson = null;
                            if(data.has("myInfo")){
                                myInfoJson = data.getJSONObject("myInfo");
                            }
                            if(myInfoJson != null){
                                // This local uid, which shadows the method's argument, is the
                                // usertel sent back by the server. The tag check below compares
                                // against it, not against the requested name.
                                String uid = "";
                                if(myInfoJson.has("usertel")){
                                    uid = myInfoJson.getString("usertel");
                                }
                                // A missing nick falls back to a fixed placeholder, and a missing
                                // avatar falls back to an empty address. Both are cached in that
                                // form.
                                String nick = "未知";
                                if(myInfoJson.has("nick")){
                                    nick = myInfoJson.getString("nick");
                                }
                                String avatar = "";
                                if(myInfoJson.has("avatar")){
                                    avatar = myInfoJson.getString("avatar");
                                }
                                SimpleUserInfoManager.getInstance().addUserInfo(uid,nick,avatar);
                                // fholder is the holder captured when the request was made; it is
                                // filled only while it still shows this user.
                                if (uid.equals(fholder.mHtvName.getTag())) {
                                    setAvatar(fholder.mIvAvatar,avatar);
                                    fholder.mHtvName.setText(nick);
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
