/*
 * Shows every picture from all of AlbumHelper's image buckets in one grid and lets the user check
 * pictures against the limit from Bimp.getMaxPic(). Checks go into a local list,
 * mSelecteddataList, which init seeds from the shared static Bimp.tempSelectBitmap. Only the OK
 * button writes the local list back, so Cancel leaves the shared selection untouched. The back
 * button and the back key both reopen ImageFile with the launch intent. onCreate must run init
 * before initListener and isShowOkBt, because both use the adapter and okButton that init creates.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.adapter.AlbumGridViewAdapter;
import com.hyphenate.chatuidemo.utils.AlbumHelper;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ImageBucket;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类是手机相册页面
 */
public class AlbumActivity extends BaseActivity {
	//标题栏
	private TextView back;
	private TextView cancel;
	private TextView okButton;
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;
	private TextView tv;
	private AlbumHelper helper;
	/**
	 * Public and static, and replaced with the helper's bucket list each time init runs.
	 */
	public static List<ImageBucket> contentList;
	public static Bitmap bitmap;
	private ArrayList<ImageItem> dataList;
	/**
	 * The working selection for this screen, separate from Bimp.tempSelectBitmap until OK is
	 * pressed.
	 */
	private ArrayList<ImageItem> mSelecteddataList; 
	private Context mContext;
	/**
	 * The launch intent, kept so it can be returned as the result and reused to open ImageFile
	 * with the same extras.
	 */
	private Intent intent;
	
	/** 类数据初始化  */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.getLayoutID("plugin_camera_album"));
		mContext = this;
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		// Receiver callbacks run on the main thread, so the adapter created in init below exists
		// before one can fire.
		registerReceiver(broadcastReceiver, filter); 
		bitmap = BitmapFactory.decodeResource(getResources(), Res.getDrawableID("plugin_camera_no_pictures"));
		init();
		initListener();
		isShowOkBt();
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only redraws the grid from the current lists; the data itself is not reloaded.
			gridImageAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * 结束自己，把选中图片分配到list
	 */
	private class AlbumSendListener implements View.OnClickListener{
		public void onClick(View v) {
			overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out) ;
			// The shared list must be updated before setResult and finish, so the calling screen
			// sees the merged selection.
			addSelectPicToBmpList();
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * 将选中的图片列表缓存入公共数据结构中，加入方式标识位addDirect
	 * 0：追加到末尾
	 * 非0：插入到开头
	 */
	private void addSelectPicToBmpList(){
		// When the extra is absent the default 0 is used, which means append.
		int insertDir = intent.getIntExtra("addDirect", 0);
		// Pictures unchecked here leave the shared selection too
		Bimp.tempSelectBitmap.retainAll(mSelecteddataList);
		// Example: shared list [A,B] and local list [B,C,D]. retainAll leaves [B], appending gives
		// [B,C,D], and inserting at the front gives [D,C,B], because each new item goes to index 0
		// in turn.
		if(insertDir == 0){
			for (int i= 0; i < mSelecteddataList.size(); i++) {
				// The contains check keeps pictures that survived retainAll from being added a
				// second time.
				if (!Bimp.tempSelectBitmap.contains(mSelecteddataList.get(i))) {
					Bimp.tempSelectBitmap.add(mSelecteddataList.get(i));
				}
			}
		}
		else{
			for (int i= 0; i < mSelecteddataList.size(); i++) {
				if (!Bimp.tempSelectBitmap.contains(mSelecteddataList.get(i))) {
					Bimp.tempSelectBitmap.add(0,mSelecteddataList.get(i));
				}
			}
		}
	}
	
	/**
	 * 取消按钮实现，丢弃本次选择的照片（只在完成时加入公共数据结构），保留原有的照片
	 */
	private class CancelListener implements View.OnClickListener{
		public void onClick(View v) {
			// Only closes the screen; the local selection is thrown away and Bimp.tempSelectBitmap
			// keeps its earlier contents.
			finish();
		}
	}
	
	/**
	 * 返回上一个界面，放弃保留已经选择的照片
	 */
	@SuppressWarnings("deprecation")
	private class BackListener implements View.OnClickListener{
		public void onClick(View v) {
			// Reusing the launch intent carries its extras, such as addDirect, over to ImageFile.
			intent.setClass(AlbumActivity.this, ImageFile.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 公共数据结构初始化，界面初始化
	 */
	private void init() {
		
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		mSelecteddataList = new ArrayList<ImageItem>();
		// Flattens all buckets into one list, so a grid position indexes dataList directly.
		for(int i = 0; i<contentList.size(); i++){
			dataList.addAll( contentList.get(i).imageList );
		}
		back = (TextView) findViewById(Res.getWidgetID("back"));
		cancel = (TextView) findViewById(Res.getWidgetID("cancel"));
		cancel.setOnClickListener(new CancelListener());
		back.setOnClickListener(new BackListener());
		intent = getIntent();
		intent.getExtras();
		gridView = (GridView) findViewById(Res.getWidgetID("myGrid"));
		// Starts from the pictures already chosen earlier, so they show as checked.
		mSelecteddataList.addAll(Bimp.tempSelectBitmap);
		gridImageAdapter = new AlbumGridViewAdapter(this,dataList, mSelecteddataList);
		gridView.setAdapter(gridImageAdapter);
		tv = (TextView) findViewById(Res.getWidgetID("myText"));
		// The text view takes the grid's place when dataList is empty.
		gridView.setEmptyView(tv);
		okButton = (TextView) findViewById(Res.getWidgetID("ok_button"));
		okButton.setText(new StringBuilder(String.valueOf(Res.getString("finish"))).append("(").append(Bimp.getImgCount()).append("/").append(Bimp.getMaxPic()).append(")").toString());
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {

		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

					public void onItemClick(final ToggleButton toggleButton,
							int position, boolean isChecked,
							Button chooseBt) {
						// The check runs before the new item is added. For example, with a maximum
						// of 9, a list of size 9 gives 8 >= 9, which is false, so the item is
						// added and the size becomes 10. The next check then gives 9 >= 9 and is
						// refused.
						if (mSelecteddataList.size()-1 >= Bimp.getMaxPic()
								&& isChecked) {
							// The toggle has already flipped, so it is reset by hand and its
							// marker hidden.
							toggleButton.setChecked(false);
							chooseBt.setVisibility(View.GONE);
							// The toast about the limit appears only when the picture was not in
							// the shared list.
							if (!removeOneData(dataList.get(position))) {
								Toast.makeText(
										AlbumActivity.this,
										Res.getString("only_choose_num"),
										200).show();
							}
							return;
						}

						if (isChecked) {
							chooseBt.setVisibility(View.VISIBLE);
							mSelecteddataList.add(dataList.get(position));
							okButton.setText(new StringBuilder(String.valueOf(Res.getString("finish"))).append("(").append(mSelecteddataList.size()-1).append("/").append(Bimp.getMaxPic()).append(")").toString());
						} else {
							// Removes by equals, the same match contains uses in
							// addSelectPicToBmpList.
							mSelecteddataList.remove(dataList.get(position));
							chooseBt.setVisibility(View.GONE);
							okButton.setText(new StringBuilder(String.valueOf(Res.getString("finish"))).append("(").append(mSelecteddataList.size()-1).append("/").append(Bimp.getMaxPic()).append(")").toString());
						}
						// Refreshes whether OK is enabled after every change.
						isShowOkBt();
					}
				});

		okButton.setOnClickListener(new AlbumSendListener());

	}

	/**
	 * Removes the item only from Bimp.tempSelectBitmap, not from mSelecteddataList, and reports
	 * whether it was there.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);
			okButton.setText(new StringBuilder(String.valueOf(Res.getString("finish"))).append("(").append(mSelecteddataList.size()-1).append("/").append(Bimp.getMaxPic()).append(")").toString());
			return true;
		}
		return false;
	}
	
	/**
	 *保存的按钮的数量显示
	 */
	public void isShowOkBt() {
		
		// Both branches write the same label; only the pressed state, clickability and colour
		// differ.
		if (Bimp.getImgCount() + mSelecteddataList.size() > 0) {
			okButton.setText(new StringBuilder(String.valueOf(Res.getString("finish"))).append("(").append(mSelecteddataList.size()-1).append("/").append(Bimp.getMaxPic()).append(")").toString());
			okButton.setPressed(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
		} else {
			okButton.setText(new StringBuilder(String.valueOf(Res.getString("finish"))).append("(").append(mSelecteddataList.size()-1).append("/").append(Bimp.getMaxPic()).append(")").toString());
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}
	
	/**
	 * 按下后退按钮时跳转到相册列表界面
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts like BackListener for the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent.setClass(AlbumActivity.this, ImageFile.class);
			startActivity(intent);
			finish();
		}
		return false;

	}
	
	/**
	 * restart执行，更新按钮显示
	 */
	@Override
	protected void onRestart() {
		// Recomputes the button state when returning from another screen.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
