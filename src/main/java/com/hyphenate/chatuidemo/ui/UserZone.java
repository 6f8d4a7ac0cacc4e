/*
 * Shows one user's posts: it reads that user's tel, nick and avatar from the launching Intent,
 * hosts a MyFragmentMoveMentPage for that tel and titles the screen with the nick. initData must
 * run before initView, because initView hands mUserTel to the fragment and uses mNick for the
 * title. setAvatar loads mAvatar into a caller's ImageView and is not called within this class.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.fragment.MyFragmentMoveMentPage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 个人空间
 * 
 */
public class UserZone extends BaseActivity {
	private MyFragmentMoveMentPage mUserFragmentMoveMentPage;
	/************ 数据 **********/
	private String mUserTel;// 请求动态的tel
	private String mNick;
	private String mAvatar;// 头像地址;
	ProgressDialog mLoadingDialog;
	/*********** 控件 ************/
	private TextView m_nickTextview;
	private ImageView fanhui;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_zone);
		initData();
		initView();
	}

	private void initView() {
		mLoadingDialog = new ProgressDialog(this);
		m_nickTextview = (TextView) findViewById(R.id.myinfo_nick);
		fanhui = (ImageView) findViewById(R.id.top_back);
		// Back starts MainActivity through a new Intent rather than calling finish().
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.setClass(UserZone.this, MainActivity.class);
				startActivity(i);
			}
		});
		FragmentManager fragmentManager = getSupportFragmentManager();
		// 开启Fragment事务
		FragmentTransaction trx = fragmentManager.beginTransaction();
		// setRequestTel must follow construction so that the fragment receives the tel read by
		// initData.
		mUserFragmentMoveMentPage = new MyFragmentMoveMentPage(3);
		mUserFragmentMoveMentPage.setRequestTel(mUserTel);
		// A page that the system restored after a recreation goes, so that only this one is shown.
		for (android.support.v4.app.Fragment restored : fragmentManager.getFragments()) trx.remove(restored);
		// commitNow applies the transaction synchronously, so the fragment is attached before
		// onCreate returns.
		trx.add(R.id.user_zone_fragment_container, mUserFragmentMoveMentPage)
				.show(mUserFragmentMoveMentPage).commitNow();
		// Concatenation turns a null nick into "null", giving "null的动态".
		m_nickTextview.setText(mNick + "的动态");

	}

	public void initData() {
		Intent i = getIntent();
		mUserTel = i.getStringExtra("usertel");
		mNick = i.getStringExtra("nick");
		mAvatar = i.getStringExtra("avatar");
	}

	/**
	 * Uses disk caching, honours EXIF orientation and draws a circle through
	 * CircleBitmapDisplayer(40); ImageLoader must be configured before getInstance() is used here.
	 */
	public void setAvatar(ImageView imageview) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new CircleBitmapDisplayer(40)).build();
		ImageLoader.getInstance().displayImage(mAvatar, imageview, options);
	}

	@Override
	@SuppressLint("SdCardPath")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
