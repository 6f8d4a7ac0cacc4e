/*
 * Displays another user's profile details, all of which arrive as string extras. onCreate calls
 * initView, which binds fourteen TextViews and copies the extras into fields, and then updateData,
 * which writes each field into its view. That order is required because updateData relies on both
 * the views and the values set by initView. An absent extra gives null, which TextView.setText
 * shows as empty text.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.data.AreaData;

import kankan.wheel.widget.WheelView;

public class TaDeZeOuActivity extends BaseActivity {
	   ProgressDialog mProgressdialog ;
		WheelView mSingleWheelView,mViewProvince, mViewCity;
		 WheelView mViewFirstWheel,mViewSecondWheel;
		
		 String mCurrentProviceName = "";
		 String mCurrentCityName = "",mCurrentZipCode;
		 
	     AreaData mAreaData;
	     TextView mAgeTextView = null;
	     TextView mSalaryTextView = null;
	     TextView mDegreeTextView = null;
	     TextView mHometownTextView = null;
	     TextView mWorkingPlaceTextView = null;
	     TextView mHeightTextView = null;
	     TextView mBodyTextView = null;
	     TextView mHouseTextView = null;
	     TextView mCarTextView = null;
	     TextView mMarryedInfoTextView = null;
	     TextView mHAveBabyTextView = null;
	     TextView mWantBabyTextView = null;
	     TextView mSmokeTextView = null;
	     TextView mDrinkTextView = null;
	    
	     
	     
		 /**
		  * Each string is filled from the intent extra with the same name and shown unchanged.
		  */
		 String nianlin,shengao,yueshouru,shifouche,shifoufang,xueli,tixing,hunyin,gongzuodi,youwuhaizi,shifouxiangyao,shifouchouyan,hejiu,jiguan;
		 private String mUserTel;
		
		 
		 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.tadezeou);
	        initView();
	        updateData();
	    }
	 
	 
	 /**
	  * Creates the progress dialog, binds the other_* views and reads the fourteen extras. It must
	  * run before updateData.
	  */
	 public void initView() {
		 
			mProgressdialog= new ProgressDialog(TaDeZeOuActivity.this);
	        mAgeTextView = (TextView) findViewById(R.id.other_age);
	        mHeightTextView = (TextView) findViewById(R.id.other_height);
	        mSalaryTextView = (TextView) findViewById(R.id.other_salary);
	        mDegreeTextView = (TextView) findViewById(R.id.other_degree);
	        mBodyTextView = (TextView) findViewById(R.id.other_body);
	        mMarryedInfoTextView = (TextView) findViewById(R.id.other_marryed);
	        mHAveBabyTextView = (TextView) findViewById(R.id.other_have_baby);
	        mWantBabyTextView = (TextView) findViewById(R.id.other_want_baby);
	        mSmokeTextView = (TextView) findViewById(R.id.other_smoking);
	        mDrinkTextView = (TextView) findViewById(R.id.other_drink);
	        mHometownTextView = (TextView) findViewById(R.id.other_hometown);
	        mWorkingPlaceTextView = (TextView) findViewById(R.id.other_working_place);
	        mHouseTextView = (TextView) findViewById(R.id.other_house);
	        mCarTextView = (TextView) findViewById(R.id.other_car);
	        
	        // getStringExtra returns null for a missing key, so a caller that omits one leaves
	        // that field blank on screen.
	        Intent intent = getIntent();
	        nianlin=intent.getStringExtra("nianlin");
	        shengao=intent.getStringExtra("shengao");
	        yueshouru=intent.getStringExtra("yueshouru");
	        shifouche=intent.getStringExtra("shifouche");
	        shifoufang=intent.getStringExtra("shifoufang");
	        xueli=intent.getStringExtra("xueli");
	        tixing=intent.getStringExtra("tixing");
	        hunyin=intent.getStringExtra("hunyin");
	        gongzuodi=intent.getStringExtra("gongzuodi");
	        youwuhaizi=intent.getStringExtra("youwuhaizi");
	        shifouxiangyao=intent.getStringExtra("shifouxiangyao");
	        shifouchouyan=intent.getStringExtra("shifouchouyan");
	        hejiu=intent.getStringExtra("hejiu");
	        jiguan=intent.getStringExtra("jiguan");

	 }
	 
	 /**
	  * Pairs each field with its view, for example "jiguan" goes to other_hometown and "gongzuodi"
	  * to other_working_place. Adding a profile item means adding an extra, a field, a view lookup
	  * and a line here.
	  */
	 private void updateData() {

	        mAgeTextView.setText(nianlin);
	        mSalaryTextView.setText(yueshouru);

	        mWorkingPlaceTextView.setText(gongzuodi);

	        mHouseTextView.setText(shifoufang);
	        mCarTextView.setText(shifouche);
	        mHometownTextView.setText(jiguan);
	        mHeightTextView.setText(shengao);
	        mDegreeTextView.setText(xueli);
	        mDrinkTextView.setText(hejiu);
	        mBodyTextView.setText(tixing);
	        mSmokeTextView.setText(shifouchouyan);
	        
	        mHAveBabyTextView.setText(youwuhaizi);
	        mWantBabyTextView.setText(shifouxiangyao);
	        mMarryedInfoTextView.setText(hunyin);
	    }

	
}
