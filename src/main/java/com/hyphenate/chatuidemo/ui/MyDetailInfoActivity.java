/*
 * Shows the current user's profile: the nickname, the labels in a flow layout, a round avatar, and
 * two tabs that switch between a detail fragment and a condition fragment. The tab state lives in
 * mCurrentTabIndex and three arrays indexed by the same FRAGMENT_ constants, which selectFragment
 * keeps in step. The avatar edit runs as a chain: the dialog starts a gallery pick, the pick
 * starts a crop that writes /sdcard/loving/<user>.png, and the crop result shrinks that file,
 * shows it and uploads it. On success, the returned avatar URL is stored in MyInfoManager.
 * updateData runs on create and on every resume, so label edits made elsewhere appear on return.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.controlview.XCFlowLayout;
import com.hyphenate.chatuidemo.fragment.FragmentMyCondition;
import com.hyphenate.chatuidemo.fragment.FragmentMyDetailInfo;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.chatuidemo.utils.PictureUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDetailInfoActivity extends BaseActivity {

	/**
	 * Request codes pair each startActivityForResult call with its branch in onActivityResult; the
	 * camera and gallery results both lead to a crop request, and the crop result ends the chain.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * One file name is shared by the camera output, the crop output, the recompressed bitmap and
	 * the upload. It is computed once, when the activity instance is constructed, from the user
	 * name at that moment.
	 */
	String mImageName = DemoHelper.getInstance().getCurrentUsernName() + ".png";

	/**
	 * Holds one TextView per child of the flow layout, filled in initView, so the layout fixes how
	 * many labels can ever show.
	 */
	TextView[] mLabels;
	XCFlowLayout mXCFlowLayout;
	ImageView	mIvAvatar;
	private TextView m_nickTextview;
	private TextView[] m_textviews;
	private View[] m_dividLine;
	/**
	 * Indexed by FRAGMENT_MY_DETAIL_INFO and FRAGMENT_MY_CONDITION, like m_dividLine and
	 * m_textviews; FRAGMENT_MAX is the length of all three.
	 */
	private Fragment[] m_fragments;
	private static final int FRAGMENT_MY_DETAIL_INFO = 0;
	private static final int FRAGMENT_MY_CONDITION = 1;
	private static final int FRAGMENT_MAX = FRAGMENT_MY_CONDITION + 1;
	private int mCurrentTabIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		// initView must run before updateData, which reads m_nickTextview, mXCFlowLayout and
		// mLabels set up here.
		initView();
		updateData();
	}

	private void initView() {
		mCurrentTabIndex = FRAGMENT_MY_DETAIL_INFO;
		
		m_dividLine = new View[FRAGMENT_MAX];
		m_dividLine[FRAGMENT_MY_DETAIL_INFO] = findViewById(R.id.view_dividline1);
		m_dividLine[FRAGMENT_MY_CONDITION] = findViewById(R.id.view_dividline2);
		m_dividLine[mCurrentTabIndex].setVisibility(View.VISIBLE);
		m_dividLine[FRAGMENT_MY_CONDITION].setVisibility(View.INVISIBLE);
		//textViews
		m_textviews = new TextView[FRAGMENT_MAX];
		m_nickTextview = (TextView) findViewById(R.id.myinfo_nick);
		m_textviews[FRAGMENT_MY_DETAIL_INFO] = (TextView) findViewById(R.id.txt_myinfo);
		m_textviews[FRAGMENT_MY_CONDITION] = (TextView) findViewById(R.id.txt_conditions);
		m_textviews[mCurrentTabIndex].setTextColor(getResources().getColor(R.color.top_bar_normal_bg));
		
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		m_fragments = new Fragment[FRAGMENT_MAX];
		m_fragments[FRAGMENT_MY_DETAIL_INFO]= new FragmentMyDetailInfo();
		m_fragments[FRAGMENT_MY_CONDITION]= new FragmentMyCondition();
		// Only the starting fragment is added here; the other is added the first time
		// selectFragment switches to it.
		trx.add(R.id.my_info_fragment_container, m_fragments[mCurrentTabIndex]).show(m_fragments[mCurrentTabIndex]).commit();
		
		mIvAvatar = (ImageView) findViewById(R.id.top_avatar);
		setAvatar(mIvAvatar);
		
		mXCFlowLayout = (XCFlowLayout) findViewById(R.id.user_my_labels_layout);
		// Every child of the flow layout is cast to TextView below, so a child of any other type
		// throws.
		mLabels = new TextView[mXCFlowLayout.getChildCount()];
		for(int i=0; i<mXCFlowLayout.getChildCount(); i++){
			mLabels[i] = (TextView) mXCFlowLayout.getChildAt(i);
		}
	}
	/**
	 * Label i gets text and is shown if the profile's label list has more than i entries;
	 * otherwise it is hidden with GONE. For example, 5 children and 3 labels show the first three
	 * and hide the last two, and an empty list hides all of them.
	 */
	public void updateData() {
		m_nickTextview.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNick());
		for(int i=0; i<mXCFlowLayout.getChildCount(); i++){
			if(i < MyInfoManager.getInstance().getMyInfo().mPersonalInfo.mLabelsList.size()){
				mLabels[i].setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.mLabelsList.get(i));
				mLabels[i].setVisibility(View.VISIBLE);
			}
			else{
				mLabels[i].setVisibility(View.GONE);
			}
		}
	}
	
	public void setAvatar(ImageView imageview){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
        .displayer(new CircleBitmapDisplayer(Integer.valueOf(40)))// 是否设置为圆角，弧度为多少
        .build();// 构建完成
        String imageUrl = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar();
        Log.e("imageUrl", String.valueOf(imageUrl));
        if (imageUrl!=null&&!imageUrl.isEmpty()) {
        	ImageLoader.getInstance().displayImage(imageUrl, imageview, options);
		}else{
			String file = "file:///sdcard/loving/"+DemoHelper.getInstance().getCurrentUsernName()+".png";
			ImageLoader.getInstance().displayImage(file, imageview, options);
		}
        
	}

	public void onMyDetailInfoTabClicked(View view) {
		selectFragment(FRAGMENT_MY_DETAIL_INFO);
	}
	public void onMyConditionTabClicked(View view) {
		selectFragment(FRAGMENT_MY_CONDITION);
	}
	
	/**
	 * The returned labels are picked up by the updateData call in onResume.
	 */
	public void onClickEditMyLabel(View view){
		Intent intent = new Intent(this, EditMyLabelsActivity.class);
		startActivity(intent);
	}

	/**
	 * Returns false for an index outside 0..1 and true without change if the tab is already
	 * current. Otherwise it hides the current fragment, adds the target if needed, shows it, and
	 * moves the divider and title colour. For example, the first switch from 0 to 1 hides fragment
	 * 0, adds and shows fragment 1, hides divider 1 and shows divider 2.
	 */
	public boolean selectFragment(int FragmentIndexTo) {
		if (FragmentIndexTo < 0 || FragmentIndexTo > FRAGMENT_MY_CONDITION) {
			return false;
		}
		if (mCurrentTabIndex == FragmentIndexTo) {
			return true;
		}
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		trx.hide(m_fragments[mCurrentTabIndex]);
		// Adding an already added fragment throws, so the target is added only on its first
		// selection.
		if (!m_fragments[FragmentIndexTo].isAdded()) {
			trx.add(R.id.my_info_fragment_container, m_fragments[FragmentIndexTo]);
		}
		trx.show(m_fragments[FragmentIndexTo]).commit();
		m_dividLine[mCurrentTabIndex].setVisibility(View.INVISIBLE);
		m_dividLine[FragmentIndexTo].setVisibility(View.VISIBLE);
		m_textviews[mCurrentTabIndex].setTextColor(getResources().getColor(R.color.list_item_user_text_color));
		m_textviews[FragmentIndexTo].setTextColor(getResources().getColor(R.color.top_bar_normal_bg));
		mCurrentTabIndex = FragmentIndexTo;
		return true;
	}
	
	public void onClickEditAvatar(View view){
		showPhotoDialog();
	}

	/**
	 * 选择上传图片
	 */
	private void showPhotoDialog() {
		// The dialog is shown before the custom layout is set, so the content it builds when shown
		// does not replace that layout.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_photo);
		TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
		tv_paizhao.setText("拍照");
		tv_paizhao.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to the shared file, which is where the
				// PHOTO_REQUEST_TAKEPHOTO branch looks for it.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File("/sdcard/loving/", mImageName)));// 将拍取的照片保存到指定URI
				startActivityForResult(intent,
						PHOTO_REQUEST_TAKEPHOTO);
				dlg.cancel();
			}
		});
		// The camera option stays invisible, so only the gallery choice can be tapped.
		tv_paizhao.setVisibility(View.INVISIBLE);
		TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
		tv_xiangce.setText("相册");
		tv_xiangce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent,
						PHOTO_REQUEST_GALLERY);
				dlg.cancel();
			}

		});
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode == RESULT_OK) {

			// The camera branch crops the file it saved. The gallery branch crops the returned URI
			// and is skipped when data is null. The crop branch reads the file the crop wrote.
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:

				startPhotoZoom(
						Uri.fromFile(new File("/sdcard/loving/", mImageName)),
						480);

				break;

			case PHOTO_REQUEST_GALLERY:
				if (data != null)
					startPhotoZoom(data.getData(), 480);
				break;

			case PHOTO_REQUEST_CUT:
				// The crop output is reloaded through PictureUtil with 450 and 500 and saved back
				// with 80 to the same file. The upload therefore sends the processed image, and
				// the view shows the same bitmap.
				Bitmap bitmap = PictureUtil
						.getSmallBitmap("/sdcard/loving/" + File.separator
								+ mImageName, 450, 500);
				PictureUtil.saveBitmap(bitmap, 80, "/sdcard/loving/"
						+ File.separator + mImageName);
				mIvAvatar.setImageBitmap(bitmap);
				uploadUserAvatar();
				break;
			default:
				break;
			}
						
			// Only reached for RESULT_OK; a cancelled result skips every branch and the call to
			// super.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Uploads the shared avatar file only if it exists, with the file path and the profile uid as
	 * parameters. The callback treats code 1 as success and code 0 as a server error with an
	 * optional message. Any other code, a missing key, or a JSONException each ends in its own
	 * toast.
	 */
	public void uploadUserAvatar() {
		String url = "http://api.example/Home//Index/fillMsg";
		// 请求参数的hashmap
		Map<String, String> map = new HashMap<String, String>();
		String filePath = "/sdcard/loving/" + mImageName;
		File file = new File(filePath);
		if (file.exists()) {
			map.put("file", "/sdcard/loving/" + mImageName);
			// The empty-string concatenation turns the uid into a String whatever its type.
			map.put("usertel", "" + MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
			LoadDataFromServer registerTask = new LoadDataFromServer(this, url, map);
			registerTask.getData(new LoadDataFromServer.DataCallBack() {

				@SuppressLint("ShowToast")
				@Override
				public void onDataCallBack(JSONObject data) {
					try {
						if (!data.has("code")) {
							Toast.makeText(MyDetailInfoActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
						} else {
							int code = data.getInt("code");
							if (code == 1) {
								String image = data.getJSONObject("myInfo").getString("avatar");
								// Updating the cached profile makes the next setAvatar call load
								// the server URL instead of the local file.
								MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setAvatar(image);
								Toast.makeText(getApplicationContext(), "信息提交成功...", Toast.LENGTH_SHORT).show();
							} else if (code == 0) {
								if (!data.has("error")) {
									Toast.makeText(MyDetailInfoActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
								} else {
									String error = data.getString("error");
									Toast.makeText(MyDetailInfoActivity.this, error, Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(MyDetailInfoActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						Toast.makeText(MyDetailInfoActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, "图片选择失败，请重新选择...", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Copies each element of the array into a new list. A null array gives an empty list. If an
	 * element is not an object, the exception ends the loop and the list keeps the elements before
	 * it.
	 */
	public List<JSONObject> getDatas(JSONArray jsonArray) {

		List<JSONObject> curJsObjList = new ArrayList<JSONObject>();
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject;

					jsonObject = jsonArray.getJSONObject(i);
					curJsObjList.add(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return curJsObjList;
	}

	@SuppressLint("SdCardPath")
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent(
				"com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// With return-data false the crop result comes back as the file at EXTRA_OUTPUT rather
		// than as a bitmap extra, which is why the PHOTO_REQUEST_CUT branch reads the file.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
				.fromFile(new File("/sdcard/loving/", mImageName)));
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the nickname and labels each time the activity returns to the foreground, for
		// example after EditMyLabelsActivity.
		updateData();
	}
	
}
