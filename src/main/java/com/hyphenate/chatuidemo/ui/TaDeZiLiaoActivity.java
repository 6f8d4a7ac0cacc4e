/*
 * Shows another user's profile read-only: every value arrives as a String extra on the launching
 * Intent, and this class neither fetches nor edits anything. onCreate inflates the layout, then
 * initView binds the text views and copies the extras into fields, and updateMyInfo pushes those
 * fields into the views. The order matters because updateMyInfo calls setText on the views that
 * initView looks up, so calling it first would throw a NullPointerException.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.data.AreaData;
import com.hyphenate.chatuidemo.data.JobData;

import kankan.wheel.widget.WheelView;

public class TaDeZiLiaoActivity extends BaseActivity {
	ProgressDialog mProgressdialog;
	TextView mNickTextView = null;
	TextView mWorkingPlaceTextView;
	TextView mSalaryTextView = null;
	TextView mHouseTextView = null;
	TextView mCarTextView = null;
	TextView mJobTextView = null;
	String mWorkingPlace;
	TextView mHometownTextView;
	TextView mWeightTextView;
	TextView mWantBabyTextView;
	TextView mHaveBabyTextView;
	TextView mMarryTimeTextView;
	TextView mMarryedInfoTextView;
	TextView mSmokeTextView;
	TextView mDrinkTextView;

	String mCurrentIndustryName = "";
	String mCurrentPositionName = "";
	String mCurrentProviceName = "";
	String mCurrentCityName = "";

	public static final int PIC_MAX = 15;

	TextView mBodyTextView = null;
	TextView mNationTextView = null;
	TextView yongid;

	String name;
	String myyongid;
	String money;
	String work;
	String zhufang;
	String maiche;
	String hometown;
	String mingzu;
	String tizhong;
	String body;
	String smoke;
	String drink;
	String jiehun;
	String heshijiehun;
	String zhiye;

	String wantxiaohai;// 想要孩子
	String havexiaohai;// 已有孩子
	String mHomeTown;
	String mCurrentZipCode;
	/**
	 * 头像
	 */
	static final int OPERATE_TAKE_PHOTO = 0; // 拍照
	static final int OPERATE_SELECT_PHOTO_FROM_PHOTOS = 1; // 相册
	static final int OPERATE_CUT = 2; // 裁剪

	AreaData mAreaData;
	JobData mJobData;
	WheelView mViewProvince;
	WheelView mViewCity;
	WheelView mSingleWheelView;
	WheelView mSecondWheelView;
	WheelView mFirstWheelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tadeziliao);
		initView();
		updateMyInfo();
		

	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout; an id
	 * absent from the layout yields null, and the later setText on it would throw.
	 */
	public void initView() {
		mProgressdialog = new ProgressDialog(this);
		mNickTextView = (TextView) findViewById(R.id.my_nick);
		yongid = (TextView) findViewById(R.id.yongid);
		mWorkingPlaceTextView = (TextView) findViewById(R.id.my_woking_place);
		mSalaryTextView = (TextView) findViewById(R.id.my_salary);
		mHouseTextView = (TextView) findViewById(R.id.my_house);
		mCarTextView = (TextView) findViewById(R.id.my_car);
		mJobTextView = (TextView) findViewById(R.id.my_job);
		mHometownTextView = (TextView) findViewById(R.id.my_hometown);
		mWeightTextView = (TextView) findViewById(R.id.my_weight);
		mWantBabyTextView = (TextView) findViewById(R.id.my_want_baby);
		mHaveBabyTextView = (TextView) findViewById(R.id.my_have_baby);
		mMarryTimeTextView = (TextView) findViewById(R.id.my_marry_time);
		mMarryedInfoTextView = (TextView) findViewById(R.id.my_marry_info);
		mSmokeTextView = (TextView) findViewById(R.id.my_smoking);
		mDrinkTextView = (TextView) findViewById(R.id.my_drink);
		mBodyTextView = (TextView) findViewById(R.id.my_body);
		mNationTextView = (TextView) findViewById(R.id.my_nation);

		// Each key is a fixed string that the launching screen must use; an absent key gives null,
		// which is stored as is with no default.
		Intent i = getIntent();
		name = i.getStringExtra("name");
		myyongid = i.getStringExtra("yongid");
		money = i.getStringExtra("money");
		work = i.getStringExtra("work");
		zhufang = i.getStringExtra("zhufang");
		maiche = i.getStringExtra("maiche");
		hometown = i.getStringExtra("hometown");
		mingzu = i.getStringExtra("mingzu");
		tizhong = i.getStringExtra("tizhong");
		body = i.getStringExtra("body");
		smoke = i.getStringExtra("smoke");
		drink = i.getStringExtra("drink");
		wantxiaohai = i.getStringExtra("wantxiaohai");
		havexiaohai = i.getStringExtra("havexiaohai");
		jiehun = i.getStringExtra("jiehun");
		heshijiehun = i.getStringExtra("heshijiehun");
		zhiye = i.getStringExtra("zhiye");

	}

	/**
	 * Copies the Intent values into their views; only the weight value gets special handling.
	 */
	void updateMyInfo() {
		mNickTextView.setText(name);
		yongid.setText(myyongid);
		// The working-place view gets the "work" extra, while the job view further down gets
		// "zhiye".
		mWorkingPlaceTextView.setText(work);
		mSalaryTextView.setText(money);
		mHouseTextView.setText(zhufang);
		mCarTextView.setText(maiche);
		mHometownTextView.setText(hometown);
		mJobTextView.setText(zhiye);
		// A value of exactly "0" is replaced by the label "不限": for example "0" displays "不限" and
		// "55" displays "55". Calling equals on the literal means a null value does not throw; it
		// falls to the else branch unchanged, as does "".
		if ("0".equals(tizhong)) {
			mWeightTextView.setText("不限");
		} else {
			mWeightTextView.setText(tizhong);
		}

		mWantBabyTextView.setText(wantxiaohai);
		mMarryTimeTextView.setText(heshijiehun);
		mSmokeTextView.setText(smoke);
		mDrinkTextView.setText(drink);
		mBodyTextView.setText(body);
		mNationTextView.setText(mingzu);
		mHaveBabyTextView.setText(havexiaohai);
		mMarryedInfoTextView.setText(jiehun);

	}

}
