/*
 * Lists reply records, each one a JSONObject from a server response. Each row shows the replier's
 * name, avatar, reply text and time, the text of the post being replied to, and a badge for the
 * vip level. getDatas turns a JSONArray into the List<JSONObject> that the constructor expects.
 * Tapping a row's ping layout fetches that post by its post_id. On code 1 it opens PingLunActivity
 * with the response's users string as the "datas" extra, and other outcomes show a toast.
 * setAvatar loads pictures through the shared ImageLoader and falls back to a default avatar.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.PingLunActivity;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PingShuAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<JSONObject> jsonObjects;
    /**
     * The list passed to the constructor, kept by reference. getCount, getItem, getView and the
     * click handler all read it.
     */
    private List<JSONObject> mDatasList;
    private String Tag;

    public PingShuAdapter(Context context, List<JSONObject> Datas) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int curPosition = position;
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated. Recycled rows get their
        // holder back from the view tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.pingxiao,null);
            holder = new ViewHolder();
            holder.mIvAvatar = (ImageView)convertView.findViewById(R.id.ImageView01);
            holder.ping = (LinearLayout) convertView.findViewById(R.id.ping);
            holder.mHtvName=(TextView)convertView.findViewById(R.id.user_item_htv_name);
            holder.mPingNei = (TextView)convertView.findViewById(R.id.user_item_htv_age);
            holder.mTime = (TextView)convertView.findViewById(R.id.shijian);
            holder.mTieNei = (TextView)convertView.findViewById(R.id.textView1);
            holder.viptu=(ImageView)convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each optional key is read only if present, with "" or 0 as the default, so a missing key
        // does not throw. A JSONException from any getter jumps to the catch at the end, which
        // skips the text and avatar updates below it.
        try {
            JSONObject json = mDatasList.get(position);
            String name = "";
            if (json.has("reply_nick")) {
                name = json.getString("reply_nick");
            }
            String avatar = "";
            if (json.has("reply_avatar")) {
                avatar = json.getString("reply_avatar");
            }
            String neirong = "";
            if (json.has("reply_content")) {
                neirong = json.getString("reply_content");
            }
            String shijian = "";
            if (json.has("reply_time")) {
                shijian = json.getString("reply_time");
            }

            String tienei = "";
            if (json.has("post_content")) {
                tienei = json.getString("post_content");
            }
            int vips = 0;
            if (json.has("vip")) {
                vips = json.getInt("vip");
            }
            // tieid is a field, not a local, so after each getView call it holds the post_id of
            // the row bound last. The click handler reads post_id again from its own item.
            tieid = "";
            if (json.has("post_id")) {
                tieid = json.getString("post_id");
            }
            // vip values 1, 2 and 3 each pick their own badge drawable. Any other value, including
            // the default 0, sets the badge to GONE, so a recycled row does not keep a badge it
            // had before.
            if(vips == 1){
                holder.viptu.setImageResource(R.drawable.zhuanhou);
                holder.viptu.setVisibility(View.VISIBLE);
            }else if(vips == 2){
                holder.viptu.setImageResource(R.drawable.i);
                holder.viptu.setVisibility(View.VISIBLE);
            }else if(vips == 3){
                holder.viptu.setImageResource(R.drawable.rvip);
                holder.viptu.setVisibility(View.VISIBLE);
            }else {
                holder.viptu.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind and captures curPosition. A tap therefore
            // always acts on the item this view was last bound to.
            holder.ping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object obj = getItem(curPosition);
                    JSONObject jsonObject = (JSONObject)obj;
                    try {
                        String postId = "";
                        if(jsonObject.has("post_id")){
                            postId = jsonObject.getString("post_id");
                        }
                        // The request sends the signed-in user's name as usertel and the tapped
                        // item's post_id. A missing post_id is sent as an empty string.
                        Map<String,String> map = new HashMap<String,String>();
                        map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
                        map.put("post_id", postId);
                        LoadDataFromServer registerTask = new LoadDataFromServer(mContext,
                                "http://api.example/Home/Forum/getPostInfoByPostId", map);
                        registerTask.getData(new LoadDataFromServer.DataCallBack() {
                            @Override
                            public void onDataCallBack(JSONObject data) {
                                try {
                                    if (data != null && data.has("code")) {
                                        int code = data.getInt("code");
                                        // On code 1, the users field is passed on as a raw string
                                        // for PingLunActivity to parse. If the field is missing,
                                        // getString throws, and the catch below shows the
                                        // parse-error toast instead.
                                        if (code == 1) {
                                            String users = data.getString("users");
                                            Intent intent = new Intent();
                                            intent.putExtra("datas", users);
                                            intent.setClass(mContext, PingLunActivity.class);
                                            mContext.startActivity(intent);
                                        } else if (code == 0) {
                                            if (!data.has("error")) {
                                                Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                            } else {
                                                String error = data.getString("error");
                                                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });


            holder.mHtvName.setText(name);
            // Both the reply text and the post text pass through EaseSmileUtils, which turns emoji
            // codes into image spans in the shown text.
            holder.mPingNei.setText(EaseSmileUtils.getSmiledText(mContext, neirong));
            holder.mTime.setText(shijian);
            holder.mTieNei.setText(EaseSmileUtils.getSmiledText(mContext, tienei));
            setAvatar(holder.mIvAvatar,avatar);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return convertView;
    }
    class ViewHolder{
        ImageView mIvAvatar;
        LinearLayout ping;
        TextView mHtvName;
        TextView mPingNei;
        TextView mTime;
        TextView mTieNei;
        ImageView viptu;
    }

    /**
     * Always returns a new list, which is empty for a null array. If reading element i throws, the
     * catch falls through to the final return, so the list holds elements 0 to i-1. For example, a
     * bad third element gives a list of two.
     */
    public List<JSONObject> getDatas(JSONArray jsonArray){
        List curJsObjList = new ArrayList<JSONObject>();
        if(jsonArray != null){
            try{
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    curJsObjList.add(jsonObject2);
                }
                return curJsObjList;
            }catch (JSONException e){
                e.printStackTrace();
            }


        }
        return curJsObjList;
    }
    private static class MyImageLoadingListener implements ImageLoadingListener {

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
     * default_useravatar is shown while loading, for an empty address and on failure. Loaded
     * pictures are cached in memory and on disk.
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
        ImageLoader.getInstance().displayImage(avatarUrl,imageview,options);

    }

    public void setTag(String obj){
        this.Tag = obj;


    }
    String tieid;
}
