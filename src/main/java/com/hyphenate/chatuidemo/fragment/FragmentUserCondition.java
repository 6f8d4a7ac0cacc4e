/*
 * Shows one user's condition info (age, height, salary and so on) in fourteen text fields, filled
 * from a ConditionInfo looked up by uid. The uid comes in through the fragment arguments and is
 * read back in onCreateView. onActivityCreated then runs initView, which binds the views and the
 * ConditionInfo, and after it updateData, which copies the values into the views. refresh and
 * onResume repeat only the copy step, so both depend on initView having run first. Tapping the
 * edit row opens EditMyConditionActivity.
 */
package com.hyphenate.chatuidemo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.ui.EditMyConditionActivity;
import com.hyphenate.chatuidemo.utils.ConditionInfo;
import com.hyphenate.chatuidemo.utils.UserInfoManager;

/**
 * 用户的择偶条件
 */
public class FragmentUserCondition extends FragmentBase implements View.OnClickListener {

    RelativeLayout mMyConditionEdit;
    final int REQUSET = 0;

    TextView mAgeTextView = null;
    TextView mHeightTextView;
    TextView mSalaryTextView;
    TextView mDegreeTextView;
    TextView mBodyTextView;
    TextView mMarryedInfoTextView;
    TextView mHAveBabyTextView;
    TextView mWantBabyTextView;
    TextView mSmokeTextView;
    TextView mDrinkTextView;
    TextView mHometownTextView;
    TextView mWorkingPlaceTextView;
    TextView mHouseTextView = null;
    TextView mCarTextView = null;

    /**
     * The object every field is read from. It is set once in initView, and updateData treats null
     * as nothing to show.
     */
    private ConditionInfo mConditionInfo = null;
    private String mUid;

    public FragmentUserCondition(){
    }

    /**
     * The uid is kept, also in the arguments for a recreation, only to look up this user's
     * condition info in initView.
     */
    public FragmentUserCondition(String uid){
        this.mUid = uid;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The uid is read back from the arguments rather than kept from the constructor. A
        // fragment recreated through the no-argument constructor therefore still gets the uid
        // stored by setArguments.
        mUid = getArguments().getString("uid");
        return inflater.inflate(R.layout.fragment_user_condition,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first: it finds the views and sets mConditionInfo. Called before it,
        // updateData would still see a null mConditionInfo and show nothing.
        initView();

        updateData();
    }

    void initView(){
        // Condition info is read once here. Later refresh and onResume calls redisplay the same
        // mConditionInfo object and do not look the user up again.
        UserInfoManager.UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(mUid);
        // If no user info exists for mUid, mConditionInfo stays null and every field keeps its layout
        // default.
        if(userInfo != null) {
            this.mConditionInfo = userInfo.mConditionInfo;
        }
        // getView() returns the layout inflated in onCreateView, because onActivityCreated runs
        // after onCreateView has returned.
        mMyConditionEdit = (RelativeLayout) getView().findViewById(R.id.my_condition_edit);
        mMyConditionEdit.setOnClickListener(this);

        mAgeTextView = (TextView) getView().findViewById(R.id.other_age);
        mHeightTextView = (TextView) getView().findViewById(R.id.other_height);
        mSalaryTextView = (TextView) getView().findViewById(R.id.other_salary);
        mDegreeTextView = (TextView) getView().findViewById(R.id.other_degree);
        mBodyTextView = (TextView) getView().findViewById(R.id.other_body);
        mMarryedInfoTextView = (TextView) getView().findViewById(R.id.other_marry);
        mHAveBabyTextView = (TextView)  getView().findViewById(R.id.other_have_baby);
        mWantBabyTextView = (TextView) getView().findViewById(R.id.other_want_baby);
        mSmokeTextView = (TextView) getView().findViewById(R.id.other_smoking);
        mDrinkTextView = (TextView) getView().findViewById(R.id.other_drinking);
        mHometownTextView = (TextView) getView().findViewById(R.id.other_hometown);
        mWorkingPlaceTextView = (TextView) getView().findViewById(R.id.other_working_place);

        mHouseTextView = (TextView)getView().findViewById(R.id.other_house);
        mCarTextView = (TextView) getView().findViewById(R.id.other_car);
    }


    @Override
    public void refresh() {
        // Called through FragmentBase. It only redraws and never reruns initView.
        updateData();
    }

    void updateData(){

        // Each setText reads a getter on the same object, so one call redraws all fourteen fields.
        // With no condition info nothing is cleared, and whatever text the views hold stays.
        if(mConditionInfo != null){
            mAgeTextView.setText(mConditionInfo.getAge());
            mHeightTextView.setText(mConditionInfo.getHeight());
            mSalaryTextView.setText(mConditionInfo.getSalary());
            mDegreeTextView.setText(mConditionInfo.getDegree());
            mBodyTextView.setText(mConditionInfo.getBody());
            mMarryedInfoTextView.setText(mConditionInfo.getMarryInfo());
            mHAveBabyTextView.setText(mConditionInfo.getHaveBaby());
            mWantBabyTextView.setText(mConditionInfo.getWantBaby());
            mSmokeTextView.setText(mConditionInfo.getSmokeInfo());
            mDrinkTextView.setText(mConditionInfo.getDrinkInfo());
            mHometownTextView.setText(mConditionInfo.getHomeTown());
            mWorkingPlaceTextView.setText(mConditionInfo.getWorkingPlace());

            mHouseTextView.setText(mConditionInfo.getHouseInfo());
            mCarTextView.setText(mConditionInfo.getCarInfo());
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.my_condition_edit){
            Intent intent = new Intent(getActivity(), EditMyConditionActivity.class);
            // There is no onActivityResult here. When the edit screen closes, onResume runs and
            // the fields are redrawn from mConditionInfo.
            startActivityForResult(intent,REQUSET);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs after onActivityCreated, so the fields are filled twice on
        // start.
        updateData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
