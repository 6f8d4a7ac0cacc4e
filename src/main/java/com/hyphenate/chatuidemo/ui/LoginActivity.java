/*
 * Login and registration screen. Input is checked by verify, the account and password are saved to
 * preferences, and the password is MD5-hashed before sending. A server login with code 1 leads to
 * a Hyphenate login using the hash hashed again. On success it moves to MainActivity, or to
 * OneStepRegisterActivity when the profile is unfinished. Location is started in onResume so
 * coordinates can be sent with the login.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MD5;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private EditText mUserAccount;
    private EditText mUserPassword;
    private CheckBox mRememberMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUserAccount = (EditText) findViewById(R.id.user_acount);
        mUserPassword = (EditText) findViewById(R.id.user_password);
        mRememberMe = (CheckBox) findViewById(R.id.user_rememberme_txt);
        // The same data preferences file that saveAccount writes.
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        mUserAccount.setText(pref.getString("username", ""));
        // The password is refilled only when remember-me was on.
        if (MyInfoManager.getRememberMe(this)) {
            mRememberMe.setChecked(true);
            mUserPassword.setText(pref.getString("pwd", ""));
        }
        // Must run before onResume, which starts the client created here.
        initLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocationClient.start();
    }

    /* 校验手机号码，需要时也校验密码 */
    private boolean verify(String usertel, String password, boolean withPassword) {
        // Checks run in this order and only the first failure is shown: empty phone, bad phone,
        // then, if withPassword is set, empty password and bad password.
        if (usertel.isEmpty()) {
            Toast.makeText(this, "手机号码不能为空...", Toast.LENGTH_SHORT).show();
        } else if (!isLegalPhoneNumber(usertel)) {
            Toast.makeText(this, "您输入的手机号码不对...", Toast.LENGTH_SHORT).show();
        } else if (withPassword && password.isEmpty()) {
            Toast.makeText(this, "密码不能为空...", Toast.LENGTH_SHORT).show();
        } else if (withPassword && !isLegalPassword(password)) {
            Toast.makeText(this, "您输入的密码格式不对，密码只能为字母数字或者下划线...", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /* 账号和密码存到本地，完善资料界面用来登录 */
    private void saveAccount(String usertel, String password) {
        // commit writes synchronously.
        getSharedPreferences("data", MODE_PRIVATE).edit()
                .putString("username", usertel).putString("pwd", password).commit();
        // Stores the remember-me choice that onCreate reads next time.
        MyInfoManager.setRememberMe(this, mRememberMe.isChecked());
    }

    public void onLogin(View view) {
        final String usertel = mUserAccount.getText().toString().trim();
        // Trimmed before the checks, so spaces around the password are not part of it.
        final String password = mUserPassword.getText().toString().trim();
        if (!verify(usertel, password, true)) {
            return;
        }
        // Saved before the server replies, so a failed login still leaves these values stored.
        saveAccount(usertel, password);
        // The two hashes, traced: the server gets MD5(p) and savePassWord stores MD5(p), while the
        // chat login below uses MD5(MD5(p)).
        final String passWord = MD5.MD5(password);
        Map<String, String> map = new HashMap<String, String>();
        map.put("usertel", usertel);
        map.put("password", passWord);
        // Coordinates are empty when no fix has arrived yet.
        map.put("longitude", mLocation != null ? mLocation.getLongitude() + "" : "");
        map.put("latitude", mLocation != null ? mLocation.getLatitude() + "" : "");
        map.put("imei", getImei(this));
        map.put("imsi", getImsi(this));
        map.put("os_info", getOsInfo());
        map.put("os_model", getOsModel());
        map.put("net_info", getNetInfo(this));
        new LoadDataFromServer(this, Constant.URL_Login, map).getData(new LoadDataFromServer.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                try {
                    if (data == null) {
                        Toast.makeText(LoginActivity.this, "登录失败...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A missing code becomes -1, which falls through to the busy message.
                    int code = data.has("code") ? data.getInt("code") : -1;
                    if (code == 1) {
                        // The local profile is reset for this user before the server data is
                        // added.
                        MyInfoManager.getInstance().initData(usertel);
                        // Both objects are required; without them the login fails before reaching
                        // the chat server.
                        if (data.has("myInfo") && data.has("myCondition")) {
                            MyInfoManager.getInstance().addUserInfo(usertel, data);
                            MyInfoManager.getInstance().commit();
                            MyInfoManager.savePassWord(usertel, passWord);
                            login(usertel, MD5.MD5(passWord));
                        } else {
                            Toast.makeText(LoginActivity.this, "登录失败...", Toast.LENGTH_SHORT).show();
                        }
                    } else if (code == 0 && data.has("error")) {
                        Toast.makeText(LoginActivity.this, data.getString("error"), Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        Toast.makeText(LoginActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /* 登录环信，然后进入主界面，资料没填完时去完善资料 */
    private void login(String account, String psw) {
        DemoDBManager.getInstance().closeDB();
        // The current user is set before the chat login begins.
        DemoHelper.getInstance().setCurrentUserName(account);
        EMClient.getInstance().login(account, psw, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Loads groups and conversations before leaving this screen.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                // getHaveRegister false means the profile is incomplete, so the completion flow
                // opens instead of the main screen.
                if (!MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getHaveRegister()) {
                    startActivity(new Intent(LoginActivity.this, OneStepRegisterActivity.class));
                } else {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                // The login screen closes on either path.
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                // Toasts must be shown on the UI thread, and this callback is not assumed to run
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /* 注册新账号，成功后去完善资料 */
    public void onRegister(View view) {
        final String usertel = mUserAccount.getText().toString().trim();
        final String password = mUserPassword.getText().toString().trim();
        // The same checks as login.
        if (!verify(usertel, password, true)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("usertel", usertel);
        map.put("password", MD5.MD5(password));
        new LoadDataFromServer(this, Constant.URL_Register, map).getData(new LoadDataFromServer.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                try {
                    if (data == null) {
                        Toast.makeText(LoginActivity.this, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
                    } else if (data.optInt("code", -1) == 1) {
                        saveAccount(usertel, password);
                        startActivity(new Intent(LoginActivity.this, OneStepRegisterActivity.class));
                    } else if (data.has("error")) {
                        Toast.makeText(LoginActivity.this, data.getString("error"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /* 忘记密码：为这个手机号设置新密码 */
    public void onForgetPassword(View view) {
        String usertel = mUserAccount.getText().toString().trim();
        // Only the phone number is checked; the empty password is ignored because withPassword is
        // false.
        if (verify(usertel, "", false)) {
            startActivity(new Intent(this, ConfirmPasswordActivity.class).putExtra(Constant.USER_TEL, usertel));
        }
    }
}
