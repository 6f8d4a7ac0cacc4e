/*
 * Lets the user pick partner-filter criteria (age, height, salary, degree, body type, house, car,
 * children, smoking, drinking, marital status, work area and hometown) and returns them to the
 * caller. Each field opens an AlertDialog built around one or two wheel pickers fed from data
 * classes, and confirming writes the chosen text into that field's TextView. Two-wheel ranges go
 * through verificateSelect, which turns a start and end value into range text or rejects it. The
 * VIP flags read in initView decide whether several fields open a picker or StoreActivity instead.
 * onSave reads the TextViews back into result extras and closes the activity.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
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
import com.hyphenate.chatuidemo.fragment.FragmentRecommend;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

import java.util.regex.Pattern;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ShaiXuanActivity extends BaseActivity{
	
	/**
	 * Single-wheel picker shared by every one-wheel dialog; each dialog reassigns it when it
	 * opens, and its confirm listener reads it only when clicked, so it picks from the wheel of
	 * the dialog that is showing.
	 */
	WheelView mSingleWheelView;
	TextView mHouseTextView=null;
	TextView mWork=null;
	TextView mJiGuan=null;
	TextView mDegreeTextView = null;
	TextView mBodyTextView = null;
	TextView mCarTextView=null;
	TextView mHAveBabyTextView=null;
	TextView mWantBabyTextView=null;
	TextView mSmokeTextView=null;
	TextView mDrinkTextView=null;
	TextView mMarryedInfoTextView=null;
	
	TextView mAgeTextView = null;
	
	TextView mHeightTextView = null;
	/**
	 * Current province and city names for the area dialogs; updateCities and updateAreas keep them
	 * in step with the wheels, and the confirm buttons join them into the displayed text.
	 */
	String mCurrentProviceName = "";
	String mCurrentCityName = "";
	String mCurrentDistrictName="";
	WheelView mViewProvince;
	WheelView mViewCity;
	WheelView mViewDistrict;
	String mCurrentZipCode;
	
	TextView mSalaryTextView = null;
	
	/**
	 * Area lists used to fill the province and city wheels; setUpData builds a new instance each
	 * time an area dialog opens.
	 */
	AreaData mAreaData;
	String mWorkingPlace;
	
	/**
	 * First and second wheels of the shared two-wheel dialog layout, used by the age, height and
	 * salary pickers; like the single wheel, they are reassigned for each dialog.
	 */
	WheelView mViewFirstWheel;
	WheelView mViewSecondWheel;
	ProgressDialog mProgressdialog;
	/**
	 * VIP flags copied from the user's personal info; when both are 0, the gated fields open
	 * StoreActivity instead of a picker.
	 */
	int pvip;
	int rvip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because its findViewById calls look up views in
		// this content view.
		setContentView(R.layout.shaixuan);
		
		initView();
	}
	
	/**
	 * Binds every field TextView and snapshots both VIP flags. The flags are only assigned here,
	 * so a change to the user's VIP state while this activity is open does not affect the gating
	 * until it is created again.
	 */
	public void initView()
	{
		mProgressdialog = new ProgressDialog(this);
		
		mAgeTextView = (TextView)findViewById(R.id.other_age);
		mHeightTextView = (TextView)findViewById(R.id.other_height);
		
		mSalaryTextView = (TextView)findViewById(R.id.other_salary);
		mDegreeTextView = (TextView)findViewById(R.id.other_degree);
		mBodyTextView = (TextView)findViewById(R.id.other_body);
		
		mMarryedInfoTextView = (TextView)findViewById(R.id.other_marryed);
		mHAveBabyTextView = (TextView)findViewById(R.id.other_have_baby);
		
		mWantBabyTextView = (TextView)findViewById(R.id.other_want_baby);
		mSmokeTextView = (TextView)findViewById(R.id.other_smoking);
		
		mDrinkTextView = (TextView)findViewById(R.id.other_drink);
		mHouseTextView=(TextView)findViewById(R.id.other_house);
		mWork=(TextView)findViewById(R.id.other_work);
		mJiGuan=(TextView)findViewById(R.id.other_jiguan);
		mCarTextView=(TextView)findViewById(R.id.other_car);
		
		// Both flags come from the MyInfoManager singleton, so getMyInfo() and its personal info
		// must already be loaded when this screen opens.
		pvip = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getVip();
		rvip = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getrVIP();
	}
	
	/**
	 * Fills every field view from the condition info held by the MyInfoManager singleton; it
	 * mirrors saveData, field for field, in the opposite direction.
	 */
	private void updateData(){
		System.out.println("-------------------------------------------6-------"+pvip);
		mAgeTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getAge());
		mSalaryTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getSalary());
		mHouseTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHouseInfo());
		mWork.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getWorkingPlace());
		mJiGuan.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHomeTown());
		mCarTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getCarInfo());
		mHeightTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHeight());
		mDegreeTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getDegree());
		mDrinkTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getDrinkInfo());
		mBodyTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getBody());
		mSmokeTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getSmokeInfo());
		mHAveBabyTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getHaveBaby());
		mWantBabyTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getWantBaby());
		mMarryedInfoTextView.setText(MyInfoManager.getInstance().getMyInfo().mConditionInfo.getMarryInfo());
	}
	
	/**
	 * Packs the current text of all fourteen fields into an Intent under MD_* keys, so the caller
	 * must read them back under the same keys. A field that was never chosen sends whatever text
	 * the layout gave it.
	 */
	public void onSave(View view)
	{
		Intent intent = new Intent(this, FragmentRecommend.class);
		intent.putExtra("MD_AGE", mAgeTextView.getText().toString());
		intent.putExtra("MD_SALARY", mSalaryTextView.getText().toString());
		intent.putExtra("MD_HOUSE", mHouseTextView.getText().toString());
		intent.putExtra("MD_WORKINGPLACE", mWork.getText().toString());
		intent.putExtra("MD_HOMETOWN", mJiGuan.getText().toString());
		intent.putExtra("MD_CAR", mCarTextView.getText().toString());
		intent.putExtra("MD_HEIGHT", mHeightTextView.getText().toString());
		intent.putExtra("MD_DEGREE", mDegreeTextView.getText().toString());
		intent.putExtra("MD_DRINKINFO", mDrinkTextView.getText().toString());
		intent.putExtra("MD_BODY", mBodyTextView.getText().toString());
		intent.putExtra("MD_SMOKEINFO", mSmokeTextView.getText().toString());
		intent.putExtra("MD_HAVEBABY", mHAveBabyTextView.getText().toString());
		intent.putExtra("MD_WANTBABY", mWantBabyTextView.getText().toString());
		intent.putExtra("MD_MARRYINFO", mMarryedInfoTextView.getText().toString());
		// Result code 2 together with these extras reaches the caller's onActivityResult; finish()
		// then closes this screen. Nothing is written to MyInfoManager on this path.
		setResult(2,intent);
		finish();
	}
	
	/**
	 * Copies each field's displayed text into the shared condition info, so later reads through
	 * MyInfoManager see these choices; it stores only strings, exactly as shown on screen.
	 */
	public void saveData()
	{
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setAge(mAgeTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setSalary(mSalaryTextView.getText().toString());
		
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setHouseInfo(mHouseTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setWorkingPlace(mWork.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setHomeTown(mJiGuan.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mConditionInfo.setCarInfo(mCarTextView.getText().toString());
		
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
	 * Opens a start/end age picker in which both wheels use the same AgeData list and start at
	 * index 0; the range is validated and formatted only when the user confirms.
	 */
	public void onEditAge(View view)
	{
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_tow_wheel, null);
		mViewFirstWheel = (WheelView)v.findViewById(R.id.id_first_wheel);
		mViewFirstWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, AgeData.getInstance().getAgeDatas()));
		mViewFirstWheel.setVisibleItems(7);
		mViewFirstWheel.setCurrentItem(0);
		mViewSecondWheel = (WheelView)v.findViewById(R.id.id_second_wheel);
		mViewSecondWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, AgeData.getInstance().getAgeDatas()));
		mViewSecondWheel.setVisibleItems(7);
		mViewSecondWheel.setCurrentItem(0);
		Builder heightDialog = new AlertDialog.Builder(this);
		heightDialog.setTitle("年龄");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定", new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Wheel positions are read at click time and mapped back through the same AgeData
				// list that feeds the adapters, so an index always matches the label the user saw.
				String first = AgeData.getInstance().getAgeData(mViewFirstWheel.getCurrentItem());
				String second = AgeData.getInstance().getAgeData(mViewSecondWheel.getCurrentItem());
				verificateSelect(first, second, mAgeTextView);
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();
		
	}
	
	/**
	 * Turns a start and end choice into range text on the given view, or shows an error toast. The
	 * 不限 ("no limit") checks use the raw strings, and every other case compares only the digits.
	 * Both values must therefore contain at least one digit unless they equal 不限, or parseInt
	 * throws NumberFormatException.
	 */
	public void verificateSelect(String first, String second, TextView view)
	{
		//清除所有非数字字符
		String regEx = "[^0-9]"; 
		Pattern p = Pattern.compile(regEx);
		// Every non-digit is removed and the remaining digits are joined, so "170cm" gives "170"
		// and a value such as "1.5" gives "15". The comparison is numeric, so "9" against "10"
		// counts as smaller, which a string comparison would not.
		String firstNum = p.matcher(first).replaceAll("").trim();
		String secondNum = p.matcher(second).replaceAll("").trim();
		
		
		// Both ends open, e.g. 不限 and 不限, leaves the filter as plain 不限.
		if(first.equals("不限") && second.equals("不限"))
			view.setText("不限");
		else if(first.equals("不限") && !second.equals("不限"))
		{
			// Open start with a set end, e.g. 不限 and "30", shows "30以下" (up to 30).
			view.setText(second + "以下");
		}
		else if(!first.equals("不限") && second.equals("不限"))
		{
			// Set start with an open end, e.g. "25" and 不限, shows "25以上" (25 and above).
			view.setText(first + "以上");
		}
		else if(Integer.parseInt(firstNum) == Integer.parseInt(secondNum))
		{
			// Equal numbers, e.g. "30" and "30", collapse to the single first value rather than a
			// range.
			view.setText(first);
		}
		else if(Integer.parseInt(firstNum) < Integer.parseInt(secondNum))
		{
			// Ascending values, e.g. "20" and "30", show "20-30" using the original labels, units
			// included.
			view.setText(first + "-" + second);
		}
		else
		{
			// A start above the end, e.g. "40" and "30", leaves the view unchanged and only shows
			// a toast asking the user to choose again.
			Toast.makeText(this, "您选择的格式不对，请重新选择", Toast.LENGTH_LONG).show();;
		}
	}
	
	public void onEditHeight(View view)
	{
		// The final local is captured by the confirm listener, so the same HeightData instance
		// supplies both the wheel labels and the lookup of the chosen entries.
		final HeightData otherHightData = new HeightData(false);
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_tow_wheel, null);
		mViewFirstWheel = (WheelView)v.findViewById(R.id.id_first_wheel);
		mViewFirstWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, otherHightData.getHeightDatas()));
		mViewFirstWheel.setVisibleItems(7);
		mViewFirstWheel.setCurrentItem(0);
		mViewSecondWheel = (WheelView)v.findViewById(R.id.id_second_wheel);
		mViewSecondWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, otherHightData.getHeightDatas()));
		mViewSecondWheel.setVisibleItems(7);
		mViewSecondWheel.setCurrentItem(0);
		Builder heightDialog = new AlertDialog.Builder(this);
		heightDialog.setTitle("身高");
		heightDialog.setView(v);
		heightDialog.setPositiveButton("确定", new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				String first = otherHightData.getHeightData(mViewFirstWheel.getCurrentItem());
				String second = otherHightData.getHeightData(mViewSecondWheel.getCurrentItem());
				verificateSelect(first, second, mHeightTextView);
			}
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();
	}
	
	public void onEditSalary(View view)
	{
		// Gate used by most fields: when both VIP flags are 0, StoreActivity opens and no picker
		// is shown; a nonzero value in either flag opens the picker.
		if(pvip == 0 && rvip == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this, StoreActivity.class); 
	        startActivity(intent);
		}
		else
		{
			// Loads the option list named by this XML file; the same instance feeds both wheels
			// and resolves the chosen indexes, so index and label stay aligned.
			final SimpleData datas = new SimpleData(this, "salary_data_other.xml");
			
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_tow_wheel, null);
			mViewFirstWheel = (WheelView)v.findViewById(R.id.id_first_wheel);
			mViewFirstWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
			mViewFirstWheel.setVisibleItems(7);
			mViewFirstWheel.setCurrentItem(0);
			mViewSecondWheel = (WheelView)v.findViewById(R.id.id_second_wheel);
			mViewSecondWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
			mViewSecondWheel.setVisibleItems(7);
			mViewSecondWheel.setCurrentItem(0);
			Builder heightDialog = new AlertDialog.Builder(this);
			heightDialog.setTitle("月收入");
			heightDialog.setView(v);
			heightDialog.setPositiveButton("确定", new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					String first = datas.getData(mViewFirstWheel.getCurrentItem());
					String second = datas.getData(mViewSecondWheel.getCurrentItem());
					verificateSelect(first, second, mSalaryTextView);
				}
			});
			heightDialog.setNegativeButton("取消", null);
			heightDialog.create().show();
		}
	}

	
	//学历
	public void onClickEditUserDegree(View view)
	{
		// Degree is not VIP-gated; it uses a single wheel over the options loaded from
		// degree_data_other.xml.
		final SimpleData datas = new SimpleData(this, "degree_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView)v.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		// The degree and body pickers open at index 5, while the other single-wheel pickers open
		// at index 0.
		mSingleWheelView.setCurrentItem(5);
		Builder degreeDialog = new AlertDialog.Builder(this);
		degreeDialog.setTitle("学历");
		degreeDialog.setView(v);
		degreeDialog.setPositiveButton("确定", new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// The chosen entry is written as-is; single-value fields skip verificateSelect
				// because they have no range to check.
				mDegreeTextView.setText(datas.getData(mSingleWheelView.getCurrentItem()));
			}
		});
		degreeDialog.setNegativeButton("取消", null);
		degreeDialog.create().show();
	}
	
	public void onClickWork(View view) {
		
		if(pvip == 0 && rvip == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this, StoreActivity.class); 
	        startActivity(intent);
		}
		else
		{
			// Work-area picker: a province wheel and a city wheel whose city list follows the
			// chosen province through the shared wheel listener.
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_living, null);
			mViewProvince = (WheelView) v.findViewById(R.id.id_province);
			mViewCity = (WheelView) v.findViewById(R.id.id_city);
			// The listener is attached to the freshly inflated wheels, and setUpData then fills
			// them and sets the current names from the first positions.
			setUpListener();
			setUpData();
			Builder livingDialog = new AlertDialog.Builder(this);
			livingDialog.setTitle("工作地区");
			livingDialog.setView(v);
			livingDialog.setPositiveButton("确定", new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Province and city are joined with no separator, so province "A" and city "B"
					// show "AB"; an empty city leaves only the province.
					mWork.setText(mCurrentProviceName + mCurrentCityName);
					mWorkingPlace = mCurrentProviceName + mCurrentCityName;
				}
			});
			livingDialog.setNegativeButton("取消", null);
			livingDialog.create().show();
		}
	}
	
	public void onClickJiGuan(View view) {
		
		if(pvip == 0 && rvip == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this, StoreActivity.class); 
	        startActivity(intent);
		}
		else
		{
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_living, null);
			mViewProvince = (WheelView) v.findViewById(R.id.id_province);
			mViewCity = (WheelView) v.findViewById(R.id.id_city);
			setUpListener();
			setUpData();
			Builder livingDialog = new AlertDialog.Builder(this);
			livingDialog.setTitle("籍贯");
			livingDialog.setView(v);
			livingDialog.setPositiveButton("确定", new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Same province and city join as the work-area picker, but shown in the
					// hometown field.
					mJiGuan.setText(mCurrentProviceName + mCurrentCityName);
					mWorkingPlace = mCurrentProviceName + mCurrentCityName;
				}
			});
			livingDialog.setNegativeButton("取消", null);
			livingDialog.create().show();
		}
	}
	
	public void onClickEditOtherBody(View view)
	{
		final SimpleData datas = new SimpleData(this, "body_data_other.xml");
		
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView)v.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		// Body type starts at the same index 5 as degree and is also not VIP-gated.
		mSingleWheelView.setCurrentItem(5);
		Builder degreeDialog = new AlertDialog.Builder(this);
		degreeDialog.setTitle("体型");
		degreeDialog.setView(v);
		degreeDialog.setPositiveButton("确定", new OnClickListener()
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
	
	public void onEditHouse(View view)
	{
		if(pvip == 0 && rvip == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this, StoreActivity.class); 
	        startActivity(intent);
		}
		else
		{
			final SimpleData datas = new SimpleData(this, "house_data_other.xml");
			
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
			mSingleWheelView = (WheelView)v.findViewById(R.id.id_salary);
			mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
			mSingleWheelView.setVisibleItems(7);
			// House, car, children, smoking, drinking, want-children and marital-status pickers
			// repeat this pattern with their own XML list and target view, each opening at index
			// 0.
			mSingleWheelView.setCurrentItem(0);
			Builder heightDialog = new AlertDialog.Builder(this);
			heightDialog.setTitle("是否有房");
			heightDialog.setView(v);
			heightDialog.setPositiveButton("确定", new OnClickListener()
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
	}
	
	public void onEditCar(View view)
	{
		if(pvip == 0 && rvip == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this, StoreActivity.class); 
	        startActivity(intent);
		}
		else
		{
			final SimpleData datas = new SimpleData(this, "car_data_other.xml");
			
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
			mSingleWheelView = (WheelView)v.findViewById(R.id.id_salary);
			mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
			mSingleWheelView.setVisibleItems(7);
			mSingleWheelView.setCurrentItem(0);
			Builder heightDialog = new AlertDialog.Builder(this);
			heightDialog.setTitle("是否有车");
			heightDialog.setView(v);
			heightDialog.setPositiveButton("确定", new OnClickListener()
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
	}
	
	public void onEditHaveBaby(View view)
	{
		if(pvip == 0 && rvip == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this, StoreActivity.class); 
	        startActivity(intent);
		}
		else
		{
			final SimpleData datas = new SimpleData(this, "baby_data_other.xml");
			
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
			mSingleWheelView = (WheelView)v.findViewById(R.id.id_salary);
			mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
			mSingleWheelView.setVisibleItems(7);
			mSingleWheelView.setCurrentItem(0);
			Builder heightDialog = new AlertDialog.Builder(this);
			heightDialog.setTitle("有无孩子");
			heightDialog.setView(v);
			heightDialog.setPositiveButton("确定", new OnClickListener()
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
	}
	
	public void onEditSmoke(View view)
	{
		if(pvip == 0 && rvip == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this, StoreActivity.class); 
	        startActivity(intent);
		}
		else
		{
			final SimpleData datas = new SimpleData(this, "smoke_data_other.xml");
			
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
			mSingleWheelView = (WheelView)v.findViewById(R.id.id_salary);
			mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
			mSingleWheelView.setVisibleItems(7);
			mSingleWheelView.setCurrentItem(0);
			Builder heightDialog = new AlertDialog.Builder(this);
			heightDialog.setTitle("是否抽烟");
			heightDialog.setView(v);
			heightDialog.setPositiveButton("确定", new OnClickListener()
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
	}
	
	public void onEditDrink(View view)
	{
		if(pvip == 0 && rvip == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this, StoreActivity.class); 
	        startActivity(intent);
		}
		else
		{
			final SimpleData datas = new SimpleData(this, "drink_data_other.xml");
			
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
			mSingleWheelView = (WheelView)v.findViewById(R.id.id_salary);
			mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
			mSingleWheelView.setVisibleItems(7);
			mSingleWheelView.setCurrentItem(0);
			Builder heightDialog = new AlertDialog.Builder(this);
			heightDialog.setTitle("是否喝酒");
			heightDialog.setView(v);
			heightDialog.setPositiveButton("确定", new OnClickListener()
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
	}
	
	public void onEditWantBaby(View view)
	{
		if(pvip == 0 && rvip == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this, StoreActivity.class); 
	        startActivity(intent);
		}
		else
		{
			final SimpleData datas = new SimpleData(this, "wantbaby_data_other.xml");
			
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
			mSingleWheelView = (WheelView)v.findViewById(R.id.id_salary);
			mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
			mSingleWheelView.setVisibleItems(7);
			mSingleWheelView.setCurrentItem(0);
			Builder heightDialog = new AlertDialog.Builder(this);
			heightDialog.setTitle("是否想要小孩");
			heightDialog.setView(v);
			heightDialog.setPositiveButton("确定", new OnClickListener()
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
	}
	
	public void onEditMarryedInfo(View view)
	{
		if(pvip == 0 && rvip == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this, StoreActivity.class); 
	        startActivity(intent);
		}
		else
		{
			final SimpleData datas = new SimpleData(this, "marry_info_data_other.xml");
			
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_salary, null);
			mSingleWheelView = (WheelView)v.findViewById(R.id.id_salary);
			mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
			mSingleWheelView.setVisibleItems(7);
			mSingleWheelView.setCurrentItem(0);
			Builder heightDialog = new AlertDialog.Builder(this);
			heightDialog.setTitle("婚姻状况");
			heightDialog.setView(v);
			heightDialog.setPositiveButton("确定", new OnClickListener()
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
	}
	
	/**
	 * One listener serves both area wheels and tells them apart by identity. A province change
	 * rebuilds the city list; a city change only refreshes the current city name.
	 */
	private OnWheelChangedListener mOnWheelChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == mViewProvince) {

				// Moving the province resets the city wheel to its first entry and refreshes both
				// current names.
				updateCities();

			} else if (wheel == mViewCity) {
				updateAreas();
			} else if (wheel == mViewDistrict) {
				mCurrentDistrictName = mAreaData.getDistrictDatasMap()
						.get(mCurrentCityName)[newValue];
				mCurrentZipCode = mAreaData.getZipcodeDatasMap().get(
						mCurrentDistrictName);
			}

		}
	};
	
	/**
	 * Registers the shared listener on the province and city wheels of the current dialog. Each
	 * dialog inflates new wheels, so registration happens once per wheel.
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(mOnWheelChangedListener);
		// 添加change事件
		mViewCity.addChangingListener(mOnWheelChangedListener);
	
	}

	/**
	 * 设置
	 * 
	 */
	private void setUpData() {
		// initProvinceDatas must run before the getters below, which read the lists and default
		// names it prepares.
		mAreaData = new AreaData(this);
		mAreaData.initProvinceDatas();
		// These defaults are overwritten right after by updateCities, which takes the names from
		// the wheels' current positions.
		mCurrentProviceName = mAreaData.getCurrentProviceName();
		mCurrentCityName = mAreaData.getCurrentCityName();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mAreaData.getProvinceDatas()));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		// The city wheel gets no adapter until this call, so it must follow the province adapter
		// being set.
		updateCities();
		updateAreas();
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// The province index comes straight from the wheel and is used to index the same province
		// array that backs its adapter.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mAreaData.getProvinceDatas()[pCurrent];
		String[] cities = mAreaData.getCitisDatasMap().get(mCurrentProviceName);
		// A province with no city list gets one empty entry, so the wheel still has item 0 and
		// updateAreas sets the city name to "".
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resetting to 0 keeps the city index valid for the new list, which may be shorter than
		// the previous one.
		mViewCity.setCurrentItem(0);
		// Called after the new city adapter is set, so the city name is read from the new
		// province's list.
		updateAreas();
	}

	/**
	 * 根据当前选中的市，更新当前市名
	 */
	private void updateAreas() {
		// Reads the city position against mCurrentProviceName, so updateCities must have set the
		// province first.
		int pCurrent = mViewCity.getCurrentItem();
		String[] cities = mAreaData.getCitisDatasMap().get(mCurrentProviceName);
		// With no city list the name becomes "", and the confirm text then shows only the
		// province.
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mAreaData.getDistrictDatasMap().get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
	}
}
