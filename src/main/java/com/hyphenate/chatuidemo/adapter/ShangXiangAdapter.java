/*
 * Binds a list of user profile JSONObjects into yitiao rows that show the nick, the age, the
 * working place and a VIP badge. The avatar loads through Universal Image Loader with a default
 * avatar and with memory and disk caching. Several further keys are parsed and printed with
 * System.out, and the current user's data is read from MyInfoManager during every bind. Views are
 * reused through a ViewHolder kept in each row's tag.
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
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangXiangAdapter extends BaseAdapter {
    MyImageLoadingListener mAnimateFirstListener;
    private String Tag;
    private int codes;
    private Context mContext;
    private LayoutInflater mInflater;// 视图容器
    /**
     * The caller's list, used directly; getCount and getView read it live.
     */
    private List<JSONObject> mDatasList;
    private int guanzhu;
    /**
     * One row's looked-up views plus the user id of the record it last showed.
     */
    class ViewHolder {
        ImageView mIvAvatar;
        ImageView mIvGender; // 性别
        ImageView mPvip; // 是否是VIP
        TextView mHtvName; // 姓名
        TextView mWorkingPlace;
        TextView mHtvAge;
        String mUid = "";
    }

    /**
     * Implements all four loading callbacks as empty methods.
     */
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
     * Stores the caller's list without copying it and prepares the inflater from the given
     * context.
     */
    public ShangXiangAdapter(Context Context, List<JSONObject> Datas) {
        mInflater = LayoutInflater.from(Context);
        mContext = Context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // This is inflated without a parent, so the XML root's layout_ attributes do not
            // apply.
            convertView = mInflater.inflate(R.layout.yitiao, null);
            holder = new ViewHolder();
            // 获得控件对象
            holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.user_item_iv_avatar);
            holder.mPvip = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.mHtvName = (TextView) convertView.findViewById(R.id.user_item_htv_name);
            holder.mHtvAge = (TextView) convertView.findViewById(R.id.user_item_htv_age);
            holder.mWorkingPlace = (TextView)
                    convertView.findViewById(R.id.user_item_htv_position);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {

            // This reads the list directly, which returns the same element getItem would.
            JSONObject json = mDatasList.get(position);

            // When usertel is missing, mUid becomes null rather than keeping its "" default or the
            // previous row's id.
            String uid = json.has("usertel") ? json.getString("usertel") : null;
            holder.mUid = uid;

            String nick = json.has("nick") ? json.getString("nick") : "";
            String avatarUrl = json.has("avatar") ? json.getString("avatar") : "";

            // getInt throws JSONException if the value is not numeric, which stops the binding and
            // leaves the rest of the row as it was before.
            int iIsParent = json.has("house") ? json.getInt("house") : -1;
            int iHasCar = json.has("car") ? json.getInt("car") : -1;

            // 是否VIP
            int iPvip = json.has("pvip") ? json.getInt("pvip") : 0;

            // getMyInfo().mPersonalInfo must be non-null here; a NullPointerException would not be
            // caught by the JSONException handler.
            int rVIP = MyInfoManager.getInstance().getMyInfo().mPersonalInfo
                    .getrVIP();
            // A present age of "28" becomes "28岁", and a missing age becomes the literal "".
            String age = json.has("age") ? json.getString("age") + "岁" : "";
            System.out.println("----------看返回的年龄--------->>>>>" + age);
            String workingPlace = json.has("workingPlace") ? json
                    .getString("workingPlace") : "";
            String salary = json.has("salary") ? json.getString("salary") : "";
            System.out.println("=============================1========" + salary);
            String condition = json.has("condition") ? json.getString("condition") : "";
            String job = json.has("job") ? json.getString("job") : "";
            String height = json.has("height") ? json.getString("height") : "";
            System.out.println("----------看返回的身高--------->>>>>" + height);
            String biaoqian = json.has("labels") ? json.getString("labels") : "";
            System.out.println("----------看返回的标签--------->>>>>" + biaoqian);
            String gender = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getGender();
            String xueli = json.has("degree") ? json.getString("degree") : "";
            System.out.println("===========================学历=="+xueli);

            // This local guanzhu shadows the field of the same name, so the field is not changed.
            int guanzhu = json.has("collect") ? json.getInt("collect") : 0;
            System.out.println("----------------------guanzhu"+guanzhu);

            holder.mHtvName.setText(nick);
            // This is a reference comparison. A missing key assigns the interned "" literal, while
            // a present key always builds a new string ending in 岁, so the check is true exactly
            // when the key exists, even for an empty value.
            if (age != "") {
                holder.mHtvAge.setText(age);
                holder.mHtvAge.setVisibility(View.VISIBLE);
            } else {
                holder.mHtvAge.setVisibility(View.GONE);
            }

            // Both an empty string and the placeholder 未编辑 hide the working place.
            if (!workingPlace.equals("") && !workingPlace.equals("未编辑")) {
                holder.mWorkingPlace.setVisibility(View.VISIBLE);
                holder.mWorkingPlace.setText(workingPlace);
            } else {
                holder.mWorkingPlace.setVisibility(View.GONE);

            }

            // Only the value 1 shows the badge; 0, the default, or any other number hides it.
            if (1 == iPvip) {
                holder.mPvip.setVisibility(View.VISIBLE);
            } else {
                holder.mPvip.setVisibility(View.GONE);
            }

            // 显示头像
            setAvatar(holder.mIvAvatar, avatarUrl);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setAvatar(ImageView imageview, String avatarUrl) {
        // The default avatar shows while loading, for an empty URL and on failure, so a recycled
        // row never keeps the previous user's picture.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();

        ImageLoader.getInstance().displayImage(avatarUrl, imageview, options);
    }

    /**
     * Stores the string in Tag. This is the adapter's own setter, not View.setTag.
     */
    public void setTag(String tag) {
        Tag = tag;
    }
}
