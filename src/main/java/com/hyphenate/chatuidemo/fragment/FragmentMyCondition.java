/*
 * Shows the current user's condition details, read from MyInfoManager, in fourteen text views and
 * lets the user edit them. onActivityCreated binds the views in initView and then fills them in
 * updateData, in that order because updateData writes through the fields that initView sets.
 * Tapping the edit row starts EditMyConditionActivity for a result, and a RESULT_OK reply to
 * request code REQUSET makes updateData read the info again.
 */
package com.hyphenate.chatuidemo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.ui.EditMyConditionActivity;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

public class FragmentMyCondition extends FragmentBase implements OnClickListener {
	/**
	 * Request code 0, used both to start the edit screen and to recognise its reply in
	 * onActivityResult.
	 */
	final int REQUSET = 0;
	RelativeLayout mMyConditionEdit;
	TextView mAgeTextView = null;
	TextView mHeightTextView;
	TextView mSalaryTextView;
	TextView mDegreeTextView = null;
	TextView mBodyTextView = null;
	TextView mMarryedInfoTextView;
	TextView mHAveBabyTextView;
	TextView mWantBabyTextView;
	TextView mSmokeTextView;
	TextView mDrinkTextView;
	TextView mHometownTextView;
	TextView mWorkingPlaceTextView;
	TextView mHouseTextView = null;
	TextView mCarTextView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_condition, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		updateData();
	}

	/**
	 * Relies on getView(), so it can only run after onCreateView has returned the inflated layout;
	 * every field it sets is dereferenced by updateData.
	 */
	void initView() {
		mMyConditionEdit = (RelativeLayout) getView().findViewById(R.id.my_condition_edit);
		mMyConditionEdit.setOnClickListener(this);
		mAgeTextView = (TextView) getView().findViewById(R.id.other_age);
		mHeightTextView = (TextView) getView().findViewById(R.id.other_height);
		mSalaryTextView = (TextView) getView().findViewById(R.id.other_salary);
		mDegreeTextView = (TextView) getView().findViewById(R.id.other_degree);
		mBodyTextView = (TextView) getView().findViewById(R.id.other_body);
		mMarryedInfoTextView = (TextView) getView().findViewById(R.id.other_marry);
		mHAveBabyTextView = (TextView) getView().findViewById(R.id.other_have_baby);
		mWantBabyTextView = (TextView) getView().findViewById(R.id.other_want_baby);
		mSmokeTextView = (TextView) getView().findViewById(R.id.other_smoking);
		mDrinkTextView = (TextView) getView().findViewById(R.id.other_drinking);
		mHometownTextView = (TextView) getView().findViewById(R.id.other_hometown);
		mWorkingPlaceTextView = (TextView) getView().findViewById(R.id.other_working_place);
		mHouseTextView = (TextView) getView().findViewById(R.id.other_house);
		mCarTextView = (TextView) getView().findViewById(R.id.other_car);
	}

	/**
	 * Each view is filled by a fresh MyInfoManager lookup, so calling this again after an edit
	 * shows whatever the singleton now holds; nothing else refreshes these views.
	 */
	void updateData() {
		mAgeTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getAge()); 
		mHeightTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHeight());
		mSalaryTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getSalary());
		mDegreeTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getDegree()); 
		mBodyTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getBody());
		mMarryedInfoTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getMarryInfo());
		mHAveBabyTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHaveBaby());
		mWantBabyTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getWantBaby());
		mSmokeTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getSmokeInfo());
		mDrinkTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getDrinkInfo());
		mHometownTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHomeTown());
		mWorkingPlaceTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getWorkingPlace());
		mHouseTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHouseInfo());
		mCarTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getCarInfo());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Only the edit row registers this listener, so this is the only id handled.
		case R.id.my_condition_edit:
			Intent intent = new Intent(getActivity(), EditMyConditionActivity.class);
			startActivityForResult(intent, REQUSET);
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit or a reply to any other request code leaves the shown values as they
		// were.
		if (requestCode == REQUSET && resultCode == Activity.RESULT_OK) {
			updateData();
		} 
	}
}
