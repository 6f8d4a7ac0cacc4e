/*
 * Edits the user's signature. The field is filled from the cached profile and a counter shows its
 * length against MAX_CONTENT_LENGTH. onSave posts the text, and only on code 1 does it write the
 * text into the cached profile through saveData and finish with RESULT_OK. Every other reply
 * dismisses the spinner and leaves both the cache and the screen unchanged.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSignatureActivity extends BaseActivity{

	EditText mEditTextView = null;
	TextView mCanEditCountTextView;
	/**
	 * Used only as the counter's denominator; nothing in this class limits the input to this
	 * length.
	 */
	public static final int MAX_CONTENT_LENGTH =500;
	ProgressDialog mProgressdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_signature);
		
		// initView must run first: the watcher it installs needs mCanEditCountTextView, and
		// updateMyInfo's setText fires that watcher.
		initView();
		updateMyInfo();
	}
	
	public void initView(){
		mProgressdialog = new ProgressDialog(this);
		mEditTextView = (EditText)findViewById(R.id.ed_user_comment);
		mCanEditCountTextView = (TextView)findViewById(R.id.content_count);
		
		mEditTextView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					// Typing "hello" shows 5/500; an empty field shows 0/500.
					mCanEditCountTextView.setText(s.toString().length()+"/"+MAX_CONTENT_LENGTH);
				}else {
					mCanEditCountTextView.setText("0"+"/"+MAX_CONTENT_LENGTH);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	public void onClickDelete(View v){
		mEditTextView.setText("");
	}
	
	void updateMyInfo(){
		mEditTextView.setText(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getSignature());
		mCanEditCountTextView.setText(""+MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getSignature().length()+"/"+MAX_CONTENT_LENGTH);
	}
	
	public void saveData(){
		// Changes only the in-memory profile object, and is called only after the server has
		// accepted the new signature.
		MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setSignature(mEditTextView.getText().toString());
	}
	
	/**
	 * No empty or length check is done, so a blank field is sent as an empty signature. The
	 * spinner cannot be cancelled, so every callback branch dismisses it.
	 */
	public void onSave(View v){
		mProgressdialog.setMessage("提交签名...");
		mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressdialog.show();
		mProgressdialog.setCanceledOnTouchOutside(false);
		mProgressdialog.setCancelable(false);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
		map.put("signature", mEditTextView.getText().toString());
		LoadDataFromServer registerTask = new LoadDataFromServer(EditSignatureActivity.this, 
				"http://api.example/Home//Index/fillMsg", map);
		registerTask.getData(new LoadDataFromServer.DataCallBack() {

			@SuppressLint("ShowToast")
			@Override
			public void onDataCallBack(JSONObject data) {
				try {
					if (data == null) {
						mProgressdialog.dismiss();
						Toast.makeText(EditSignatureActivity.this, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
						return;
					}else if(!data.has("code")){
						mProgressdialog.dismiss();
						Toast.makeText(EditSignatureActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
					}else{					
						int code = data.getInt("code");
						if (code == 1) {
							mProgressdialog.dismiss();
							Toast.makeText(getApplicationContext(), "签名提交成功...", Toast.LENGTH_SHORT).show();
							
							// Updating the cache only after code 1 keeps the local profile
							// matching what the server stored.
							saveData();
							
							Intent intent = new Intent();
							setResult(RESULT_OK,intent);
							EditSignatureActivity.this.finish();
							
						}else if(code == 0){
							mProgressdialog.dismiss();
							if(data.has("error")){
								String error = data.getString("error");
								Toast.makeText(EditSignatureActivity.this, ""+error, Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(EditSignatureActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
							}
						}else{
							mProgressdialog.dismiss();
							Toast.makeText(EditSignatureActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
						}
					}
					
				} catch (JSONException e) {
					mProgressdialog.dismiss();
					Toast.makeText(EditSignatureActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
