/*
 * Feeds an image grid from a list of ImageItem entries, building each tile in getView with a
 * cached ViewHolder. An item of type 0 shows a fixed add-picture icon, while type 1 shows either a
 * picture that Universal Image Loader fetches from imagePath (when mBfromIntenet is set) or the
 * item's own bitmap. The adapter holds the caller's list itself, so getCount and getItem always
 * read its current contents.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class PostImgAdapter2 extends BaseAdapter {
    private Context mContext;// 运行上下文
    private LayoutInflater mInflater;// 视图容器
    /**
     * The constructor stores the caller's list, not a copy; positions from the grid index straight
     * into it.
     */
    private List<ImageItem> mAdapteDatasList;
    /**
     * Holds one tile's looked-up child views and is stored as the view's tag, so a recycled tile
     * skips findViewById.
     */
    class ViewHolder {
        ImageView mImgMain;
        ImageView mImgSelect;
    }

    public PostImgAdapter2(Context Context, List<ImageItem> Datas) {
        this.mContext = Context;
        mInflater = LayoutInflater.from(Context);
        mAdapteDatasList = Datas;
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
        // The id is just the position, so it changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            // With a null parent, the layout_ attributes on the XML root are not applied; the grid
            // gives the tile default layout params.
            convertView = mInflater.inflate(R.layout.listitem_post_img2,null);
            // 获取控件对象
            holder = new ViewHolder();
            holder.mImgMain = (ImageView) convertView.findViewById(R.id.tv_img_main);
            holder.mImgSelect = (ImageView) convertView.findViewById(R.id.tv_img_select);
            // 设置控件集到convertView
            convertView.setTag(holder);
        } else {
            // A recycled tile brings back the holder that was attached when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageItem curImageItem = (ImageItem) getItem(position);
        // A recycled tile drops the picture that it was still loading for its earlier item, and
        // shows again if that load had hidden it.
        ImageLoader.getInstance().cancelDisplayTask(holder.mImgMain);
        holder.mImgMain.setVisibility(View.VISIBLE);
        // Only types 0 and 1 are handled; with any other mType the images keep whatever the
        // recycled tile last showed.
        if (curImageItem.mType == 0) {
            holder.mImgSelect.setVisibility(View.GONE);
            holder.mImgMain.setImageResource(R.drawable.icon_addpic_focused);

        } else if (curImageItem.mType == 1) {
            if (curImageItem.mBfromIntenet) {
                // No loading placeholder is set, so the tile keeps its previous bitmap until the
                // new picture arrives.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true).considerExifParams(true).build();
                final ImageView imageView = holder.mImgMain;

                // The listener receives the target view in each callback, and it toggles
                // visibility on that view rather than on the captured holder.
                ImageLoader.getInstance().displayImage(curImageItem.imagePath, imageView, options,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // Only when the URI equals my own avatar URL is the view hidden
                                // for the load, keeping its place in the grid; onLoadingComplete
                                // and onLoadingFailed show it again.
                                if (MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar().equals(imageUri))
                                    // 加载我的头像时暂时隐藏（保留位置）
                                    view.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // A failed load re-shows the view whatever the URI was, which
                                // undoes any hide made in onLoadingStarted.
                                view.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {

                                // 我的头像加载完成后重新显示
                                if (MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar()
                                        .equals(imageUri))
                                    view.setVisibility(View.VISIBLE);
                            }

                            // A cancelled load leaves a hidden view hidden; the VISIBLE set near
                            // the top of getView restores it the next time the tile is bound.
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });


            } else
                holder.mImgMain.setImageBitmap(curImageItem.getBitmap());
            // The select overlay ends up GONE in both the type 0 and the type 1 branch.
            holder.mImgSelect.setVisibility(View.GONE);//此处不显示
        }

        return convertView;
    }

}
