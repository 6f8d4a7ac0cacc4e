/*
 * Last step of a password reset. It reads the phone number passed in under "phone_number", checks
 * the two password fields, and sends the new password with device and network details to
 * Constant.URL_Forget_Psw through LoadDataFromServer. The callback turns the server's "code" into
 * a toast and closes the screen only on success. The spinner shown before the request is dismissed
 * in every callback branch and again in onDestroy.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPasswordActivity extends BaseActivity {
    private EditText mNewPasswordEditText;
    private EditText mConfirmNewPasswordEditText;
    private ProgressDialog mProgressdialog;
    private String mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_confirm_password);
	initView();
    }

    private void initView() {
	mNewPasswordEditText = (EditText) findViewById(R.id.ed_password);
	mConfirmNewPasswordEditText = (EditText) findViewById(R.id.ed_confirm_password);
	mProgressdialog = new ProgressDialog(this);
	// The activity must be started with an extras bundle, because getExtras returns null when
	// there are none and this line would then throw.
	mPhoneNumber = getIntent().getExtras().getString("phone_number");
    }
    
    public void onSubmit(View view) {
	String newPwd = mNewPasswordEditText.getText().toString().trim();
	String confirmNewPwd = mConfirmNewPasswordEditText.getText().toString().trim();
	// The checks run in order and stop at the first failure: first field empty, second field
	// empty, either field illegal, then the two not equal.
	if (TextUtils.isEmpty(newPwd)) {
	    Toast.makeText(ConfirmPasswordActivity.this, "密码不能为空...", Toast.LENGTH_SHORT).show();
	    mNewPasswordEditText.requestFocus();
	} else if (TextUtils.isEmpty(confirmNewPwd)) {
	    Toast.makeText(ConfirmPasswordActivity.this, "密码不能为空...", Toast.LENGTH_SHORT).show();
	    mConfirmNewPasswordEditText.requestFocus();
	} else if (!isLegalPassword(newPwd) ||  !isLegalPassword(confirmNewPwd)) {
	    Toast.makeText(ConfirmPasswordActivity.this, "密码不合法...", Toast.LENGTH_SHORT).show();
	} else if (!newPwd.equals(confirmNewPwd)){
	    Toast.makeText(ConfirmPasswordActivity.this, "两次输入的密码不一致...", Toast.LENGTH_SHORT).show();
	} else {
	    mProgressdialog.setMessage("正在核对验证码...");
	    mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mProgressdialog.show();
	    updatePassword(newPwd, confirmNewPwd);
	}
    }

    private void updatePassword(String newPwd, String cofNewPwd) {
	String imei = getImei(this);
	String imsi = getImsi(this);
	String model = getOsModel();
	String osInfo = getOsInfo();
	String netName = getNetInfo(this);
	
	Map<String, String> params = new HashMap<String, String>();
	// Only the MD5.MD5 form of the password is sent, never the typed text.
	params.put("password", MD5.MD5(newPwd));
	params.put("usertel", mPhoneNumber);
	params.put("imei", imei);
	params.put("imsi", imsi);
	params.put("os_info", osInfo);
	params.put("os_model", model);
	params.put("net_info", netName);
	
	LoadDataFromServer registerTask = new LoadDataFromServer(ConfirmPasswordActivity.this,
			 Constant.URL_Forget_Psw, params);
	registerTask.getData(new LoadDataFromServer.DataCallBack() {
		    
	    // 回传数据
		    @SuppressLint("ShowToast")
		    @Override
		    public void onDataCallBack(JSONObject data) {
			try {
			    // If "code" is missing, -1 stays and the response is handled as the server-busy
			    // case.
			    int retCode = -1;
			    if (data.has("code")) {
				retCode = data.getInt("code");
			    }
			    if (retCode == 1) {// 密码重置成功
				mProgressdialog.dismiss();
				Toast.makeText(getApplicationContext(), "密码修改成功...", Toast.LENGTH_SHORT).show();
				
				finish();
				
			    } else if(retCode == 0){
				mProgressdialog.dismiss();
				// With code 0, the server's own "error" text is shown when present.
				if (!data.has("error")) {
				    Toast.makeText(getApplicationContext(), "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
				} else {
				    String errorMessage = data.getString("error");
				    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
			    } else {// 服务器繁忙
				mProgressdialog.dismiss();
				Toast.makeText(getApplicationContext(), "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
			    }

			} catch (JSONException e) {// 解析错误
			    mProgressdialog.dismiss();
			    Toast.makeText(getApplicationContext(), "数据解析错误...", Toast.LENGTH_SHORT).show();
			    e.printStackTrace();
			}
		    }
	});
    }

    @Override
    protected void onDestroy() {
	// Dismissing here keeps the dialog from outliving the activity's window.
	mProgressdialog.dismiss();
	super.onDestroy();
    }

}
