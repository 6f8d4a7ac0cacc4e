/*
 * Grid adapter over a list of ImageItem. Each cell loads its photo from the local path through the
 * image loader and is shown checked, with the marker button, when the item is in the shared
 * selection list. The adapter only reads that list; a tap reports the toggle, the position, the
 * new checked state and the marker button to the listener, so any change to the selection has to
 * be made there or by the caller. Both lists are kept by reference, so callers change them and
 * then notify the adapter.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册网格：显示图片，勾选时回调，已选的显示选中标记
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<ImageItem> dataList;
	private final ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Cells are recycled, so every view below is reset for each position and not only when
			// a cell is first inflated.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
		final ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
		final Button chooseBt = (Button) convertView.findViewById(R.id.choosedbt);
		ImageItem item = dataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.imagePath, imageView);
		// contains depends on ImageItem's equals, which is identity unless overridden. The lookup
		// is linear in the size of the selection.
		boolean selected = selectedDataList.contains(item);
		toggleButton.setChecked(selected);
		chooseBt.setVisibility(selected ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind so that the captured position matches the item now
		// in the recycled cell. ToggleButton flips its state before calling the click listener, so
		// isChecked already holds the new state.
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked(), chooseBt);
				}
			}
		});
		return convertView;
	}
}
