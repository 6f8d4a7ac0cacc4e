/*
 * Provides the picture tiles for composing a post, one tile per ImageItem in the caller's list.
 * mType 0 is the add-picture tile, which shows a fixed icon. mType 1 shows a picture, loaded by
 * ImageLoader from imagePath when mBfromIntenet is set, or taken from the item's own bitmap
 * otherwise.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PostImgAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ImageItem> mAdapteDatasList;
    private Context mContext;

    public PostImgAdapter(Context context,List<ImageItem> data){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mAdapteDatasList = data;
    }

    @Override
    public int getCount() {
        return mAdapteDatasList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAdapteDatasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Child views are looked up only when a tile is first inflated. Recycled tiles read their
        // holder back from the tag.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.listitem_post_img,null);
            holder = new ViewHolder();
            holder.mImgMain = (ImageView)convertView.findViewById(R.id.tv_img_main);
            holder.mImgSelect = (ImageView)convertView.findViewById(R.id.tv_img_select);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        ImageItem curImageItem = (ImageItem)getItem(position);
        // A recycled tile drops the picture that it was still loading for its earlier item.
        ImageLoader.getInstance().cancelDisplayTask(holder.mImgMain);
        // The add tile hides the selection mark and sets a fixed resource. The cancel above
        // ensures a finished earlier load cannot cover this icon.
        if(curImageItem.mType == 0){
            holder.mImgSelect.setVisibility(View.GONE);
            holder.mImgMain.setImageResource(R.drawable.icon_addpic_focused);
        }else if(curImageItem.mType == 1){
            // Remote pictures are fetched asynchronously with disk caching and EXIF orientation.
            // Local pictures are set at once from the bitmap the item holds.
            if(curImageItem.mBfromIntenet){
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
                ImageLoader.getInstance().displayImage(curImageItem.imagePath,holder.mImgMain,options);
            }else {
                holder.mImgMain.setImageBitmap(curImageItem.getBitmap());
            }
            // Both picture branches hide the selection mark, so in this adapter it is never shown.
            holder.mImgSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView mImgMain;
        ImageView mImgSelect;
    }


}
