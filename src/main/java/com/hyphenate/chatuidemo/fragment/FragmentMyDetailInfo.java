/*
 * Shows the signed-in user's own profile: text fields read from MyInfoManager's personal info, a
 * horizontal strip of profile pictures, and a signature that can be toggled between three lines
 * and full length. The pictures live in the shared static list Bimp.tempSelectBitmap, which
 * initData refills and the strip's adapter reads directly. onActivityCreated runs initView,
 * initData and updateMyInfo in that order, because each later step uses views or the adapter that
 * initView creates. The edit rows open editing screens under request code REQUSET; a RESULT_OK
 * reply reloads pictures and text, while onResume refreshes the text alone.
 */
package com.hyphenate.chatuidemo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.adapter.PostImgAdapter;
import com.hyphenate.chatuidemo.controlview.HorizontalListView;
import com.hyphenate.chatuidemo.ui.EditMyInfoActivity;
import com.hyphenate.chatuidemo.ui.EditSignatureActivity;
import com.hyphenate.chatuidemo.ui.PictureViewerActivity;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

public class FragmentMyDetailInfo extends FragmentBase implements View.OnClickListener {
	
	/**
	 * The first two rows both open EditMyInfoActivity and the third opens EditSignatureActivity
	 * (see onClick).
	 */
	RelativeLayout mEditMyInfo;
	RelativeLayout mEditPictrue;
	RelativeLayout mEditSignatrue;
	TextView mSignatureText;
	TextView mUserTel;
	
	
	HorizontalListView hListView;
	PostImgAdapter hListViewAdapter;
	String mImageName = DemoHelper.getInstance().getCurrentUsernName() + ".png";

	TextView mNickTextView = null;
	TextView mWorkingPlaceTextView = null;
	TextView mHeightTextView = null;
	TextView mAgeTextView = null;
	TextView mSalaryTextView = null;
	TextView mDegreeTextView = null;
	TextView mHouseTextView = null;
	TextView mCarTextView = null;
	TextView mConstellation = null;
	TextView mJobTextView = null;
	TextView mHometownTextView = null;
	TextView mWeightTextView = null;
	TextView mWantBabyTextView = null;
	TextView mMarryTimeTextView = null;
	TextView mSmokeTextView = null;
	TextView mDrinkTextView = null;
	TextView mBodyTextView = null;
	TextView mNationTextView = null;
	TextView mHaveBabyTextView = null;
	TextView mMarryedInfoTextView = null;
	/**
	 * Visible only while the picture list is empty; updateMyInfo sets it.
	 */
	TextView mNoImgTextView;
	
	// 更多
	LinearLayout mBuju;
	/**
	 * Label of the expand/collapse control, switched between "更多" and "收起" on each tap.
	 */
	TextView gengduoe;
	/** 关闭 */
	private static final int SHRINK_UP_STATE = 1;
	/** 展开 */
	private static final int SPREAD_STATE = 2;
	/** 初始 */
	private static final int SHOW_CONTENT_NONE_STATE = 0;
	/**
	 * Line limit the signature gets each time it is collapsed.
	 */
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;
	/**
	 * Starts collapsed, so the first tap on the control expands the signature.
	 */
	private int mState = SHRINK_UP_STATE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myifo, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first: initData calls notifyDataSetChanged on the adapter and
		// updateMyInfo writes to the TextViews, and both are created here.
		initView();
		initData();
		updateMyInfo();
	}

	/** 绑定view和数据 */
	void initView() {
		// getView() is non-null here because onActivityCreated runs after onCreateView has
		// returned the inflated layout.
		mEditMyInfo = (RelativeLayout) getView().findViewById(R.id.rl_user_info_edit);
		mEditMyInfo.setOnClickListener(this);
		mEditPictrue = (RelativeLayout) getView().findViewById(R.id.rl_user_picture_edit);
		mEditPictrue.setOnClickListener(this);
		mEditSignatrue = (RelativeLayout) getView().findViewById(R.id.rl_user_signature_edit);
		mEditSignatrue.setOnClickListener(this);
		
		mSignatureText = (TextView) getView().findViewById(R.id.txt_signature);
		mUserTel = (TextView) getView().findViewById(R.id.user_tel);
		
		mNickTextView = (TextView) getView().findViewById(R.id.my_nick);
		mWorkingPlaceTextView = (TextView) getView().findViewById(R.id.my_working_place);
		mHeightTextView = (TextView) getView().findViewById(R.id.my_height);
		mAgeTextView = (TextView) getView().findViewById(R.id.my_age);
		mSalaryTextView = (TextView) getView().findViewById(R.id.my_salary);
		mDegreeTextView = (TextView) getView().findViewById(R.id.my_degree);
		mHouseTextView = (TextView) getView().findViewById(R.id.my_house);
		mCarTextView = (TextView) getView().findViewById(R.id.my_car);
		mConstellation = (TextView) getView().findViewById(R.id.my_constellation);
		mJobTextView = (TextView) getView().findViewById(R.id.my_job);
		mHometownTextView = (TextView) getView().findViewById(R.id.my_hometown);

		mWeightTextView = (TextView) getView().findViewById(R.id.my_weight);
		mWantBabyTextView = (TextView) getView().findViewById(R.id.my_want_baby);
		mMarryTimeTextView = (TextView) getView().findViewById(R.id.my_want_marry_time);
		mSmokeTextView = (TextView) getView().findViewById(R.id.my_smoking);
		mDrinkTextView = (TextView) getView().findViewById(R.id.my_drink);
		mBodyTextView = (TextView) getView().findViewById(R.id.my_body);
		mNationTextView = (TextView) getView().findViewById(R.id.my_nation);
		mHaveBabyTextView = (TextView) getView().findViewById(R.id.my_have_baby);
		mMarryedInfoTextView = (TextView) getView().findViewById(R.id.my_want_marry_info);
		mNoImgTextView = (TextView) getView().findViewById(R.id.txt_img_box);

		// 更多
		mBuju = (LinearLayout) getView().findViewById(R.id.show_more);
		gengduoe = (TextView) getView().findViewById(R.id.gengduo);
		// Alternates between two states: expanded goes to a 3-line limit with label "更多",
		// collapsed goes to Integer.MAX_VALUE lines with label "收起". Example: initial
		// SHRINK_UP_STATE, tap → full text, tap again → 3 lines.
		mBuju.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mState == SPREAD_STATE) { // 展开状态
					mSignatureText.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
					// Makes the TextView measure itself again under the new line limit.
					mSignatureText.requestLayout();
					gengduoe.setText("更多");
					mState = SHRINK_UP_STATE; // 切换关闭状态
				} else if (mState == SHRINK_UP_STATE) { // 关闭状态
					mSignatureText.setMaxLines(Integer.MAX_VALUE);
					mSignatureText.requestLayout();
					gengduoe.setText("收起");
					mState = SPREAD_STATE; // 切换展开状态
				}
			}
		});
		
		hListView = (HorizontalListView) getView().findViewById(R.id.horizon_listview);

		// The adapter holds the shared Bimp.tempSelectBitmap list itself, so a refill by initData
		// appears once notifyDataSetChanged is called.
		hListViewAdapter = new PostImgAdapter(getActivity(), Bimp.tempSelectBitmap);
		hListView.setAdapter(hListViewAdapter);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same shared list the adapter shows. Only items with mType 1
				// open the viewer, and only while Bimp.getImgCount() is above zero; the index is
				// passed as the "position" extra.
				ImageItem curImageItem = Bimp.tempSelectBitmap.get(position);
				if (curImageItem.mType == 1 && Bimp.getImgCount() > 0) {
					Intent intent = new Intent();
					intent.putExtra("position", position);
					intent.setClass(getActivity(), PictureViewerActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	/** 初始化显示数据 */
	void initData() {
		// Clearing first keeps repeat calls from piling up entries: with three stored paths,
		// calling initData twice still leaves three items.
		Bimp.clear();
		for (int i = 0; i < MyInfoManager.getInstance().getMyInfo().mPersonalInfo.mPictrueList.size(); i++) {
			ImageItem imgItem = new ImageItem();
			imgItem.imagePath = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.mPictrueList.get(i);
			// Marks each entry as a path from the network, not a local file.
			imgItem.mBfromIntenet = true;
			Bimp.tempSelectBitmap.add(imgItem);
		}
		// Required because the list was changed in place behind the adapter.
		hListViewAdapter.notifyDataSetChanged();
	}

	/** 更新自己信息 */
	void updateMyInfo() {
		// Every field is read again through the MyInfoManager singleton on each call, so the
		// screen shows whatever personal info it holds at that moment.
		mSignatureText.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getSignature());
		mUserTel.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getmRegID());
		mNickTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNick());
		mWorkingPlaceTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getWorkingPlace());
		mAgeTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAge());
		mHeightTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getHeight());
		mSalaryTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getSalary());
		mDegreeTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getDegree());
		mHouseTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getHouseInfo());
		mCarTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getCarInfo());
		mConstellation.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getConstellation());
		mJobTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getJob());
		mHometownTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getHomeTown());

		mWeightTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getWeight());
		mWantBabyTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getWantBaby());
		mMarryTimeTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getMarryTime());
		mSmokeTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getSmokeInfo());
		mDrinkTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getDrinkInfo());
		mBodyTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getBody());
		mNationTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNation());
		mHaveBabyTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getHaveBaby());
		mMarryedInfoTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getMarryInfo());

		// Depends on the shared list as it stands; in onResume that is whatever initData or any
		// other user of Bimp last left in it.
		if (Bimp.tempSelectBitmap.isEmpty())
			mNoImgTextView.setVisibility(View.VISIBLE);
		else
			mNoImgTextView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Both rows use the same activity and the same request code, so a save from either reloads
		// everything in onActivityResult.
		if (v.getId() == R.id.rl_user_info_edit || v.getId() == R.id.rl_user_picture_edit) {// 启动编辑个人信息界面
			Intent intent = new Intent(getActivity(), EditMyInfoActivity.class);
			startActivityForResult(intent, REQUSET);
		}
		if (v.getId() == R.id.rl_user_signature_edit) {// 启动编辑签名界面
			Intent intent = new Intent(getActivity(), EditSignatureActivity.class);
			startActivityForResult(intent, REQUSET);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the text fields only; the picture list is refilled only after an OK result.
		updateMyInfo();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * One request code serves both edit screens; onActivityResult does not tell them apart.
	 */
	final int REQUSET = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit (any result other than RESULT_OK) leaves the screen as it was.
		if (requestCode == REQUSET && resultCode == Activity.RESULT_OK) {
			initData();
			updateMyInfo();
		}
	}
}
