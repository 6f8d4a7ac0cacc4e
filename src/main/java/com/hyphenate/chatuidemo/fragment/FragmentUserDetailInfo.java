/*
 * Shows one user's personal profile: twenty-two text fields from a PersonalInfo looked up by uid,
 * plus a horizontal strip of that user's pictures. The strip's adapter and its click handler both
 * use the static list Bimp.tempSelectBitmap, which initData refills from the profile's picture
 * paths. onActivityCreated runs initView, initData and updateMyInfo in that order. refresh and
 * onResume rerun the last two, so each call repeats the lookup, rebuilds the picture list and
 * redraws the fields. Tapping a picture can open PictureViewerActivity at that picture's position.
 */
package com.hyphenate.chatuidemo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.adapter.PostImgAdapter;
import com.hyphenate.chatuidemo.controlview.HorizontalListView;
import com.hyphenate.chatuidemo.ui.PictureViewerActivity;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.PersonalInfo;
import com.hyphenate.chatuidemo.utils.UserInfoManager;

public class FragmentUserDetailInfo extends FragmentBase implements View.OnClickListener{
    TextView mUserPicNoticeText;  //用户未发布照片的提示
    TextView mSignatureText;
    TextView mUserTel;
    TextView mNickTextView = null;
    TextView mWorkingPlaceTextView;
    TextView mAgeTextView;
    TextView mHeightTextView;
    TextView mSalaryTextView = null;
    TextView mDegreeTextView = null;
    TextView mHouseTextView = null;
    TextView mCarTextView = null;
    TextView mJobTextView = null;
    TextView mConstellation = null;
    TextView mHometownTextView;
    TextView mWeightTextView;
    TextView mWantBabyTextView;
    TextView mMarryTimeTextView;
    TextView mSmokeTextView;
    TextView mDrinkTextView;
    TextView mBodyTextView = null;
    TextView mNationTextView = null;
    TextView mHaveBabyTextView;
    TextView mMarryedInfoTextView;
    //HorizontalListView
    HorizontalListView hListView;
    PostImgAdapter hListViewAdapter;

    /**
     * The source for every text field. initData sets it and updateMyInfo reads it.
     */
    PersonalInfo mPi = null;
    final int REQUSET = 0;

    String mUid = null;

    public FragmentUserDetailInfo(){
    }

    public FragmentUserDetailInfo(String uid){
        this.mUid = uid;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The uid is read back from the arguments, so a fragment recreated through the no-argument
        // constructor still gets the uid stored by setArguments.
        mUid = getArguments().getString("uid");
        return inflater.inflate(R.layout.fragment_user_info,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Order matters: initView creates hListViewAdapter, which initData notifies, and initData
        // sets mPi, which updateMyInfo reads.
        initData();
        updateMyInfo();
    }

    void initView(){

        mUserPicNoticeText = (TextView)getView().findViewById(R.id.txt_img_box);
        mSignatureText = (TextView)getView().findViewById(R.id.txt_signature);
        mUserTel = (TextView)getView().findViewById(R.id.user_tel);
        mNickTextView = (TextView) getView().findViewById(R.id.my_nick);
        mWorkingPlaceTextView = (TextView) getView().findViewById(R.id.my_working_place);
        mHeightTextView = (TextView) getView().findViewById(R.id.my_height);
        mAgeTextView = (TextView)getView().findViewById(R.id.my_age);
        mSalaryTextView = (TextView)getView().findViewById(R.id.my_salary);
        mDegreeTextView = (TextView)getView().findViewById(R.id.my_degree);
        mHouseTextView = (TextView)getView().findViewById(R.id.my_house);
        mCarTextView = (TextView)getView().findViewById(R.id.my_car);
        mConstellation = (TextView)getView().findViewById(R.id.my_constellation);
        mJobTextView = (TextView)getView().findViewById(R.id.my_job);
        mHometownTextView = (TextView) getView().findViewById(R.id.my_hometown);
        mWeightTextView =  (TextView) getView().findViewById(R.id.my_weight);
        mWantBabyTextView = (TextView)getView().findViewById(R.id.my_want_baby);
        mMarryTimeTextView = (TextView)getView().findViewById(R.id.my_want_marry_time);
        mSmokeTextView = (TextView)getView().findViewById(R.id.my_smoking);
        mDrinkTextView = (TextView)getView().findViewById(R.id.my_drink);
        mBodyTextView = (TextView)getView().findViewById(R.id.my_body);
        mNationTextView = (TextView) getView().findViewById(R.id.my_nation);
        mHaveBabyTextView = (TextView)getView().findViewById(R.id.my_have_baby);
        mMarryedInfoTextView = (TextView)getView().findViewById(R.id.my_want_marry_info);

        hListView = (HorizontalListView)getView().findViewById(R.id.horizon_listview);
        // The adapter is built on Bimp.tempSelectBitmap, the same static list that initData fills.
        // initData then calls notifyDataSetChanged after each change it makes.
        hListViewAdapter = new PostImgAdapter(getActivity() , Bimp.tempSelectBitmap);
        hListView.setAdapter(hListViewAdapter);
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is looked up by position in the same static list the adapter was
                // built on.
                ImageItem curImageItem = Bimp.tempSelectBitmap.get(position);
                // The viewer opens only for an item whose mType is 1, and only while
                // Bimp.getImgCount() is above 1. For example, with a count of 1 a tap does
                // nothing. The position is the only extra passed to the viewer.
                if (curImageItem.mType == 1 && Bimp.getImgCount() > 1) {
                    Intent it = new Intent();
                    it.putExtra("position", position);
                    it.setClass(getActivity(), PictureViewerActivity.class);
                    startActivity(it);
                }
            }
        });

    }

    void initData(){
        // This runs on every initData call (first display, each onResume and each refresh), before
        // the profile's pictures are appended to the shared list again. The notify right after
        // lets the strip redraw at once, even when the lookup below then returns early.
        Bimp.clear();
        hListViewAdapter.notifyDataSetChanged();

        UserInfoManager.UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(mUid);
        // An early return leaves mPi as it was (null on the first call), the strip empty, and
        // the notice's visibility unchanged.
        if(userInfo == null) return;

        this.mPi = userInfo.mPersonalInfo;
        if (mPi == null) return;

        // Each path becomes a new ImageItem flagged mBfromIntenet. With three paths, three items
        // are appended in list order.
        for(int i = 0;i < mPi.mPictrueList.size();i ++){

            ImageItem imgItem = new ImageItem();
            imgItem.imagePath = mPi.mPictrueList.get(i);
            imgItem.mBfromIntenet = true;

            Bimp.tempSelectBitmap.add(imgItem);

        }
        hListViewAdapter.notifyDataSetChanged();

        // The notice text is shown only when the profile has no pictures. An empty list makes it
        // VISIBLE, and a single path makes it GONE.
        if(mPi.mPictrueList.isEmpty()){
            mUserPicNoticeText.setVisibility(View.VISIBLE);
        }else{
            mUserPicNoticeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        initData();
        updateMyInfo();
    }

    void updateMyInfo(){

        // mPi is null when no profile has been found yet, and then every field keeps its current
        // text.
        if(mPi != null) {

            mSignatureText.setText(mPi.getSignature());
            // The tel field shows the value returned by getUid.
            mUserTel.setText(mPi.getUid());
            mNickTextView.setText(mPi.getNick());
            mWorkingPlaceTextView.setText(mPi.getWorkingPlace());
            mAgeTextView.setText(mPi.getAge());
            mHeightTextView.setText(mPi.getHeight());
            mSalaryTextView.setText(mPi.getSalary());
            mDegreeTextView.setText(mPi.getDegree());
            mHouseTextView.setText(mPi.getHouseInfo());
            mCarTextView.setText(mPi.getCarInfo());
            mConstellation.setText(mPi.getConstellation());
            mJobTextView.setText(mPi.getJob());
            mHometownTextView.setText(mPi.getHomeTown());
            mWeightTextView.setText(mPi.getWeight());
            mWantBabyTextView.setText(mPi.getWantBaby());
            mMarryTimeTextView.setText(mPi.getMarryTime());
            mSmokeTextView.setText(mPi.getSmokeInfo());
            mDrinkTextView.setText(mPi.getDrinkInfo());
            mBodyTextView.setText(mPi.getBody());
            mNationTextView.setText(mPi.getNation());
            mHaveBabyTextView.setText(mPi.getHaveBaby());
            mMarryedInfoTextView.setText(mPi.getMarryInfo());
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lookup reruns and the picture list is rebuilt each time the fragment resumes. On
        // first display the list is therefore built twice, once from onActivityCreated and once
        // here.
        initData();
        updateMyInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
