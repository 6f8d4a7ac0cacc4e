/*
 * Lets the user view and edit the partner conditions stored in the cached profile from
 * MyInfoManager, then submits them to the server. onCreate binds the text views and fills them
 * from the cached condition info. Each edit handler opens a wheel dialog whose confirm button
 * writes the chosen label back into one text view. Range fields pass through verificateSelect, and
 * the two area pickers share province and city wheels whose change listener keeps
 * mCurrentProviceName and mCurrentCityName in step. onSave posts every field, and only a server
 * reply with code 1 copies the views into the cache via saveData and finishes with RESULT_OK.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.data.AgeData;
import com.hyphenate.chatuidemo.data.AreaData;
import com.hyphenate.chatuidemo.data.HeightData;
import com.hyphenate.chatuidemo.data.SimpleData;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMyConditionActivity extends BaseActivity {

	/**
	 * Shown while onSave's request is pending; every branch of the response callback, including
	 * the parse-error catch, dismisses it.
	 */
	ProgressDialog mProgressdialog;
	TextView mAgeTextView = null;
	TextView mDegreeTextView = null;
	TextView mBodyTextView = null;
	TextView mHouseTextView = null;
	TextView mHeightTextView = null;
	
	TextView mWantBabyTextView;
	TextView mMarryedInfoTextView;
	TextView mHAveBabyTextView;
	TextView mSmokeTextView;
	TextView mDrinkTextView;
	TextView mHometownTextView;
	TextView mWorkingPlaceTextView;
	/**
	 * Values sent for hometown and working place. They are kept apart from the text views because
	 * the working-place view shows a shortened name while the request and cache use the full
	 * province-plus-city name.
	 */
	String mHomeTown;
	String mWorkingPlace;
	
	/**
	 * Current province and city picked on the area wheels. updateCities and updateAreas write
	 * them, and the area dialogs' confirm buttons read them.
	 */
	String mCurrentProviceName = "";
	String mCurrentCityName = "";
	WheelView mViewProvince;
	WheelView mViewCity;
	/**
	 * Rebuilt by setUpData each time an area dialog opens, so both wheels always index into the
	 * same fresh arrays.
	 */
	AreaData mAreaData;
	
	TextView mSalaryTextView = null;
	TextView mCarTextView = null;
	
	/**
	 * Shared by every two-wheel and single-wheel dialog and reassigned each time one opens.
	 * Confirm callbacks read these fields at click time, so they refer to the wheels of the dialog
	 * most recently opened.
	 */
	WheelView mViewFirstWheel;
	WheelView mViewSecondWheel;
	WheelView mSingleWheelView;
	
	String mCurrentZipCode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_my_condition);
		// initView must run first because updateData writes into the views it looks up.
		initView();
		updateData();
	}
	
	
	public void initView(){
		mProgressdialog = new ProgressDialog(this);
		mAgeTextView = (TextView)findViewById(R.id.other_age);
		mHeightTextView = (TextView)findViewById(R.id.other_height);
		mSalaryTextView = (TextView)findViewById(R.id.other_salary);
		mDegreeTextView = (TextView)findViewById(R.id.other_degree);
		mBodyTextView = (TextView)findViewById(R.id.other_body);
		mMarryedInfoTextView = (TextView)findViewById(R.id.other_marryed);
		mHAveBabyTextView  = (TextView)findViewById(R.id.other_have_baby);
		mWantBabyTextView = (TextView)findViewById(R.id.other_want_baby);
		mSmokeTextView = (TextView)findViewById(R.id.other_smoking);
		mDrinkTextView = (TextView)findViewById(R.id.other_drink);
		mHometownTextView = (TextView)findViewById(R.id.other_hometown);
		mWorkingPlaceTextView = (TextView)findViewById(R.id.other_working_place);
		mHouseTextView = (TextView)findViewById(R.id.other_house);
		mCarTextView = (TextView)findViewById(R.id.other_car);
	}
	
	
	private void updateData(){
		// Each view is filled from the cached condition info. The assignments inside the
		// working-place and hometown calls seed mWorkingPlace and mHomeTown, so a save without
		// opening those dialogs still sends the loaded values.
		mAgeTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getAge());
		mSalaryTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getSalary());
		mWorkingPlaceTextView.setText(mWorkingPlace = MyInfoManager.getInstance().getMyInfo().mConditionInfo.getWorkingPlace());
		mHouseTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHouseInfo());
		mCarTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getCarInfo());
		mHometownTextView.setText(mHomeTown = MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHomeTown());
		mHeightTextView.setText( MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHeight());
		mDegreeTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getDegree());
		mDrinkTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getDrinkInfo());
		mBodyTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getBody());
		mSmokeTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getSmokeInfo());
		mHAveBabyTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHaveBaby());
		mWantBabyTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getWantBaby());
		mMarryedInfoTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getMarryInfo());
	}
	
	public void onSave(View view) {
		// The dialog cannot be cancelled by touch or back, which keeps the user on this screen
		// until the callback dismisses it.
		mProgressdialog.setMessage("提交个人信息...");
		mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressdialog.show();
		mProgressdialog.setCanceledOnTouchOutside(false);
		mProgressdialog.setCancelable(false);

		Map<String, String> map = new HashMap<String, String>();
		// The uid from the personal info is sent under the usertel key. The other md_ keys carry
		// the text currently shown in each view.
		map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
		map.put("md_age", mAgeTextView.getText().toString());
		map.put("md_salary", mSalaryTextView.getText().toString());
		// Working place and hometown come from the fields rather than the views, so the working
		// place goes out with its 省 and 市 kept.
		map.put("md_workingPlace",mWorkingPlace);
		map.put("md_house", mHouseTextView.getText().toString());
		map.put("md_car", mCarTextView.getText().toString());
		map.put("md_homeTown", mHomeTown);
		map.put("md_height", mHeightTextView.getText().toString());
		map.put("md_degree", mDegreeTextView.getText().toString());
		map.put("md_drinkInfo", mDrinkTextView.getText().toString());
		map.put("md_body", mBodyTextView.getText().toString());
		map.put("md_smokeInfo", mSmokeTextView.getText().toString());
		map.put("md_haveBaby", mHAveBabyTextView.getText().toString());
		map.put("md_wantBaby", mWantBabyTextView.getText().toString());
		map.put("md_marryInfo", mMarryedInfoTextView.getText().toString());


		// The request runs through LoadDataFromServer. Its callback receives the parsed JSON
		// reply, or null when nothing usable came back.
		LoadDataFromServer registerTask = new LoadDataFromServer(EditMyConditionActivity.this,"http://api.example/Home//Index/mateDemands", map);
		registerTask.getData(new LoadDataFromServer.DataCallBack() {

			@SuppressLint("ShowToast")
			@Override
			public void onDataCallBack(JSONObject data) {
				
				try {
					// A null reply is treated as a failed fetch. A reply without a code key is
					// treated as a format error.
					if (data == null){
						mProgressdialog.dismiss();
						Toast.makeText(EditMyConditionActivity.this, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
					}else if (!data.has("code")){
						mProgressdialog.dismiss();
						Toast.makeText(EditMyConditionActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
					}else {					
						// getInt throws JSONException if code is not numeric, and that exception
						// lands in the catch below.
						int code = data.getInt("code");		
						// Success path order: the toast uses the application context, which stays
						// valid after finish(). saveData runs before finish so the cache holds
						// what was just sent, and setResult(RESULT_OK) precedes finish so the
						// caller receives it.
						if (code == 1){
							mProgressdialog.dismiss();
							Toast.makeText(EditMyConditionActivity.this.getApplicationContext(), "信息提交成功...", Toast.LENGTH_SHORT).show();
							saveData();
							Intent intent = new Intent();
							EditMyConditionActivity.this.setResult(RESULT_OK,intent);
							EditMyConditionActivity.this.finish();							
							
						}else if (code == 0){
							mProgressdialog.dismiss();				
							if (!data.has("error")){
								Toast.makeText(EditMyConditionActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
							}else {
								String error = data.getString("error");
								Toast.makeText(EditMyConditionActivity.this, error, Toast.LENGTH_SHORT).show();
							}
						}else{
							mProgressdialog.dismiss();
							Toast.makeText(EditMyConditionActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
						}
					}					
				} catch (JSONException e) {
					mProgressdialog.dismiss();
					Toast.makeText(EditMyConditionActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}				
			}
		});
	}
	
	
	/**
	 * Copies the shown values into the cached condition info. Working place is taken from
	 * mWorkingPlace, so it keeps its full name with 省 and 市, as the request sent it.
	 */
	public void saveData(){
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setAge(mAgeTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setSalary(mSalaryTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setWorkingPlace(mWorkingPlace);
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setHouseInfo(mHouseTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setCarInfo(mCarTextView.getText().toString());
		// Hometown is read from the view, which matches mHomeTown because onEditHometown and
		// updateData always set both to the same string.
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setHomeTown(mHometownTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setHeight(mHeightTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setDegree(mDegreeTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setBody(mBodyTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setSmokeInfo(mSmokeTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setDrinkInfo(mDrinkTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setWantBaby(mWantBabyTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setMarryInfo(mMarryedInfoTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setHaveBaby(mHAveBabyTextView.getText().toString());
	}
	
	/**
	 * Tells the two area wheels apart by identity against the current fields. A province change
	 * rebuilds the city list (which also refreshes the city name), and a city change only
	 * refreshes the city name.
	 */
	private OnWheelChangedListener mOnWheelChangedListener = new OnWheelChangedListener() 
	{
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) 
		{
			//更改WheelView
			if ( wheel == mViewProvince)
			{
				updateCities();
			}
			else if (wheel == mViewCity)
			{
				updateAreas();
			}
		}
	};
	
	
	/**
	 * Both wheels share the same age list and start at the first entry. On confirm, the two labels
	 * go to verificateSelect, which decides what mAgeTextView shows.
	 */
	public void onEditAge(View view){
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_tow_wheel, null);
		mViewFirstWheel = (WheelView) v.findViewById(R.id.id_first_wheel);
		mViewFirstWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, AgeData.getInstance().getAgeDatas()));
		mViewFirstWheel.setVisibleItems(7);
		mViewFirstWheel.setCurrentItem(0);

		mViewSecondWheel = (WheelView) v.findViewById(R.id.id_second_wheel);
		mViewSecondWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, AgeData.getInstance().getAgeDatas()));
		mViewSecondWheel.setVisibleItems(7);
		mViewSecondWheel.setCurrentItem(0);
		
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(this);
		heightDialog.setTitle("年龄");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				String first = AgeData.getInstance().getAgeData(mViewFirstWheel.getCurrentItem());
				String second = AgeData.getInstance().getAgeData(mViewSecondWheel.getCurrentItem());
				verificateSelect(first, second,mAgeTextView);							
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();	
	}
	
	/**
	 * Builds a range label from two wheel labels by comparing their digits only. For example, with
	 * labels 160cm and 175cm, the regex strips them to 160 and 175, 160 < 175, and the view shows
	 * 160cm-175cm. 175cm with 160cm shows a toast and leaves the view unchanged.
	 */
	public void verificateSelect(String first,String second,TextView view){
		String regEx = "[^0-9]"; 
		Pattern p = Pattern.compile(regEx); 
		String firstNum = p.matcher(first).replaceAll("").trim();
		String secondNum = p.matcher(second).replaceAll("").trim();
		// The 不限 cases are tested before any parseInt because those labels are matched as whole
		// strings. One open end yields an "以下" or "以上" label built from the other side.
		if (first.equals("不限") && second.equals("不限")){
			view.setText("不限");
		}else if (first.equals("不限") && !second.equals("不限")){
			view.setText(second + "以下");
		}else if (!first.equals("不限") && second.equals("不限")){
			view.setText(first + "以上");
		}else if (Integer.parseInt(firstNum) == Integer.parseInt(secondNum)){
			view.setText(first);
		}else if (Integer.parseInt(firstNum) < Integer.parseInt(secondNum)){
			view.setText(first + "-" + second);
		}else{
			Toast.makeText(this, "您选择的格式不对，请重新选择", Toast.LENGTH_LONG).show();
		}
	}
	
	
	public void onEditHeight(View view){
		// One HeightData instance serves both wheels and the confirm callback, so the wheel
		// indexes map back to the same labels that were displayed.
		final HeightData  otherHightData = new HeightData(false);
		
		View v = LayoutInflater.from(EditMyConditionActivity.this).inflate(R.layout.dialog_tow_wheel, null);
		mViewFirstWheel = (WheelView) v.findViewById(R.id.id_first_wheel);
		mViewFirstWheel.setViewAdapter(new ArrayWheelAdapter<String>(EditMyConditionActivity.this, otherHightData.getHeightDatas()));
		mViewFirstWheel.setVisibleItems(7);
		mViewFirstWheel.setCurrentItem(0);
		
		mViewSecondWheel = (WheelView) v.findViewById(R.id.id_second_wheel);
		mViewSecondWheel.setViewAdapter(new ArrayWheelAdapter<String>(EditMyConditionActivity.this, otherHightData.getHeightDatas()));
		mViewSecondWheel.setVisibleItems(7);
		mViewSecondWheel.setCurrentItem(0);
				
		
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(EditMyConditionActivity.this);
		heightDialog.setTitle("身高");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				String first = otherHightData.getHeightData(mViewFirstWheel.getCurrentItem());
				String second = otherHightData.getHeightData(mViewSecondWheel.getCurrentItem());
				verificateSelect(first, second,mHeightTextView);							
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();	
	}
	
	public void onEditSalary(View view){
		// The entries are loaded from the named xml through SimpleData. getData(index) turns a
		// wheel position back into its label, so the adapter and the lookup must use the same
		// instance.
		final SimpleData datas = new SimpleData(this, "salary_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_tow_wheel, null);
		mViewFirstWheel = (WheelView) v.findViewById(R.id.id_first_wheel);
		mViewFirstWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mViewFirstWheel.setVisibleItems(7);
		mViewFirstWheel.setCurrentItem(0);
		
		mViewSecondWheel = (WheelView) v.findViewById(R.id.id_second_wheel);
		mViewSecondWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mViewSecondWheel.setVisibleItems(7);
		mViewSecondWheel.setCurrentItem(0);
		
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(EditMyConditionActivity.this);
		heightDialog.setTitle("月收入");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				String first = datas.getData(mViewFirstWheel.getCurrentItem());
				String second = datas.getData(mViewSecondWheel.getCurrentItem());
				verificateSelect(first, second,mSalaryTextView);							
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();	
	}
	
	
	public void onClickEditUserDegree(View view){
		// Single-wheel dialog that starts on the sixth entry (index 5). Confirm writes the
		// selected label straight into the view with no range check.
		final SimpleData datas = new SimpleData(this, "degree_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) v.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		mSingleWheelView.setCurrentItem(5);
		
		AlertDialog.Builder degreeDialog = new AlertDialog.Builder(EditMyConditionActivity.this);
		degreeDialog.setTitle("学历");
		degreeDialog.setView(v);
		degreeDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				mDegreeTextView.setText(datas.getData(mSingleWheelView.getCurrentItem()));
			}
		});
		degreeDialog.setNegativeButton("取消", null);
		degreeDialog.create().show();	
	}
	
	public void onClickEditOtherBody(View view){
		// Same single-wheel pattern as the degree dialog, also starting at index 5, with labels
		// from body_data_other.xml.
		final SimpleData datas = new SimpleData(this, "body_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) v.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		mSingleWheelView.setCurrentItem(5);
		
		AlertDialog.Builder degreeDialog = new AlertDialog.Builder(EditMyConditionActivity.this);
		degreeDialog.setTitle("体型");
		degreeDialog.setView(v);
		degreeDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				mBodyTextView.setText(datas.getData(mSingleWheelView.getCurrentItem()));
			}
		});
		degreeDialog.setNegativeButton("取消", null);
		degreeDialog.create().show();	
	}
	
	/**
	 * Single-wheel pattern starting at the first entry. The confirmed label replaces the house
	 * text as-is.
	 */
	public void onEditHouse(View view){
		final SimpleData datas = new SimpleData(this, "house_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) v.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		mSingleWheelView.setCurrentItem(0);
		
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(EditMyConditionActivity.this);
		heightDialog.setTitle("是否有房");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				mHouseTextView.setText(datas.getData(mSingleWheelView.getCurrentItem()));
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();	
	}
	
	
	/**
	 * Same single-wheel flow as onEditHouse, backed by car_data_other.xml.
	 */
	public void onEditCar(View view){
		final SimpleData datas = new SimpleData(this, "car_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) v.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		mSingleWheelView.setCurrentItem(0);
		
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(EditMyConditionActivity.this);
		heightDialog.setTitle("是否有车");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				mCarTextView.setText(datas.getData(mSingleWheelView.getCurrentItem()));
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();	
	}
	
	/**
	 * Same single-wheel flow, backed by baby_data_other.xml and writing into mHAveBabyTextView.
	 */
	public void onEditHaveBaby(View view){
		final SimpleData datas = new SimpleData(this, "baby_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) v.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		mSingleWheelView.setCurrentItem(0);
		
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(EditMyConditionActivity.this);
		heightDialog.setTitle("有无孩子");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				mHAveBabyTextView.setText(datas.getData(mSingleWheelView.getCurrentItem()));
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();	
	}
	
	/**
	 * Same single-wheel flow, backed by smoke_data_other.xml.
	 */
	public void onEditSmoke(View view){
		final SimpleData datas = new SimpleData(this, "smoke_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) v.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		mSingleWheelView.setCurrentItem(0);
		
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(EditMyConditionActivity.this);
		heightDialog.setTitle("是否抽烟");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				mSmokeTextView.setText(datas.getData(mSingleWheelView.getCurrentItem()));
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();	
	}
	
	/**
	 * Same single-wheel flow, backed by drink_data_other.xml.
	 */
	public void onEditDrink(View view){
		final SimpleData datas = new SimpleData(this, "drink_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) v.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		mSingleWheelView.setCurrentItem(0);
		
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(EditMyConditionActivity.this);
		heightDialog.setTitle("是否喝酒");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				mDrinkTextView.setText(datas.getData(mSingleWheelView.getCurrentItem()));
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();	
	}
	
	
	/**
	 * Binds the shared area wheels to a freshly inflated layout, then attaches the listener and
	 * fills the data before showing. setUpData already sets the names from the first province and
	 * city, so confirming without scrolling still yields a value.
	 */
	public void onEditWorkingPlace(View view){
		
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_living, null);
		mViewProvince = (WheelView) v.findViewById(R.id.id_province);
		mViewCity = (WheelView) v.findViewById(R.id.id_city);
		setUpListener();
		setUpData();
		
		AlertDialog.Builder livingDialog = new AlertDialog.Builder(this);
		livingDialog.setTitle("工作地区");
		livingDialog.setView(v);
		livingDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// Every 省 and 市 is removed for display only. For example, 浙江省 plus 杭州市 shows as
				// 浙江杭州, while the next line keeps 浙江省杭州市 for saving and sending.
				String c = new StringBuilder(String.valueOf(mCurrentProviceName)).append(mCurrentCityName).toString().replaceAll("省", "").replaceAll("市", "");
				mWorkingPlaceTextView.setText(c);
				mWorkingPlace = new StringBuilder(String.valueOf(mCurrentProviceName)).append(mCurrentCityName).toString();
            }
		});
		livingDialog.setNegativeButton("取消", null);
		livingDialog.create().show();
	}
	
	
	public void onEditJob(View view){
		
	}
	
	/**
	 * Same wheel setup as onEditWorkingPlace. Here the view and mHomeTown both get the unshortened
	 * province-plus-city string.
	 */
	public void onEditHometown(View view){
		
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_living, null);
		mViewProvince = (WheelView) v.findViewById(R.id.id_province);
		mViewCity = (WheelView) v.findViewById(R.id.id_city);
		setUpListener();
		setUpData();
		
		AlertDialog.Builder livingDialog = new AlertDialog.Builder(this);
		livingDialog.setTitle("籍贯");
		livingDialog.setView(v);
		livingDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				mHometownTextView.setText(new StringBuilder(String.valueOf(mCurrentProviceName)).append(mCurrentCityName).toString());
			    mHomeTown = new StringBuilder(String.valueOf(mCurrentProviceName)).append(mCurrentCityName).toString();
			}
		});
		livingDialog.setNegativeButton("取消", null);
		livingDialog.create().show();
	}
	
	/**
	 * Same single-wheel flow, backed by wantbaby_data_other.xml.
	 */
	public void onEditWantBaby(View view){
		final SimpleData datas = new SimpleData(this, "wantbaby_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) v.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		mSingleWheelView.setCurrentItem(0);
		
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(EditMyConditionActivity.this);
		heightDialog.setTitle("是否想要小孩");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				mWantBabyTextView.setText(datas.getData(mSingleWheelView.getCurrentItem()));
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();	
	}
	
	/**
	 * Same single-wheel flow, backed by marry_info_data_other.xml.
	 */
	public void onEditMarryedInfo(View view){
		final SimpleData datas = new SimpleData(this, "marry_info_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) v.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		mSingleWheelView.setCurrentItem(0);
		
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(EditMyConditionActivity.this);
		heightDialog.setTitle("婚姻状况");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				mMarryedInfoTextView.setText(datas.getData(mSingleWheelView.getCurrentItem()));
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();	
	}
	
	
	/**
	 * Runs on the wheels just inflated by an area dialog, so each new wheel gets this shared
	 * listener once.
	 */
	private void setUpListener() 
	{
		// 添加change事件
		mViewProvince.addChangingListener(mOnWheelChangedListener);
		// 添加change事件
		mViewCity.addChangingListener(mOnWheelChangedListener);
	}
		

	
	/**
	 * 
	 * 设置省
	 */
	private void setUpData() 
	{
		// initProvinceDatas has to run before the province, city and district getters used below
		// and in updateCities and updateAreas.
		mAreaData = new AreaData(this);
		mAreaData.initProvinceDatas();
		// These names are replaced almost immediately, because updateCities reads the province at
		// the wheel's current index.
		mCurrentProviceName = mAreaData.getCurrentProviceName();
		mCurrentCityName = mAreaData.getCurrentCityName();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mAreaData.getProvinceDatas()));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		// This call installs the city adapter for the selected province. Before it, mViewCity has
		// no adapter.
		updateCities();
		updateAreas();
	}	
	
	 /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() 
    {
        // The province wheel index selects from the same array its adapter shows, so position and
        // name stay aligned.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mAreaData.getProvinceDatas()[pCurrent];
        String[] cities = mAreaData.getCitisDatasMap().get(mCurrentProviceName);
        // A province with no city entry gets one blank item so the wheel is never empty, and
        // updateAreas then sets the city name to "".
        if (cities == null) 
        {
            cities = new String[] { "" };
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // The city is reset to the first item because the previous index may be past the end of
        // the new province's list.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

	 /**
     * 根据当前选中的市，更新当前市名
     */
	private void updateAreas() 
	{
		// The city array is looked up again from the current province, so the resulting name
		// always belongs to that province. A missing array gives "".
		int pCurrent = mViewCity.getCurrentItem();
		String[] cities = mAreaData.getCitisDatasMap().get(mCurrentProviceName);
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mAreaData.getDistrictDatasMap().get(mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
		}
	}

}
