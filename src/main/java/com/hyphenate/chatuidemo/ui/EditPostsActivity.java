/*
 * Lets the user compose a post from text, emoji and up to PIC_MAX images, sends it as a form map,
 * and closes with RESULT_OK once the server answers code 1. The image grid is drawn from the
 * shared Bimp.tempSelectBitmap list. initData clears and sizes that list, updateGridViewDataList
 * adds or drops the add tile in it, and onDestroy clears it again. Tapping the add tile opens
 * SelectPopuWindow, whose buttons call takePhoto or selectPic. Their results come back through
 * onActivityResult. The emoji pager is built from reslist, so getExpressionRes must run before
 * getGridChildView.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.adapter.ExpressionAdapter;
import com.hyphenate.chatuidemo.adapter.ExpressionPagerAdapter;
import com.hyphenate.chatuidemo.adapter.PostImgAdapter;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.FileUtils;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.chatuidemo.utils.PictureUtil;
import com.hyphenate.chatuidemo.utils.SdCardUtil;
import com.hyphenate.chatuidemo.widget.ExpandGridView;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPostsActivity extends BaseActivity{
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	static final int OPERATE_TAKE_PHOTO = 0;
	static final int OPERATE_SELECT_PHOTO_FROM_PHOTOS = 1;
	static final int OPERATE_CUT = 2;
	/**
	 * Upper bound on images; it is handed to Bimp.setMaxPic and decides whether the add tile stays
	 * in the grid.
	 */
	public static final int PIC_MAX = 6;
	private EditText mEditText;
	private LinearLayout emojiIconContainer, weizhi;
	private ViewPager expressionViewpager;
	private TextView mPositionTextView;
	/**
	 * Decides whether the position entry is put into the submitted map; the dialog behind weizhi
	 * toggles it.
	 */
	boolean showPosition = true;
	
	GridView mGridView;
	PostImgAdapter mPostImgAdapter;
	
	String mFileName = System.currentTimeMillis()+".jpg";
	
	// The camera's photo always goes to this file, so it is known again after a recreation
	private File outputImage = new File(Environment.getExternalStorageDirectory()+"/Photo_LJ/","tempImage.jpg");
	/**
	 * File Uri handed to the camera as EXTRA_OUTPUT by takePhoto.
	 */
	private Uri imageUri;
	/**
	 * Emoji resource names that getGridChildView splits across the two pager pages.
	 */
	private List<String> reslist;
	
	ProgressDialog mProgressdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_posts);
		
		// initView must run first: initData calls updateGridViewDataList, which notifies
		// mPostImgAdapter, and that adapter is only created in initView.
		initView();
		initData();
	}
	
	void initView(){
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		emojiIconContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		mPositionTextView = (TextView)findViewById(R.id.txt_pos);
		
		mProgressdialog = new ProgressDialog(this);
		
		
		mEditText = (EditText)findViewById(R.id.ed_user_comment);
		mGridView = (GridView)findViewById(R.id.img_gridview);
	    
		// The adapter reads the shared list directly, so later changes to it only show after
		// notifyDataSetChanged.
		mGridView.setAdapter(mPostImgAdapter = new PostImgAdapter(this, Bimp.tempSelectBitmap));
		weizhi = (LinearLayout)findViewById(R.id.right_arrow);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				emojiIconContainer.setVisibility(View.GONE);
				// Grid positions index the same list the adapter shows, add tile included, so the
				// item type tells which action to take.
				ImageItem curImageItem = Bimp.tempSelectBitmap.get(position);
				// 类型0为添加按钮，类型1为图片
				if(curImageItem.mType == 0){
					hideKeyboard();
					// size() counts the add tile itself; for example five images plus the tile
					// give 6, which still opens the picker popup.
					if(Bimp.tempSelectBitmap.size() <= 6){
						new SelectPopuWindow(EditPostsActivity.this, mGridView, 0);
					}else{
						Toast.makeText(EditPostsActivity.this, "照片不能超过6张", Toast.LENGTH_LONG).show();
					}
				}else if(curImageItem.mType == 1){
					// The grid position passed on is also the index into Bimp.tempSelectBitmap.
					if(Bimp.tempSelectBitmap.size() > 1){
						Intent intent = new Intent();
						intent.putExtra("position", position);
						intent.setClass(EditPostsActivity.this, GalleryActivity.class);					
						startActivity(intent);
					}
				}
			}
		});
		weizhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The choice changes both the flag read by onPublic and the label; INVISIBLE keeps
				// the label's layout space.
				new AlertDialog.Builder(EditPostsActivity.this)
				.setTitle("提示")
				.setMessage("是否显示当前位置")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showPosition = true;
						mPositionTextView.setVisibility(View.VISIBLE);
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showPosition = false;
						mPositionTextView.setVisibility(View.INVISIBLE);
					}
				})
				.show();
				
			
			}
		});
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		
		mEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				emojiIconContainer.setVisibility(View.GONE);
			}
		});
		
		
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				TextUtils.isEmpty(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// With 35 names, page one gets ee_1 to ee_20 and page two gets ee_21 to ee_35, and each
		// page ends with a delete key.
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		views.add(getGridChildView(1));
		views.add(getGridChildView(2));
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
	}
	
	/**
	 * 生成表情资源名列表 ee_1 ~ ee_getSum
	 */
	public  List<String> getExpressionRes(int getSum) {
        // The local list shadows the field and the caller assigns it; for getSum 3 the result is
        // ee_1, ee_2, ee_3, and a getSum below 1 gives an empty list.
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;

            reslist.add(filename);

        }
        return reslist;
    }
	
	/**
	 * Runs only if there is non-blank text or at least one image. The spinner is made
	 * non-cancelable, so every branch of the callback has to dismiss it, or the screen stays
	 * blocked.
	 */
	public void onPublic(View view){
		String stringPostContent = mEditText.getText().toString().trim();
		String myPosition = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getPosition();
		
		if(TextUtils.isEmpty(stringPostContent) == false || Bimp.getImgCount() >= 1){
			mProgressdialog.setMessage("正在提交。。。");
			mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressdialog.show();
			mProgressdialog.setCanceledOnTouchOutside(false);
			mProgressdialog.setCancelable(false);
			
			Map<String, String> map = new HashMap<String, String>();
			
			// Concatenating with an empty string turns the uid into the String the map requires.
			map.put("usertel", ""+MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
			if (showPosition){
			// When showPosition is false the key is left out entirely rather than sent empty.
			map.put("position",myPosition);
			}
			map.put("content", stringPostContent);
			
			// Keys follow the list index and add tiles (mType 0) are skipped. Images at indices 0
			// and 1 become post_image0 and post_image1, each valued with whatever savePic returns
			// for that item's bitmap.
			for (int i = 0;i<Bimp.getImgCount();i++){
				ImageItem curImageItem = Bimp.tempSelectBitmap.get(i);
				if(curImageItem.mType == 1){
					String key = "post_image"+i;
					map.put(key, curImageItem.savePic(curImageItem.getBitmap()));
				}
			}
			LoadDataFromServer registerTask = new LoadDataFromServer(EditPostsActivity.this, 
					"http://api.example/Home//Forum/addPost", map);
			// Code 1 finishes with RESULT_OK. Code 0 shows the server's error text, or a format
			// message if there is none. Other codes show a busy message. A null reply or a missing
			// code, and a JSONException, each show their own message.
			registerTask.getData(new LoadDataFromServer.DataCallBack() {

				@SuppressLint("ShowToast")
				@Override
				public void onDataCallBack(JSONObject data) {
					try {
						if (data != null && data.has("code")) {
							int code = data.getInt("code");
							if (code == 1) {
								mProgressdialog.dismiss();
								Toast.makeText(getApplicationContext(), "信息提交成功...", Toast.LENGTH_SHORT).show();
								
								// setResult must come before finish so the calling screen receives
								// RESULT_OK.
								Intent intent = new Intent();
								setResult(RESULT_OK,intent);
								EditPostsActivity.this.finish();
							}else if(code == 0){
								mProgressdialog.dismiss();
								if(data.has("error")){
									String error = data.getString("error");
									Toast.makeText(EditPostsActivity.this, error, Toast.LENGTH_SHORT).show();
								}else{
									mProgressdialog.dismiss();
									Toast.makeText(EditPostsActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
								}
							}else{
								mProgressdialog.dismiss();
								Toast.makeText(EditPostsActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
							}
						}else{
							mProgressdialog.dismiss();
							Toast.makeText(EditPostsActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						mProgressdialog.dismiss();
						Toast.makeText(EditPostsActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
		
		}else{
			Toast.makeText(this, "请编辑帖子或者图片", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every return to this screen, so the grid shows the shared list as it is now
		// and the add tile matches the current count.
		updateGridViewDataList();
	}
	
	void initData(){
		// Starts each post from an empty shared selection before setting the limit and drawing the
		// grid.
		Bimp.clear();
		Bimp.setMaxPic(PIC_MAX);
		
		updateGridViewDataList();		
		mPositionTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getPosition());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without storage both kinds of result are dropped; this check comes before the request
		// code is examined.
		if(SdCardUtil.checkSdCard()) {
			//相机拍照
	         if (requestCode == OPERATE_TAKE_PHOTO && resultCode == RESULT_OK) {//如果返回数据
	        	 // The camera file is shrunk and saved under a timestamp name, then reloaded from
	        	 // FileUtils.SDPATH plus that name plus .JPEG at 400 by 550. It is saved again at
	        	 // quality 80 and attached to a new mType 1 item.
	        	 if(Bimp.tempSelectBitmap.size() <= PIC_MAX){
	        		String fileName = String.valueOf(System.currentTimeMillis());
	        		Bitmap bm = PictureUtil.getSmallBitmap(outputImage.getAbsolutePath());
	        		FileUtils.saveBitmap(bm, fileName);
	        		ImageItem imageItem = new ImageItem();
	        		imageItem.mType = 1;
	        		
	        		ImageItem imgItem = new ImageItem();
	        		imgItem.mType = 1;
	        		imgItem.imagePath = FileUtils.SDPATH + fileName + ".JPEG";
	        		
					Bitmap bitmap = PictureUtil.getSmallBitmap(FileUtils.SDPATH + fileName + ".JPEG", 400, 550);
	        		PictureUtil.saveBitmap(bitmap, 80, FileUtils.SDPATH+fileName+".JPEG");
	        		imgItem.setBitmap(bitmap);
	        		// Inserting at size()-1 places the photo just before the last entry, keeping
	        		// the add tile at the end.
	        		Bimp.tempSelectBitmap.add(Bimp.tempSelectBitmap.size()-1, imgItem);
					updateGridViewDataList();
	        	 }
	         }
	         else if(requestCode == OPERATE_SELECT_PHOTO_FROM_PHOTOS && resultCode == RESULT_OK){//从相册选择图片
	        	 // Album results need only a refresh here; the grid is redrawn from the shared
	        	 // list.
	        	 updateGridViewDataList();
	         }
		}else{
			Toast.makeText(this, "SD卡不存在,请检查您的sd卡", Toast.LENGTH_LONG).show();
		}
	}
	
	public void updateGridViewDataList(){
		// With six images the add tile is removed; with five it is inserted, so the user can never
		// choose past PIC_MAX.
		if(Bimp.getImgCount() >= PIC_MAX){
			Bimp.removeAddBtn();
		}else{
			Bimp.insertAddBtn();
		}
		mPostImgAdapter.notifyDataSetChanged();
	}
	
    /**
     * Deletes and recreates the empty temp file on each call, so the camera writes into a fresh
     * file at the same path that onActivityResult reads. An IOException is only logged, and the
     * camera is still started.
     */
    public void takePhoto(){
		// 创建File对象，用于存储拍照后的图片
    	String SDPATH = Environment.getExternalStorageDirectory()+"/Photo_LJ/";
		outputImage = new File(SDPATH,"tempImage.jpg");
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.getParentFile().mkdirs();
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    imageUri = Uri.fromFile(outputImage);
		 //启动相机程序
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing is started and no result ever arrives.
        if (intent.resolveActivity(getPackageManager()) != null) {
        	intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        	startActivityForResult(intent, OPERATE_TAKE_PHOTO);
        }
    }
    
    public void selectPic(){
    	// Album picking needs storage too; the addDirect extra is read by AlbumActivity.
    	if(SdCardUtil.checkSdCard()) {
    		Intent intent = new Intent(EditPostsActivity.this, AlbumActivity.class);
        	intent.putExtra("addDirect", 1);
        	startActivityForResult(intent, OPERATE_SELECT_PHOTO_FROM_PHOTOS);
        	overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
		}else{
			Toast.makeText(this, "SD卡不存在", Toast.LENGTH_LONG).show();
		}
    }
	
	//点击弹出层类
	public class SelectPopuWindow extends PopupWindow {

		private Context context = null;
		private int ReuestCode;
		
		/**
		 * The popup shows itself at the bottom of parent inside the constructor, so creating the
		 * object is all a caller needs to do. Each button starts its action first and then
		 * dismisses the popup.
		 */
		public SelectPopuWindow(final Context mContext, View parent, int requestCode) {
			
			ReuestCode = requestCode;
			context = mContext;
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));

			setWidth(android.view.WindowManager.LayoutParams.MATCH_PARENT);
			setHeight(android.view.WindowManager.LayoutParams.MATCH_PARENT);
			// A non-null background, together with focusable and outside-touchable, is what lets
			// taps outside the popup and the back key close it on older Android versions.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					takePhoto();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectPic();
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}

	}
	
	private void hideKeyboard() {
	    // The keyboard is only asked to hide when the window's soft input mode is not already the
	    // hidden state.
	    if(getWindow().getAttributes().softInputMode!= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
	        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(getWindow().getDecorView()
	                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
	
	/**
	 * Shows the emoji panel and hides the keyboard. The panel is hidden again by tapping the text
	 * field, tapping the image grid, or pressing back.
	 */
	public void onClickExpression(View v){
		if (emojiIconContainer.getVisibility() != View.VISIBLE){
			emojiIconContainer.setVisibility(View.VISIBLE);
		}
		
		hideKeyboard();
		
	}
	
	/**
	 * Page 1 takes reslist items 0 to 19 and page 2 takes items 20 to the end; any other value of
	 * i gives a page holding only the delete key.
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			list.addAll(reslist.subList(0, 20));
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		
		gv.setAdapter(expressionAdapter);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String filename = (String) expressionAdapter.getItem(position);
						
						
						try {
							// Each name is looked up as a public static field of EaseSmileUtils.
							// Its String value is passed through getSmiledText and appended at the
							// end of the text, not at the cursor.
							if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆EaseSmileUtils这个类
								Class<?> clz = Class.forName("com.hyphenate.easeui.utils.EaseSmileUtils");

								Field field = clz.getField(filename);
								mEditText.append(EaseSmileUtils.getSmiledText(EditPostsActivity.this,
											(String) field.get(null)));

							} else { // 删除文字或者表情
								if (!TextUtils.isEmpty(mEditText.getText())) {
									
									// Looks back from the cursor to the last '['. If the text from
									// there to the cursor is a registered key, the whole key is
									// removed; otherwise only one character is. For example, with
									// the cursor at 7 and '[' at 3, characters 3 to 6 are deleted
									// if they form a key, or just character 6 if they do not.
									int selectionStart = mEditText.getSelectionStart();// 获取光标的位置
									if (selectionStart > 0) {
										String tempStr = mEditText.getText().toString().substring(0, selectionStart);
										int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
										if (i != -1) {
											CharSequence cs = tempStr.substring(i, selectionStart);
											if (EaseSmileUtils.containsKey(cs.toString())){
												mEditText.getEditableText().delete(i, selectionStart);
											} else {
												mEditText.getEditableText().delete(selectionStart - 1, selectionStart);
											}
										} else {
											mEditText.getEditableText().delete(selectionStart - 1, selectionStart);
										}
									}
								}

							}
						} catch (Exception e) {
						}
					}
				});

		return view;
	}
	
	@Override    
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed here: the first press closes an open emoji panel, and a
		// press while it is closed finishes the activity.
		boolean b = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        //判断表情栏可见，则隐藏表情栏
	    	if (emojiIconContainer.getVisibility() == View.VISIBLE) {
	    		emojiIconContainer.setVisibility(View.GONE);
	        }else
	        	EditPostsActivity.this.finish();
	    	b = true;
	    }else {
	    	b = super.onKeyDown(keyCode, event);
	    }
	
	    return b;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared selection so it does not outlive this screen.
		Bimp.clear();
	}
}
