/*
 * Shows the signed-in user's profile, taken from MyInfoManager, and lets the user change each
 * field, mostly through wheel-picker dialogs. It also manages a horizontal strip of profile photos
 * backed by the static Bimp.tempSelectBitmap list. onCreate binds the views, seeds the photo list
 * from the stored picture URLs and fills the labels; the edit handlers change only the on-screen
 * TextViews and the mWorkingPlace and mHomeTown strings. onSave sends those values, new photos and
 * removed URLs through LoadDataFromServer. Only when the server replies with code 1 are the labels
 * copied back into the shared profile with saveData, and the activity then finishes with
 * RESULT_OK. The province/city and industry/position pickers share one change listener and the
 * mCurrent* fields it keeps up to date.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.adapter.PostImgAdapter;
import com.hyphenate.chatuidemo.controlview.HorizontalListView;
import com.hyphenate.chatuidemo.data.AreaData;
import com.hyphenate.chatuidemo.data.JobData;
import com.hyphenate.chatuidemo.data.SimpleData;
import com.hyphenate.chatuidemo.data.WeightData;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.chatuidemo.utils.SdCardUtil;

import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditMyInfoActivity extends BaseActivity{

	
    /**
     * Request codes passed to startActivityForResult and to SelectPopuWindow; onActivityResult
     * acts only on OPERATE_TAKE_PHOTO.
     */
    static final int OPERATE_TAKE_PHOTO = 0;//拍照
    static final int OPERATE_SELECT_PHOTO_FROM_PHOTOS = 1;//从图库中选图片
    static final int OPERATE_CUT = 2;//图片裁剪
    
    
    HorizontalListView hListView;
   
    TextView mNickTextView;
    TextView mWorkingPlaceTextView;
    TextView mSalaryTextView;
    TextView mHouseTextView;
    TextView mCarTextView;
    TextView mJobTextView;
    TextView mHometownTextView;
    TextView mWeightTextView;
    TextView mHaveBabyTextView;
    TextView mWantBabyTextView;
    TextView mMarryTimeTextView;
    TextView mMarryedInfoTextView;
    TextView mSmokeTextView;
    TextView mDrinkTextView;
    TextView mBodyTextView;
    TextView mNationTextView;
    
    

    /**
     * Displays Bimp.tempSelectBitmap directly, so every change to that shared list needs
     * notifyDataSetChanged before it shows; updateGridViewDataList does this.
     */
    PostImgAdapter hListViewAdapter;
    
    /**
     * A single dialog reused by every submission; onSave reconfigures it each time before showing
     * it.
     */
    ProgressDialog mProgressdialog;
    
    /**
     * Passed to Bimp.setMaxPic and compared in updateGridViewDataList; the click handler checks
     * the literal 15 on its own, so changing this value does not change those checks.
     */
    public static final int PIC_MAX = 15;
	
    /**
     * Reassigned each time a picker dialog is inflated; the shared listener tells the wheels apart
     * by comparing identity against these fields.
     */
    WheelView mViewProvince;
    WheelView mViewCity;
    WheelView mFirstWheelView;
    WheelView mSecondWheelView;
    /**
     * Shared by every single-choice dialog, so a positive button reads whichever wheel was
     * inflated most recently, which is the wheel of the dialog currently open.
     */
    WheelView mSingleWheelView;
    
    
    /**
     * Rebuilt on every opening of a job or area dialog, and read by the shared wheel listener
     * while that dialog is open.
     */
    JobData  mJobData;
    AreaData mAreaData;
    /**
     * Current picker selections, written by setUpJobWheelViewData, setUpData and the wheel
     * listener, and read when a dialog's confirm button is pressed.
     */
    String   mCurrentIndustryName = "";
    String   mCurrentPositionName = "";
    String   mCurrentZipCode;
    String   mCurrentProviceName = "";
    String   mCurrentCityName    = "";
    
    /**
     * Kept apart from the labels because onSave sends these strings, not the label text; each is
     * set together with its label, both in updateMyInfo and in the confirm buttons.
     */
    String  mWorkingPlace;
    String  mHomeTown;
    

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView must create hListViewAdapter before initData calls
		// updateGridViewDataList, and the TextViews must exist before updateMyInfo fills them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_myifo);
		
		initView();
		initData();
		updateMyInfo();
	}
	
	public void initView()
	{
		mProgressdialog = new ProgressDialog(this);
		
		mNickTextView = (TextView)findViewById(R.id.my_nick);
		mWorkingPlaceTextView = (TextView)findViewById(R.id.my_woking_place);
		mSalaryTextView = (TextView)findViewById(R.id.my_salary);
		mHouseTextView = (TextView)findViewById(R.id.my_house);
		mCarTextView = (TextView)findViewById(R.id.my_car);
		mJobTextView = (TextView)findViewById(R.id.my_job);
		mHometownTextView = (TextView)findViewById(R.id.my_hometown);
		mWeightTextView = (TextView)findViewById(R.id.my_weight);
		mWantBabyTextView = (TextView)findViewById(R.id.my_want_baby);
		mHaveBabyTextView = (TextView)findViewById(R.id.my_have_baby);
		mMarryTimeTextView = (TextView)findViewById(R.id.my_marry_time);
		mMarryedInfoTextView = (TextView)findViewById(R.id.my_marry_info);
		mSmokeTextView = (TextView)findViewById(R.id.my_smoking);
		mDrinkTextView = (TextView)findViewById(R.id.my_drink);
		mBodyTextView  = (TextView)findViewById(R.id.my_body);
		mNationTextView = (TextView)findViewById(R.id.my_nation);
		
		hListView = (HorizontalListView)findViewById(R.id.horizon_listview);
		// The adapter is handed the static list before initData clears and refills it, so it
		// relies on that list being refilled rather than replaced.
		hListViewAdapter = new PostImgAdapter(this,Bimp.tempSelectBitmap);
		hListView.setAdapter(hListViewAdapter);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,final int position, long id) {
				// position indexes the same list the adapter shows, including the add entry when
				// one is present.
				ImageItem curImageItem = Bimp.tempSelectBitmap.get(position);
				// An entry with mType 0 opens the photo-source popup, where the user picks camera
				// or album; an entry with mType 1 opens GalleryActivity on that photo.
				if(curImageItem.mType == 0)
				{
					// Counts every entry in the list, so 15 entries still open the popup, while 16
					// or more show the limit toast.
					if(Bimp.tempSelectBitmap.size() <= 15)
					{
						new SelectPopuWindow(EditMyInfoActivity.this,hListView,OPERATE_TAKE_PHOTO);
					}
					else
					{
						Toast.makeText(EditMyInfoActivity.this, "照片不能超过15张", Toast.LENGTH_LONG).show();
					}
				}
				else if(curImageItem.mType == 1)
				{
					// Uses Bimp.getImgCount rather than the list size, so the add entry is not
					// counted here.
					if (Bimp.getImgCount() > 0) 
					{
						Intent intent = new Intent();
						// 图片未满时列表开头有添加按钮，位置需减一
						if (Bimp.getImgCount() >= 15) {
							// For example, with 5 images the add entry sits at index 0, so tapping
							// list position 3 sends 2; with 15 images there is no add entry and
							// the position is passed unchanged.
							intent.putExtra("position", position);
						} else {
							intent.putExtra("position", position - 1);
						}
						intent.setClass(EditMyInfoActivity.this, GalleryActivity.class);
						// Started without a result code; when the user returns, onResume calls
						// updateGridViewDataList to reflect any changes made there.
						startActivity(intent);
					}
				}
		    }
		});
	}
	
	@Override
	public void onClickBack(View v)
	{
		// Sends the same RESULT_OK as a successful save, with an empty Intent, and nothing is
		// written to the profile on this path.
		Intent data = new Intent();
		setResult(RESULT_OK, data); 
		finish();
	}
	
	//初始化图片列表
	void initData()
	{
		// Resets the shared static selection and sets its limit before loading, so images left
		// over from another screen are discarded.
		Bimp.clear();
		Bimp.setMaxPic(PIC_MAX);
		// Each stored picture URL becomes an ImageItem whose imagePath is the URL and whose
		// mBfromIntenet is true; onSave relies on that flag to skip re-uploading it and to detect
		// which stored URLs were removed.
		for(int i = 0; i < MyInfoManager.getInstance().getMyInfo().mPersonalInfo.mPictrueList.size(); i++)
		{
			ImageItem imgItem = new ImageItem();
			imgItem.imagePath = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.mPictrueList.get(i);
			imgItem.mBfromIntenet = true; 
		    Bimp.tempSelectBitmap.add(imgItem);
		}
		// Adds or removes the add entry and redraws the strip once the stored pictures are in
		// place.
		updateGridViewDataList();
	}
	
	public void updateGridViewDataList()
	{
		// At PIC_MAX or more images the add entry is removed; below that it is put at the start of
		// the list, which shifts every photo index by one (see the gallery position handling).
		if (Bimp.getImgCount() >= PIC_MAX) {
			Bimp.removeAddBtn();
		} else {
			Bimp.insertAddBtnInStart(PIC_MAX);
		}
		hListViewAdapter.notifyDataSetChanged();
	}
	

	void updateMyInfo()
	{
		// Fills every label straight from the shared profile; nothing is validated or converted
		// here except the weight.
		mNickTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNick());
		// Also stored in mWorkingPlace, and later mHomeTown, because onSave reads these fields
		// instead of the labels.
		mWorkingPlace = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getWorkingPlace();
		mWorkingPlaceTextView.setText(mWorkingPlace);
		mSalaryTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getSalary());
		mHouseTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getHouseInfo());
		mCarTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getCarInfo());
		mJobTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getJob());
		mHomeTown = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getHomeTown();
		mHometownTextView.setText(mHomeTown);
		mWeightTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getWeight());
		// A stored weight of "0" is shown as "未编辑"; saveData and onSave map that text back to "0".
		// For example, stored "0" becomes the label "未编辑" and is sent and saved as "0" again. The
		// setText two lines above is always overwritten by this branch.
		if(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getWeight().equals("0"))
		{
			mWeightTextView.setText("未编辑");
		}else
		{
			mWeightTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getWeight());
		}
		mWantBabyTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getWantBaby());
		mMarryTimeTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getMarryTime());
		mSmokeTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getSmokeInfo());
		mDrinkTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getDrinkInfo());
		mBodyTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getBody());
		mNationTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNation());
		mHaveBabyTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getHaveBaby());	
		mMarryedInfoTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getMarryInfo());	
	}
	
	public void saveData()
	{
		// Copies every label back into the shared profile. In this file it runs only after the
		// server answers with code 1, so cancelled edits and failed submissions leave the stored
		// profile untouched.
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setNick(mNickTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setSalary(mSalaryTextView.getText().toString());
		// Saves the label text, while onSave sends mWorkingPlace; the two are assigned together,
		// so they hold the same value.
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setWorkingPlace(mWorkingPlaceTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setHouseInfo(mHouseTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setCarInfo(mCarTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setJob(mJobTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setHomeTown(mHometownTextView.getText().toString());
		
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setNation(mNationTextView.getText().toString());
		// Reverses the display mapping: the label "未编辑" is stored as "0", and any other text is
		// stored as shown.
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setWeight(mWeightTextView.getText().toString().equals("未编辑") ? "0" : mWeightTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setBody(mBodyTextView.getText().toString());
		
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setSmokeInfo(mSmokeTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setDrinkInfo(mDrinkTextView.getText().toString());
		
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setWantBaby(mWantBabyTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setMarryTime(mMarryTimeTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setHaveBaby(mHaveBabyTextView.getText().toString());
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setMarryInfo(mMarryedInfoTextView.getText().toString());
	}
	
	/**
	 * Reads only the "images" array from the server's myInfo object. When the key is missing, the
	 * stored picture list is left as it was; all other keys are ignored.
	 */
	private void updateMyInfoData(JSONObject jsonMyInfo) 
	{
		try {
			JSONArray jsonArray	= null;
			
			if(jsonMyInfo.has("images"))
			{
				jsonArray = jsonMyInfo.getJSONArray("images");
			}
			else
			{
				jsonArray = null;
			}
			
			if(jsonArray != null)
			{
				getImages(jsonArray);
			}
			
		} catch (JSONException e) {
			// A malformed "images" value is only logged, and the stored picture list stays
			// unchanged because getJSONArray fails before getImages is reached.
			e.printStackTrace();
		}
	
	}
	
	//保存并提交个人信息
	public void onSave(View v)
	{
		mProgressdialog.setMessage("提交个人信息...");
		mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Shown before the request and made non-cancelable, so the user cannot leave before the
		// callback dismisses it.
		mProgressdialog.show();
		mProgressdialog.setCanceledOnTouchOutside(false);
		mProgressdialog.setCancelable(false);

		// Form fields named as the server expects them; "usertel" carries the profile's uid, and
		// the other values come from the labels.
		Map<String,String> map = new HashMap<String,String>();
        map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
        map.put("nick", mNickTextView.getText().toString());
        map.put("salary", mSalaryTextView.getText().toString());
        // mWorkingPlace and mHomeTown are sent rather than label text; the picker dialogs keep
        // them in step with their labels.
        map.put("workingPlace", mWorkingPlace);
        map.put("house", mHouseTextView.getText().toString());
        map.put("carInfo", mCarTextView.getText().toString());
        map.put("job", mJobTextView.getText().toString());
        map.put("homeTown", mHomeTown);
        
        map.put("nation", mNationTextView.getText().toString());
        // Same "未编辑" to "0" mapping as saveData, so the server and the local profile receive the
        // same weight.
        map.put("weight", mWeightTextView.getText().toString().equals("未编辑") ? "0" : mWeightTextView.getText().toString());
        map.put("body", mBodyTextView.getText().toString());
        
        map.put("smokeInfo", mSmokeTextView.getText().toString());
        map.put("drinkInfo", mDrinkTextView.getText().toString());
        
        map.put("haveBaby", mHaveBabyTextView.getText().toString());
        map.put("wantBaby", mWantBabyTextView.getText().toString());
        
        map.put("marryInfo", mMarryedInfoTextView.getText().toString());
        map.put("marryTime", mMarryTimeTextView.getText().toString());
        
        
        int i = 0;
        // Only entries with mType 1 and mBfromIntenet false, meaning photos added on this screen,
        // are uploaded. The key uses the list index, add entry included: with the add entry at 0
        // and one new photo at index 3, the key is "zone_image3", so keys need not be contiguous.
        // The value is whatever savePic returns for the item's bitmap.
        for(i = 0; i < Bimp.tempSelectBitmap.size(); i++)
        {
        	ImageItem curImageItem = Bimp.tempSelectBitmap.get(i);
        
        	if(curImageItem.mType == 1)
        	{
        		if(!curImageItem.mBfromIntenet)
        		{
		    	    String key = "zone_image" + i;
		    	    map.put(key, curImageItem.savePic(curImageItem.getBitmap()));
        		}
        	}
        }
        
        // Each stored URL that no longer matches a remaining internet entry is reported for
        // deletion under its index in the stored list. For example, stored [A, B, C] with B
        // removed from the strip gives deleteImage1=B.
        for(i = 0; i < MyInfoManager.getInstance().getMyInfo().mPersonalInfo.mPictrueList.size(); i++)
        {
        	boolean del = true;
        	String ImgUrl = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.mPictrueList.get(i);
        	for(int j = 0; j < Bimp.tempSelectBitmap.size(); j++)
            {
        		ImageItem curImageItem = Bimp.tempSelectBitmap.get(j);
        		if(curImageItem.mType == 1 && 
        				curImageItem.mBfromIntenet &&
        				curImageItem.imagePath.equals(ImgUrl))
        		{
        			del = false;
        			break;
        		}
            }
        	
        	if(del)
        	{
        		map.put("deleteImage"+i, ImgUrl);
        	}
        }
        
		// Posts the map and delivers the parsed JSON reply, or null on failure, to the callback
		// below.
		LoadDataFromServer registerTask = new LoadDataFromServer(this
				                                                                               ,"http://dating.example/Home//Index/fillMsg",map);
		registerTask.getData(new LoadDataFromServer.DataCallBack() {
		 @SuppressLint("ShowToast") 
		  @Override
			public void onDataCallBack(JSONObject data) {
			 // Dismissed before any branch runs, so every outcome, including null data and
			 // unexpected codes, releases the non-cancelable dialog.
			 mProgressdialog.dismiss();

				try {
					// A null reply means the request or parsing failed; the activity stays open
					// with all edits kept on screen.
					if (data == null) {
						Toast.makeText(EditMyInfoActivity.this, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
						return;
					} else if (!data.has("code")) {
						Toast.makeText(EditMyInfoActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// 1 means success, 0 means failure with an optional "error" message, and
						// any other value is shown as a busy-server toast.
						int code = data.getInt("code");
						if (code == 1) {
							
							JSONObject jsonObject = null;
							// myInfo is optional; when it is absent, the stored picture list keeps
							// its old URLs.
							if(data.has("myInfo"))
							{
								jsonObject = data.getJSONObject("myInfo");
							}
							else
							{
								jsonObject = null;
							}
							
							if(jsonObject != null)
							{
								// Refreshes the stored picture URLs from the reply before saveData
								// copies the text fields.
								updateMyInfoData(jsonObject);
							}
							
							// Uses the application context because the activity finishes right
							// after showing the toast.
							Toast.makeText(EditMyInfoActivity.this.getApplicationContext(), "信息提交成功...", Toast.LENGTH_SHORT).show();
						    // The profile is written only here, after the server has accepted the
						    // submission; the caller then receives RESULT_OK.
						    saveData();
						    Intent mIntent = new Intent();  
						    EditMyInfoActivity.this.setResult(RESULT_OK, mIntent);   
						    EditMyInfoActivity.this.finish();  
						} else if (code == 0) {
							if (!data.has("error")) {
								Toast.makeText(EditMyInfoActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
								return;
							} else {
								// The server's message is shown as is, and the activity stays open
								// for another attempt.
								String error = data.getString("error");
								Toast.makeText(EditMyInfoActivity.this, error, Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							Toast.makeText(EditMyInfoActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				} catch (JSONException e) {
					mProgressdialog.dismiss();
					Toast.makeText(EditMyInfoActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Replaces the stored picture list with the array's strings. clearPic runs first, so an empty
	 * array leaves no pictures, and a JSON error partway through keeps only the entries read
	 * before it.
	 */
	public void getImages(JSONArray jsonArray)
	{
		if(jsonArray != null)
		{
			MyInfoManager.getInstance().getMyInfo().mPersonalInfo.clearPic();
			try
	        {
				for(int i = 0;i < jsonArray.length(); i++)
				{
					  String ImgUrl = jsonArray.getString(i);
	                  MyInfoManager.getInstance().getMyInfo().mPersonalInfo.addPictrue(ImgUrl);
				}
				
			} catch (JSONException e)
	        {
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Also runs right after onCreate, and after the camera, album or gallery screens return,
		// so the strip reflects any change those made to the shared list.
		updateGridViewDataList();		
	}

	//拍照返回的照片加到照片列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only camera results are handled. Without EXTRA_OUTPUT the camera returns a small bitmap
		// under the "data" extra. The strip is not refreshed here; onResume, which follows this
		// callback, does it.
		if (requestCode == OPERATE_TAKE_PHOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null)
		{
			ImageItem imageItem = new ImageItem();
			// A new ImageItem keeps the default mBfromIntenet, so onSave treats it as a new photo
			// to upload.
			imageItem.setBitmap((android.graphics.Bitmap) data.getExtras().get("data"));
			Bimp.tempSelectBitmap.add(imageItem);
		}
	}
	
	//编辑昵称
	public void onEditNick(View v)
	{
	    // Any text is accepted, including an empty string, and it only changes the label until a
	    // successful save.
	    final EditText nickEditText = new EditText(this);
		new AlertDialog.Builder(this).setTitle("昵称")
			    .setView(nickEditText)
			    .setPositiveButton("确定", new DialogInterface.OnClickListener() 
			    {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
			        	mNickTextView.setText(nickEditText.getText().toString());
			        }
			    })
		        .setNegativeButton("取消", null)
		        .show();
	}
	
	//编辑工作地区
	public void onEditWorkingPlace(View v)
	{		
		/**
		 * 城市选择框
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(
				R.layout.dialog_living, null);
		// 设置自定义的布局
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);

		// setUpData builds a fresh AreaData and resets the current province and city to its
		// initial selection, so confirming without scrolling stores those first entries.
		setUpListener();
		setUpData();
		AlertDialog.Builder livingDialog = new AlertDialog.Builder(EditMyInfoActivity.this);
		livingDialog.setTitle("工作地区");
		livingDialog.setView(view);
		livingDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	// Province and city are joined with no separator, and the same string is kept in
		    	// mWorkingPlace for onSave.
		    	mWorkingPlaceTextView.setText(mCurrentProviceName + mCurrentCityName);
		    	mWorkingPlace = mCurrentProviceName + mCurrentCityName;
		    }
		});
		livingDialog.setNegativeButton("取消", null);
		livingDialog.create().show();
	}
	
	
	
	//编辑民族
	public void onEditNation(View v)
	{
		// The choices come from SimpleData built with this file name; the same object is read
		// again when the selection is confirmed, so index and list always match.
		final SimpleData datas = new SimpleData(this,"nation_data_my.xml");	
		/**
		 * 单项选择
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) view.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
		// The wheel opens on the first choice.
		mSingleWheelView.setCurrentItem(0);
		
		AlertDialog.Builder degreeDialog = new AlertDialog.Builder(EditMyInfoActivity.this);
		degreeDialog.setTitle("民族");
		degreeDialog.setView(view);
		degreeDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
	      @Override
	      public void onClick(DialogInterface dialog, int whichButton) 
	      {
	    	  // Any choice containing "请选择" counts as no selection and leaves the label unchanged;
	    	  // otherwise the chosen text replaces it.
	    	  String editinfo =  datas.getData(mSingleWheelView.getCurrentItem());
	    	  if (editinfo.contains("请选择"))
	  		  {
	  			 return;
	  		  }else
	  		  {
	  			 mNationTextView.setText(editinfo);
	  		  }
	          
		  }
		});
		degreeDialog.setNegativeButton("取消", null);
		degreeDialog.create().show();
	}
	
	//编辑体型
		public void onClickEditOtherBody(View v)
		{
			final SimpleData datas = new SimpleData(this,"body_data_my.xml");	
			/**
			 * 单项选择
			 */
			View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_salary, null);
			mSingleWheelView = (WheelView) view.findViewById(R.id.id_salary);
			mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
			mSingleWheelView.setVisibleItems(7);
			// Unlike the other single-choice dialogs, this wheel opens on index 5 rather than 0.
			mSingleWheelView.setCurrentItem(5);

			AlertDialog.Builder degreeDialog = new AlertDialog.Builder(EditMyInfoActivity.this);
			degreeDialog.setTitle("体型");
			degreeDialog.setView(view);
			degreeDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
			{
		      @Override
		      public void onClick(DialogInterface dialog, int whichButton) 
		      {
		    	  // Same placeholder check as the other pickers; a real choice replaces the body
		    	  // label only.
		    	  String editinfo =  datas.getData(mSingleWheelView.getCurrentItem());
		    	  if (editinfo.contains("请选择"))
		  		  {
		  			 return;
		  		  }else
		  		  {
		  			 mBodyTextView.setText(editinfo);
		  		  }
		          
			  }
			});
			degreeDialog.setNegativeButton("取消", null);
			degreeDialog.create().show();
		}
		

	//编辑月收入
	public void onEditSalary(View v)
	{
		// Same single-choice pattern as onEditNation, with its own data file and title.
		final SimpleData datas = new SimpleData(this,"salary_data_my.xml");	
		/**
		 * 单项选择
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) view.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
        mSingleWheelView.setCurrentItem(0);
        
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(
				EditMyInfoActivity.this);
		heightDialog.setTitle("月收入");
		heightDialog.setView(view);
		heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
		      @Override
		      public void onClick(DialogInterface dialog, int whichButton) 
		      {
		    	  String editinfo =  datas.getData(mSingleWheelView.getCurrentItem());
		    	  if (editinfo.contains("请选择"))
		  		  {
		  			 return;
		  		  }else
		  		  {
		  			 // Replaces only the salary label; nothing is saved until onSave succeeds.
		  			 mSalaryTextView.setText(editinfo);
		  		  }
		          
			  }
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();
	}
	
	//编辑住房情况
	public void onEditHouse(View v)
	{
		// Same single-choice pattern, reading its choices from its own data file.
		final SimpleData datas = new SimpleData(this,"house_data_my.xml");	
		/**
		 * 单项选择
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) view.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
        mSingleWheelView.setCurrentItem(0);
        
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(
				EditMyInfoActivity.this);
		heightDialog.setTitle("住房情况");
		heightDialog.setView(view);
		heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
		      @Override
		      public void onClick(DialogInterface dialog, int whichButton) 
		      {
		    	  String editinfo =  datas.getData(mSingleWheelView.getCurrentItem());
		    	  if (editinfo.contains("请选择"))
		  		  {
		  			 return;
		  		  }else
		  		  {
		  			 mHouseTextView.setText(editinfo);
		  		  }
		          
			  }
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();
	}
	
	//编辑购车情况
	public void onEditCar(View v)
		{
			// Same single-choice pattern for the car field.
			final SimpleData datas = new SimpleData(this,"car_data_my.xml");	
			/**
			 * 单项选择
			 */
			View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_salary, null);
			mSingleWheelView = (WheelView) view.findViewById(R.id.id_salary);
			mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
			mSingleWheelView.setVisibleItems(7);
	        mSingleWheelView.setCurrentItem(0);
	        
			AlertDialog.Builder heightDialog = new AlertDialog.Builder(
					EditMyInfoActivity.this);
			heightDialog.setTitle("购车情况");
			heightDialog.setView(view);
			heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
			{
			      @Override
			      public void onClick(DialogInterface dialog, int whichButton) 
			      {
			    	  String editinfo =  datas.getData(mSingleWheelView.getCurrentItem());
			    	  if (editinfo.contains("请选择"))
			  		  {
			  			 return;
			  		  }else
			  		  {
			  			 mCarTextView.setText(editinfo);
			  		  }
			          
				  }
			});
			heightDialog.setNegativeButton("取消", null);
			heightDialog.create().show();
		}
	
	
	//编辑职业
	public void onEditJob(View v)
	{
		/**
		 * 职业选择框
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(
				R.layout.dialog_job_wheel, null);
		// 设置自定义的布局
		mFirstWheelView = (WheelView) view.findViewById(R.id.id_first_wheel);
		mSecondWheelView = (WheelView) view.findViewById(R.id.id_second_wheel);

		// The listener is attached before the data is set up; setUpJobWheelViewData then fills the
		// industry wheel and, through updatePosition, the position wheel and the current names.
		setUpJobWheelViewListener();
		setUpJobWheelViewData();
		AlertDialog.Builder jobDialog = new AlertDialog.Builder(EditMyInfoActivity.this);
		jobDialog.setTitle("职业");
		jobDialog.setView(view);
		jobDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	// Only the position name reaches the label; the chosen industry is not shown or
		    	// sent.
		    	mJobTextView.setText(mCurrentPositionName);
		    }
		});
		jobDialog.setNegativeButton("取消", null);
		jobDialog.create().show();
	}
	
	//编辑籍贯
	public void onEditHometown(View v)
	{
		/**
		 * 城市选择框
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(
				R.layout.dialog_living, null);
		// 设置自定义的布局
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);

		// Same province/city picker as onEditWorkingPlace, but the result goes to the hometown
		// label and mHomeTown.
		setUpListener();
		setUpData();
		AlertDialog.Builder livingDialog = new AlertDialog.Builder(EditMyInfoActivity.this);
		livingDialog.setTitle("籍贯");
		livingDialog.setView(view);
		livingDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	mHometownTextView.setText(mCurrentProviceName + mCurrentCityName);
		    	// Kept in mHomeTown because onSave sends this field rather than the label text.
		    	mHomeTown = mCurrentProviceName + mCurrentCityName;
		    }
		});
		livingDialog.setNegativeButton("取消", null);
		livingDialog.create().show();
	}
	
	//编辑体重
	public void onEditWeight(View v)
	{
		/**
		 * 体重选择对话框
		 */
		View heightview = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_height, null);
		mSingleWheelView = (WheelView) heightview.findViewById(R.id.id_height);
		// The choices come from the WeightData singleton rather than SimpleData, and the wheel
		// opens on index 32.
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, WeightData.getInstance().getWeightDatas()));
		mSingleWheelView.setVisibleItems(7);
		mSingleWheelView.setCurrentItem(32);
		
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(EditMyInfoActivity.this);
		heightDialog.setTitle("体重");
		heightDialog.setView(heightview);
		heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
		      @Override
		      public void onClick(DialogInterface dialog, int whichButton) 
		      {
		    	  // The index is read back from the same WeightData list that filled the wheel; a
		    	  // placeholder choice keeps the current label, including "未编辑".
		    	  String editinfo =  WeightData.getInstance().getWeightData(mSingleWheelView.getCurrentItem());
		    	  if (editinfo.contains("请选择"))
		    	  {
		    		  return;
		    	  }else
		    	  {
		    		  mWeightTextView.setText(editinfo);
		    	  }
	          
			  }
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();
	}
	
	//是否想要孩子
	public void onEditBaby(View v)
	{
		// Same single-choice pattern for whether the user wants a child.
		final SimpleData datas = new SimpleData(this,"wantbaby_data_my.xml");	
		/**
		 * 单项选择
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) view.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
        mSingleWheelView.setCurrentItem(0);
        
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(
				EditMyInfoActivity.this);
		heightDialog.setTitle("是否想要小孩");
		heightDialog.setView(view);
		heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
		      @Override
		      public void onClick(DialogInterface dialog, int whichButton) 
		      {
		    	  String editinfo =  datas.getData(mSingleWheelView.getCurrentItem());
		    	  if (editinfo.contains("请选择"))
		  		  {
		  			 return;
		  		  }else
		  		  {
		  			 mWantBabyTextView.setText(editinfo);
		  		  }
		          
			  }
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();
	}
	
	//编辑抽烟情况
	public void onEditSmoke(View v)
	{
		// Same single-choice pattern for smoking.
		final SimpleData datas = new SimpleData(this,"smoke_data_my.xml");	
		/**
		 * 单项选择
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) view.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
        mSingleWheelView.setCurrentItem(0);
        
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(
				EditMyInfoActivity.this);
		heightDialog.setTitle("是否抽烟");
		heightDialog.setView(view);
		heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
		      @Override
		      public void onClick(DialogInterface dialog, int whichButton) 
		      {
		    	  String editinfo =  datas.getData(mSingleWheelView.getCurrentItem());
		    	  if (editinfo.contains("请选择"))
		  		  {
		  			 return;
		  		  }else
		  		  {
		  			 mSmokeTextView.setText(editinfo);
		  		  }
		          
			  }
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();
	}
	
	//编辑有无孩子
	public void onEditHaveBaby(View v)
	{
		// Same single-choice pattern for whether the user has children.
		final SimpleData datas = new SimpleData(this,"baby_data_my.xml");	
		/**
		 * 单项选择
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) view.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
        mSingleWheelView.setCurrentItem(0);
        
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(
				EditMyInfoActivity.this);
		heightDialog.setTitle("有无孩子");
		heightDialog.setView(view);
		heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
		      @Override
		      public void onClick(DialogInterface dialog, int whichButton) 
		      {
		    	  String editinfo =  datas.getData(mSingleWheelView.getCurrentItem());
		    	  if (editinfo.contains("请选择"))
		  		  {
		  			 return;
		  		  }else
		  		  {
		  			 mHaveBabyTextView.setText(editinfo);
		  		  }
		          
			  }
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();
	}
	
	//编辑是否喝酒
	public void onEditDrink(View v)
	{
		// Same single-choice pattern for drinking.
		final SimpleData datas = new SimpleData(this,"drink_data_my.xml");
		/**
		 * 单项选择
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) view.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
        mSingleWheelView.setCurrentItem(0);
        
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(
				EditMyInfoActivity.this);
		heightDialog.setTitle("是否喝酒");
		heightDialog.setView(view);
		heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
		      @Override
		      public void onClick(DialogInterface dialog, int whichButton) 
		      {
		    	  String editinfo =  datas.getData(mSingleWheelView.getCurrentItem());
		    	  if (editinfo.contains("请选择"))
		  		  {
		  			 return;
		  		  }else
		  		  {
		  			 mDrinkTextView.setText(editinfo);
		  		  }
		          
			  }
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();
	}
	
	//编辑婚姻状况
	public void onEditMarryInfo(View v)
	{
		// Same single-choice pattern for marital status.
		final SimpleData datas = new SimpleData(this,"marry_info_data_my.xml");
		/**
		 * 单项选择
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) view.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
        mSingleWheelView.setCurrentItem(0);
        
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(
				EditMyInfoActivity.this);
		heightDialog.setTitle("婚姻状况");
		heightDialog.setView(view);
		heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
		      @Override
		      public void onClick(DialogInterface dialog, int whichButton) 
		      {
		    	  String editinfo =  datas.getData(mSingleWheelView.getCurrentItem());
		    	  if (editinfo.contains("请选择"))
		  		  {
		  			 return;
		  		  }else
		  		  {
		  			 mMarryedInfoTextView.setText(editinfo);
		  		  }
		          
			  }
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();
		
	}
	
	//编辑结婚时间
	public void onEditMarryTime(View v)
	{
		// Same single-choice pattern for marriage timing.
		final SimpleData datas = new SimpleData(this,"marry_time_data_my.xml");
		/**
		 * 单项选择
		 */
		View view = LayoutInflater.from(EditMyInfoActivity.this).inflate(R.layout.dialog_salary, null);
		mSingleWheelView = (WheelView) view.findViewById(R.id.id_salary);
		mSingleWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, datas.getDatas()));
		mSingleWheelView.setVisibleItems(7);
        mSingleWheelView.setCurrentItem(0);
        
		AlertDialog.Builder heightDialog = new AlertDialog.Builder(
				EditMyInfoActivity.this);
		heightDialog.setTitle("何时结婚");
		heightDialog.setView(view);
		heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
		      @Override
		      public void onClick(DialogInterface dialog, int whichButton) 
		      {
		    	  String editinfo =  datas.getData(mSingleWheelView.getCurrentItem());
		    	  if (editinfo.contains("请选择"))
		  		  {
		  			 return;
		  		  }else
		  		  {
		  			 mMarryTimeTextView.setText(editinfo);
		  		  }
		          
			  }
		});
		heightDialog.setNegativeButton("取消", null);
		heightDialog.create().show();
		
	}
	

	/**
	 * 设置监听
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(mOnWheelChangedListener);
		// 添加change事件
		mViewCity.addChangingListener(mOnWheelChangedListener);
	}
	
	/**
	 * 设置职业监听
	 */
	private void setUpJobWheelViewListener()
	{
		// Both job wheels share the one listener instance with the area wheels, and it branches on
		// which wheel fired.
		mFirstWheelView.addChangingListener(mOnWheelChangedListener);
		// 添加change事件
		mSecondWheelView.addChangingListener(mOnWheelChangedListener);
	}
	
	/**
	 * 设置职业数据
	 */
	private void setUpJobWheelViewData()
	{
		// A new JobData is built every time the dialog opens; initJobDatas must run before the
		// current names and lists are read.
		mJobData = new JobData(this);
		mJobData.initJobDatas();
		
		mCurrentIndustryName = mJobData.getCurrentIndustryName();
		mCurrentPositionName = mJobData.getCurrentPositionName();
		
		mFirstWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, mJobData.getIndustryDatas()));
		mFirstWheelView.setVisibleItems(7);
		mSecondWheelView.setVisibleItems(7);
		// updatePosition reads the industry wheel's current item, so this call must come after the
		// industry adapter is set.
		updatePosition();
	}
	
	/**
	 * 设置省市地区数据
	 */
	private void setUpData() {
		
		// A new AreaData is built every time the dialog opens; initProvinceDatas must run before
		// its getters.
		mAreaData = new AreaData(this);
		mAreaData.initProvinceDatas();
		
		mCurrentProviceName = mAreaData.getCurrentProviceName();
		mCurrentCityName    = mAreaData.getCurrentCityName();
		
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mAreaData.getProvinceDatas()));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		// updateCities already ends with updateAreas, so the following call recomputes the same
		// city name.
		updateCities();
		updateAreas();
	}

	// 滚轮变化时更新职业或城市信息
	private OnWheelChangedListener mOnWheelChangedListener = new OnWheelChangedListener() 
	    {
	        @Override
	        public void onChanged(WheelView wheel, int oldValue, int newValue) 
	        {
	        	// The checks are independent ifs: an industry change reloads the positions, a
	        	// position change picks the name at newValue, a province change reloads the
	        	// cities, and a city change recomputes the city name.
	        	if(wheel == mFirstWheelView)
	    		{
	        		updatePosition();
	        		
	    		}
	    		
	    		if(wheel == mSecondWheelView)
	    		{
	    			// Indexes the current industry's positions by newValue; updatePosition keeps
	    			// mCurrentIndustryName matched to the list loaded in the position wheel.
	    			mCurrentPositionName = mJobData.getPositionDatasMap().get(mCurrentIndustryName)[newValue];
	    		}
	    		
	    		if(wheel == mViewProvince)
	    		{
	    			updateCities();
	    		}else if(wheel == mViewCity)
	    		{
	    			updateAreas();
	    		}
	        }
	    };
	    
	    
	    private void updatePosition() 
	    {
		  	  // For example, industry index 2 selects the third industry name, whose positions
		  	  // fill the second wheel. A missing entry becomes a single empty string, so the
		  	  // adapter and positions[0] still work, and the position resets to the first entry.
		  	  int pCurrent = mFirstWheelView.getCurrentItem();
		  	  mCurrentIndustryName = mJobData.getIndustryDatas()[pCurrent];
		  	  String[] positions = mJobData.getPositionDatasMap().get(mCurrentIndustryName);
		  	  if (positions == null) {
		  		  positions = new String[]{""};
		  	   }
		  	  
		  	  mSecondWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, positions));
		  	  mSecondWheelView.setCurrentItem(0);
		  	  mCurrentPositionName = positions[0];
	    }
	    
	    
	    /**
	     * 更新城市地区信息
	     */
	    private void updateCities() {
	        // The province name comes from the province wheel's index; a province with no cities
	        // gets a one-entry empty list, and the city wheel resets to 0 before the city name is
	        // recomputed.
	        int pCurrent = mViewProvince.getCurrentItem();
	        mCurrentProviceName = mAreaData.getProvinceDatas()[pCurrent];
	        String[] cities = mAreaData.getCitisDatasMap().get(mCurrentProviceName);
	        if (cities == null) {
	            cities = new String[]{""};
	        }
	        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
	        mViewCity.setCurrentItem(0);
	        updateAreas();
	    }

	    /**
	     * 更新当前城市信息
	     */
	    private void updateAreas() {
	        // The city name is taken from the current province's list at the city wheel's index;
	        // it becomes "" when that province has no entry in the map.
	        int pCurrent = mViewCity.getCurrentItem();
	        String[] cities = mAreaData.getCitisDatasMap().get(mCurrentProviceName);
	        mCurrentCityName = cities == null ? "" : cities[pCurrent];
	        String[] areas = mAreaData.getDistrictDatasMap().get(mCurrentCityName);

	        if (areas == null) {
	            areas = new String[]{""};
	        }
	    }
	    
	    
	    //拍照
	    public void takePhoto() 
	    {
			// The captured image comes back through onActivityResult under OPERATE_TAKE_PHOTO.
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        startActivityForResult(openCameraIntent, OPERATE_TAKE_PHOTO);
			
		}
		
		//选择照片
		public void selectPic()
		{
			// The album opens only when an SD card is present. onActivityResult here ignores this
			// request code, and the strip is refreshed by onResume on return.
			if(SdCardUtil.checkSdCard())
			{
			   Intent intent = new Intent(EditMyInfoActivity.this,AlbumActivity.class);
			   intent.putExtra("addDirect", 0);
			   startActivityForResult(intent,OPERATE_SELECT_PHOTO_FROM_PHOTOS); 
			   overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				
			}else
			{
				Toast.makeText(this, "SD卡不存在", Toast.LENGTH_LONG).show();
			}
		}
		
		  //选择图像弹出菜单
		   public class SelectPopuWindow extends PopupWindow  
		   {  
		     private int ReuestCode;
		     private Context context;
		     
		     /**
		      * Builds and shows itself in the constructor, so the click handler only needs to
		      * create it.
		      */
		     @SuppressWarnings("deprecation")  
		     public SelectPopuWindow(Context mContext,View parent,int requestCode)  
		     {  
		       ReuestCode = requestCode;
		       context = mContext;
		       View view = View.inflate(mContext, R.layout.item_popupwindows, null);  
		       view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));  
		       LinearLayout ll_popup = (LinearLayout)view.findViewById(R.id.ll_popup);  
		       ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));  
		      
		       // Covers the whole window; a background drawable is set so that, with focus and
		       // outside touch enabled, touches outside the content dismiss the popup.
		       this.setWidth(LayoutParams.FILL_PARENT);  
		       this.setHeight(LayoutParams.FILL_PARENT);  
		       this.setBackgroundDrawable(new BitmapDrawable());  
		       this.setFocusable(true);  
		       this.setOutsideTouchable(true);  
		       this.setContentView(view);  
		       // Anchored at the bottom of the window that holds parent, the photo strip.
		       this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		       this.update();
		       
		       Button bt1 = (Button)view.findViewById(R.id.item_popupwindows_camera);  
		       Button bt2 = (Button)view.findViewById(R.id.item_popupwindows_Photo);  
		       Button bt3 = (Button)view.findViewById(R.id.item_popupwindows_cancel);  
		       
		       bt1.setOnClickListener(new View.OnClickListener()  
		       {  
		        @Override  
		        public void onClick(View v) 
		        {  
		        	// Launches the camera and then closes the popup; the result arrives in
		        	// onActivityResult.
		        	takePhoto();
		        	dismiss();
		         
		        }  
		       });  
		       
		       bt2.setOnClickListener(new View.OnClickListener()  
		       {  
		        @Override  
		        public void onClick(View v)  
		        {  
		         // Opens the album only if the SD card check passes, and the popup closes either
		         // way.
		         selectPic();
		         dismiss();
		        }  
		       });  
		       
		       bt3.setOnClickListener(new View.OnClickListener()  
		       {  
		        @Override  
		        public void onClick(View v)  
		        {  
		        	dismiss();
		        }  
		       });  
		       
		     
		     }  
		   }  
		  
}
