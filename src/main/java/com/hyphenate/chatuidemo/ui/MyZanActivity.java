/*
 * Shows two tabs, each a FragmentMyZan built with its tab index, and switches between them by
 * hiding one fragment and showing the other while a divider view marks the current tab. initView
 * builds the views and fragments once in onCreate and shows the first tab. selectFragment then
 * keeps mCurrentTabIndex and the visible divider in step. updateData has an empty body.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.fragment.FragmentMyZan;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyZanActivity extends BaseActivity {

	private TextView[] m_textviews;
	private View[] m_dividLine;
	private Fragment[] m_fragments;
	/**
	 * These indices also go to the FragmentMyZan constructor, so each fragment instance is created
	 * for its own tab.
	 */
	private static final int FRAGMENT_OTHERS_COLLECT_ME = 0;
	private static final int FRAGMENT_I_COLLECT_OTHERS = 1;
	private static final int FRAGMENT_MAX = FRAGMENT_I_COLLECT_OTHERS + 1;
	private int mCurrentTabIndex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_zan);
		initView();
		updateData();
	}

	private void initView() {
		
		mCurrentTabIndex = FRAGMENT_OTHERS_COLLECT_ME;
		
		m_dividLine = new View[FRAGMENT_MAX];
		m_dividLine[FRAGMENT_OTHERS_COLLECT_ME] = findViewById(R.id.view_dividline1);
		m_dividLine[FRAGMENT_I_COLLECT_OTHERS] = findViewById(R.id.view_dividline2);
		m_dividLine[mCurrentTabIndex].setVisibility(View.VISIBLE);
		m_dividLine[FRAGMENT_I_COLLECT_OTHERS].setVisibility(View.INVISIBLE);
		//textViews
		m_textviews = new TextView[2];
		m_textviews[FRAGMENT_OTHERS_COLLECT_ME] = (TextView) findViewById(R.id.txt_myinfo);
		m_textviews[FRAGMENT_I_COLLECT_OTHERS] = (TextView) findViewById(R.id.txt_conditions);
		// Only the starting tab's title is coloured here; selectFragment in this class does not
		// change title colours.
		m_textviews[mCurrentTabIndex].setTextColor(getResources().getColor(R.color.white));
		
		//Fragment
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		m_fragments = new Fragment[FRAGMENT_MAX];
		m_fragments[FRAGMENT_OTHERS_COLLECT_ME] = new FragmentMyZan(FRAGMENT_OTHERS_COLLECT_ME);
		m_fragments[FRAGMENT_I_COLLECT_OTHERS] = new FragmentMyZan(FRAGMENT_I_COLLECT_OTHERS);
		// Fragments that the system restored after a recreation go, so that only this pair is shown.
		for (Fragment restored : getSupportFragmentManager().getFragments()) trx.remove(restored);
		// commitNow applies the transaction at once, so the restored fragments are gone and the
		// first tab is attached when initView returns.
		trx.add(R.id.my_info_fragment_container, m_fragments[mCurrentTabIndex]).show(m_fragments[mCurrentTabIndex]).commitNow();
	}
	
	public void updateData() {
	}
	
	/**
	 * Does nothing when the user name is null. If the local png exists it is decoded and shown
	 * stretched with FIT_XY; a failed decode leaves the old image but still sets the scale type.
	 * Otherwise the profile avatar URL is loaded through ImageLoader.
	 */
	public void setAvatar(ImageView imageview){
		if (DemoHelper.getInstance().getCurrentUsernName()!=null) {
			String imageName = "/sdcard/loving/"+DemoHelper.getInstance().getCurrentUsernName()+".png";
			if (DemoApplication.isFileExists(imageName)) {
				Bitmap imageBitmap = BitmapFactory.decodeFile(imageName);
				if (imageBitmap != null) {
					imageview.setImageBitmap(imageBitmap);
				}
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			}else{
				String imageUrl = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar();
				ImageLoader.getInstance().displayImage(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar(), imageview);
			}
		}
	}

	public void onMyDetailInfoTabClicked(View view) {
		selectFragment(FRAGMENT_OTHERS_COLLECT_ME);
	}
	public void onMyConditionTabClicked(View view) {
		selectFragment(FRAGMENT_I_COLLECT_OTHERS);
	}

	/**
	 * Returns false for an index outside 0..1 and true without change for the current tab.
	 * Otherwise it hides the current fragment, adds the target on first use, shows it, and swaps
	 * the divider visibility.
	 */
	public boolean selectFragment(int FragmentIndexTo) {
		if (FragmentIndexTo < 0 || FragmentIndexTo > FRAGMENT_I_COLLECT_OTHERS) {
			return false;
		}
		if (mCurrentTabIndex == FragmentIndexTo) {
			return true;
		}
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		trx.hide(m_fragments[mCurrentTabIndex]);
		// A fragment can be added only once, so isAdded guards against a second add.
		if (!m_fragments[FragmentIndexTo].isAdded()) {
			trx.add(R.id.my_info_fragment_container, m_fragments[FragmentIndexTo]);
		}
		trx.show(m_fragments[FragmentIndexTo]).commit();
		m_dividLine[mCurrentTabIndex].setVisibility(View.INVISIBLE);
		m_dividLine[FragmentIndexTo].setVisibility(View.VISIBLE);
		mCurrentTabIndex = FragmentIndexTo;
		return true;
	}
	@SuppressLint("SdCardPath")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode == RESULT_OK) {
			// super is only called for RESULT_OK results.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
