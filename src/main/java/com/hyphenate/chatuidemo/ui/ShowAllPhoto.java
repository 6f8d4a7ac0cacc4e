/*
 * Grid picker for the images of one folder: it shows the static dataList and tracks checked images
 * in mSelecteddataList, which starts as a copy of Bimp.tempSelectBitmap. Each toggle adds or
 * removes an entry, enforces the Bimp.getMaxPic limit and refreshes the "finish" button label.
 * Pressing OK writes the selection back into Bimp.tempSelectBitmap, appending or prepending
 * according to the "addDirect" extra, then returns RESULT_OK. Back, cancel and the back key finish
 * without changing the shared selection. A broadcast receiver, registered in init and unregistered
 * in onDestroy, redraws the grid whenever "data.broadcast.action" arrives.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.hyphenate.chatuidemo.adapter.AlbumGridViewAdapter;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.Res;

import java.util.ArrayList;

public class ShowAllPhoto extends BaseActivity {
	private GridView gridView;
	private TextView cancel;
	private TextView back;
	private AlbumGridViewAdapter gridImageAdapter;
	private Button okButton;
	private Context mContext;
	private Intent intent;
	private ProgressBar progressBar;
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
	//用来记录图库里面已经被选中的图片
	private ArrayList<ImageItem> mSelecteddataList = new ArrayList<ImageItem>();
	private TextView headTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.getLayoutID("plugin_camera_show_all_photo"));
		mContext = this;
		back = (TextView) findViewById(Res.getWidgetID("showallphoto_back"));
		cancel = (TextView) findViewById(Res.getWidgetID("showallphoto_cancel"));
		okButton = (Button) findViewById(Res.getWidgetID("showallphoto_ok_button"));
		headTitle = (TextView) findViewById(Res.getWidgetID("showallphoto_headtitle"));
		intent = getIntent();
		String folderName = intent.getStringExtra("folderName");
		// Names longer than eight characters keep their first nine characters plus "...". For
		// example, "Screenshots" becomes "Screensho...", and a nine-character name keeps all nine
		// and gains "...".
		if (folderName.length()>8) {
			folderName = new StringBuilder(String.valueOf(folderName.substring(0, 9))).append("...").toString();
		}
		headTitle.setText(folderName);
		
		cancel.setOnClickListener(new CancelListener());
		back.setOnClickListener(new BackListener(intent));
		init();
		initListener();
		//更新“完成”按钮的状态
		isShowOkBt();
	}
	
	/**
	 * 操作完成后，将选中的图片信息保存到图片缓存
	 */
	private void addSelectPicToBmpList() {
		int insertDir = intent.getIntExtra("addDirect", 0);
		// Pictures unchecked here leave the shared selection too
		Bimp.tempSelectBitmap.retainAll(mSelecteddataList);
		// With addDirect 0, new pictures are appended in selection order. Otherwise each new one
		// is inserted at index 0, so newly chosen A then B end up as [B, A, …older entries].
		if (insertDir == 0) {
			for (int i = 0; i < mSelecteddataList.size(); i++) {
				// The contains check stops duplicates, since entries kept by retainAll are already
				// in the shared list.
				if(!Bimp.tempSelectBitmap.contains(mSelecteddataList.get(i))){
					Bimp.tempSelectBitmap.add(mSelecteddataList.get(i));
				}	
			}
		}else {
			for (int i = 0; i < mSelecteddataList.size(); i++) {
				if(!Bimp.tempSelectBitmap.contains(mSelecteddataList.get(i))){
					Bimp.tempSelectBitmap.add(0,mSelecteddataList.get(i));
				}
				
			}
			
		}
	}

	/**
	 * 从图片缓存中删除已选中的图片
	 */
	private void removeSelectPicToBmpList(){
			for (int i = 0; i < mSelecteddataList.size(); i++) {
				Bimp.tempSelectBitmap.remove(mSelecteddataList.get(i));
			}

	}
	
	private class BackListener implements android.view.View.OnClickListener {
		Intent intent;
		public BackListener(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	private class CancelListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}
	private void init(){
		// Must be paired with the unregisterReceiver call in onDestroy, or the receiver would
		// outlive the activity.
		IntentFilter intentFilter=new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, intentFilter);
		progressBar = (ProgressBar) findViewById(Res.getWidgetID("showallphoto_progressbar"));
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(Res.getWidgetID("showallphoto_myGrid"));
		//将Bimp里面已经选择的图片放入到mSelecteddataList中
		mSelecteddataList.addAll(Bimp.tempSelectBitmap);
		gridImageAdapter  = new AlbumGridViewAdapter(this, dataList, mSelecteddataList);
		gridView.setAdapter(gridImageAdapter);
		
		okButton = (Button)findViewById(Res.getWidgetID("showallphoto_ok_button"));
	}
	
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};
	
	private void initListener() {
		
		gridImageAdapter.setOnItemClickListener(new   AlbumGridViewAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(final ToggleButton toggleButton, int position,
					boolean isChecked, Button chooseBt) {

				// The limit compares size minus one with the maximum. With a maximum of 9, a new
				// check is refused once the list holds 10 entries, and the toggle is switched back
				// off.
				if ((mSelecteddataList.size()-1) >= Bimp.getMaxPic() && isChecked) {
					chooseBt.setVisibility(View.GONE);
					toggleButton.setChecked(false);
					Toast.makeText(ShowAllPhoto.this,Res.getString("only_choose_num"), 200).show();
					return;
				}
				if (isChecked) {
					chooseBt.setVisibility(View.VISIBLE);
					mSelecteddataList.add(dataList.get(position));
					// The label shows the list size minus one against the maximum, matching the
					// limit check above.
					okButton.setText(Res.getString("finish")+"(" + (mSelecteddataList.size()-1) + "/"+Bimp.getMaxPic()+")");
				}else{
					chooseBt.setVisibility(View.GONE);
					mSelecteddataList.remove(dataList.get(position));
					okButton.setText(Res.getString("finish")+"(" + (mSelecteddataList.size()-1)+"/"+Bimp.getMaxPic()+")");
				}
				isShowOkBt();				
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Made unclickable first, so a quick second tap cannot merge the selection into
				// Bimp again before finish takes effect.
				okButton.setClickable(false);
				addSelectPicToBmpList();
				Intent intent = new Intent(); 
				ShowAllPhoto.this.setResult(RESULT_OK, intent); 
				finish();
			}
		});
	}
	
	public void isShowOkBt() {

		// Both branches write the same label. Only the pressed state, clickability and text colour
		// depend on whether Bimp's count plus the local selection is above zero.
		if (Bimp.getImgCount() + mSelecteddataList.size() > 0) {
			okButton.setText(Res.getString("finish")+"(" +(mSelecteddataList.size()-1)+"/"+Bimp.getMaxPic()+")");
			okButton.setPressed(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
		}else {
            okButton.setText(Res.getString("finish")+"(" + (mSelecteddataList.size()-1)+"/"+Bimp.getMaxPic()+")");
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes without calling addSelectPicToBmpList, so unsaved toggles are
		// dropped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return false;
	}

	@Override
	protected void onRestart() {
		// Recomputes the button state each time the screen comes back from being stopped.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
