/*
 * Lets the signed-in user change their password: three fields are read and checked locally, then
 * MD5 hashes of all three are posted with the current user name and device and network details.
 * onSave runs the checks in a fixed order and calls updatePassword only when every check passes.
 * The single progress dialog made in initView is shown before the request and dismissed on every
 * outcome in the callback. A response code of 1 finishes all activities tracked by
 * ActivityCollector and opens LoginActivity. A code of 0 shows the server's "error" text, and any
 * other code shows a retry message.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {
	private ProgressDialog mProgressdialog;
	private EditText passwordEditText;
	private EditText confirmPwdEditText;
	private EditText curPassEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		initView();
	}

	private void initView() {
		passwordEditText = (EditText) findViewById(R.id.new_password);
		confirmPwdEditText = (EditText) findViewById(R.id.confirm_password);
		curPassEditText = (EditText) findViewById(R.id.cur_password);
		// Created once here and reused by onSave and the request callback, so initView must run
		// before either of them.
		mProgressdialog = new ProgressDialog(ResetPasswordActivity.this);
	}

	@Override
	public boolean isLegalPhoneNumber(String phoneNumber) {
		// matches() must cover the whole string: a 1 followed by exactly ten digits, so
		// "13800000000" passes while a ten-digit "1380000000" or a value starting with 2 fails.
		Pattern p = Pattern.compile("1\\d{10}");
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	public void onSave(View view) {
		String pwd = passwordEditText.getText().toString().trim();
		String confirm_pwd = confirmPwdEditText.getText().toString().trim();
		String curPwd = curPassEditText.getText().toString().trim();

		// Checks stop at the first failure, which shows a toast and focuses the field at fault.
		// Empty fields are caught before the legality test, and legality is tested before
		// equality.
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
		} else if (TextUtils.isEmpty(confirm_pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Confirm_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			confirmPwdEditText.requestFocus();
		} else if (TextUtils.isEmpty(curPwd)) {
			Toast.makeText(this, getResources().getString(R.string.Confirm_passcode_cannot_be_empty), Toast.LENGTH_SHORT).show();
			curPassEditText.requestFocus();
		} else if (!(isLegalPassword(pwd) && isLegalPassword(confirm_pwd))) {
			Toast.makeText(this, getResources().getString(R.string.User_psw_not_legual), Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
		} else if (!pwd.equals(confirm_pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Two_input_password), Toast.LENGTH_SHORT).show();
		} else {
			mProgressdialog.setMessage("修改密码...");
			mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressdialog.show();
			// The confirmation is still sent separately even though it equals pwd at this point.
			updatePassword(curPwd, pwd, confirm_pwd);
		}
	}

	private void updatePassword(final String curPwd, final String newPwd, String cofNewPwd) {
		// 获取手机的相关信息
		String imei = getImei(ResetPasswordActivity.this);
		String imsi = getImsi(ResetPasswordActivity.this);
		String os_model = getOsModel();
		String os_info = getOsInfo();
		String netinfo = getNetInfo(ResetPasswordActivity.this);

		Map<String, String> map = new HashMap<String, String>();
		// All three passwords are replaced by their MD5 hashes, so the plain text never goes into
		// the request map.
		map.put("curPwd", MD5.MD5(curPwd));
		map.put("newPwd", MD5.MD5(newPwd));
		map.put("cofNewPwd", MD5.MD5(cofNewPwd));
		map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
		map.put("imei", imei);
		map.put("imsi", imsi);
		map.put("os_info", os_info);
		map.put("os_model", os_model);
		map.put("net_info", netinfo);
		LoadDataFromServer registerTask = new LoadDataFromServer(ResetPasswordActivity.this, Constant.URL_Reset_Psw, map);
		registerTask.getData(new LoadDataFromServer.DataCallBack() {

			@SuppressLint("ShowToast")
			@Override
			public void onDataCallBack(JSONObject data) {
				try {
					// Stays -1 when the response has no "code" key, which falls into the final
					// branch and shows the retry message.
					int code = -1;
					if (data.has("code")) {
						code = data.getInt("code");
					}
					if (code == 1) {
						mProgressdialog.dismiss();
						Toast.makeText(getApplicationContext(), "密码修改成功...", Toast.LENGTH_SHORT).show();
						// Every tracked activity is closed before LoginActivity starts, so the
						// login screen opens without the older screens beneath it.
						ActivityCollector.finishAll();
						startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
					} else if (code == 0) {
						mProgressdialog.dismiss();
						if (!data.has("error")) {
							Toast.makeText(getApplicationContext(), "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
							return;
						} else {
							String error = data.getString("error");
							Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						mProgressdialog.dismiss();
						Toast.makeText(getApplicationContext(), "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (JSONException e) {
					mProgressdialog.dismiss();
					Toast.makeText(ResetPasswordActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
