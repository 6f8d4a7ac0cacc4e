/*
 * Fills image tiles from a list of ImageItem, reusing each tile's ViewHolder through the view's
 * tag. An item of type 0 shows the add-picture icon. An item of type 1 shows either a network
 * image loaded through the image loader or a bitmap the item supplies itself. Before rebinding,
 * any pending load for the tile is cancelled, so a late network result cannot overwrite a local
 * bitmap or the add icon.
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

/**
 * 图片选择的时候的适配器
 */
public class ZanImgAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ImageItem> mAdapteDatasList;
	
	public ZanImgAdapter(Context context,List<ImageItem> data) {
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
		ViewHolder holders = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.listitem_zan_img, null);
			holders = new ViewHolder();
			holders.mImgMain = (ImageView) convertView.findViewById(R.id.tv_img_main);
			
			convertView.setTag(holders);
		}else
			holders = (ViewHolder) convertView.getTag();
		
		ImageItem curImageItem = (ImageItem) getItem(position);
		// A recycled tile drops the picture that it was still loading for its earlier item.
		ImageLoader.getInstance().cancelDisplayTask(holders.mImgMain);
		// Types other than 0 and 1 leave the image view unchanged, so it still shows whatever the
		// recycled tile last held.
		if(curImageItem.mType == 0){
			//添加图片的图标
			if (holders.mImgSelect != null) {
				holders.mImgSelect.setVisibility(View.GONE);
			}
			holders.mImgMain.setImageResource(R.drawable.icon_addpic_focused);
			
		}else if(curImageItem.mType == 1){
			//是图片
			if(curImageItem.mBfromIntenet){
				// Network images are cached on disk only and use no placeholder, so the previous
				// image stays visible until the new one arrives.
				DisplayImageOptions options =new DisplayImageOptions.Builder()
			       .cacheOnDisk(true)
			       .considerExifParams(true)
			       .build();
				ImageLoader.getInstance().displayImage(curImageItem.imagePath,holders.mImgMain,options);
			}else{
				holders.mImgMain.setImageBitmap(curImageItem.getBitmap());
			}
			if (holders.mImgSelect != null) {
				holders.mImgSelect.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView mImgMain;
		ImageView mImgSelect;
	}
}
