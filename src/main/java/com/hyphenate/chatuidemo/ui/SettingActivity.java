/*
 * Settings screen that toggles message notifications, opens the about, password and login screens,
 * and clears the image cache. The notification flag lives in two places, MyInfoManager's personal
 * info and the DemoModel, and updateMsgState keeps them together and commits. Logging out starts
 * two asynchronous steps at once: a server request in logOut and DemoHelper.logout. Each
 * completion checks and then sets mBlogOutServer, so only the second one to finish calls
 * exitToLogin. mBlogOut lets exitToLogin act at most once, and the shared dialog pd stays up until
 * one of the paths dismisses it.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.DemoModel;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    boolean mOpenMsgNotice;
    RelativeLayout shezhi;
    public ProgressDialog pd;
    private DemoModel settingsModel;
    private boolean mBlogOutServer = false;
    private boolean mBlogOut = false;
    private ImageView open_close_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes this screen from ActivityCollector as soon as it is created, which is why
        // exitToLogin closes it with its own finish() after finishAll.
        ActivityCollector.removeActivity(this);
        setContentView(R.layout.activity_setting);
        initView();
        // A stored value of 1 means notifications are on; any other value is treated as off.
        mOpenMsgNotice = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getOpenMsgNotice() == 1 ? true : false;
        updateMsgState(mOpenMsgNotice);
    }

    private void initView() {
        shezhi = (RelativeLayout) findViewById(R.id.shezhie);
        open_close_btn = (ImageView) findViewById(R.id.open_close_btn);
        settingsModel = DemoHelper.getInstance().getModel();
        pd = new ProgressDialog(this);
        String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        shezhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, GuanYuActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Both branches set the icon and write the flag to MyInfoManager and the DemoModel. commit is
     * called after either branch, so every toggle is saved at once.
     */
    void updateMsgState(boolean b){
        if (b) {
            open_close_btn.setImageResource(R.drawable.open_icon);
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setOpenMsgNotice(1);
            settingsModel.setSettingMsgNotification(true);
        } else {
            open_close_btn.setImageResource(R.drawable.close_icon);
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setOpenMsgNotice(0);
            settingsModel.setSettingMsgNotification(false);
        }
        MyInfoManager.getInstance().commit();
    }

    public void onClickOpenCloseNotice(View view) {
        mOpenMsgNotice = !mOpenMsgNotice;
        updateMsgState(mOpenMsgNotice);
    }

    public void onResetPassword(View view) {
        startActivity(new Intent(SettingActivity.this, ResetPasswordActivity.class));
    }

    public void onEvaluation(View view) {
        //清除照片缓存
        ImageLoader.getInstance().clearDiskCache();
        // Both cache-clearing calls are made on the same loader.
        ImageLoader.getInstance().clearDiscCache();


    }

    public void onClearUp(View view) {
    }

    public void onContactUs(View view)
    {
    }

    public void logOut() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());

        // Sends only the current user name to a fixed address rather than one taken from Constant.
        LoadDataFromServer task = new LoadDataFromServer(SettingActivity.this, "http://app.example/Home/Index/logOut", map);
        task.getData(new LoadDataFromServer.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                try {
                    // A null response is handled before any key lookup, because data.has would
                    // fail on null.
                    if (data == null) {
                        pd.dismiss();
                        Toast.makeText(SettingActivity.this, "获取数据失败...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int code = -1;
                    if (data.has("code")) {
                        code = data.getInt("code");
                    }
                    // Only a logout that the server confirmed goes on; any other answer ends the wait here
                    if (code != 1) pd.dismiss();
                    // Handshake with onReLogin's onSuccess. For example, if the server answers
                    // first, the flag is still false, so it is only set; when the SDK logout
                    // succeeds later, it finds the flag true and calls exitToLogin.
                    if (code == 1) {
                        if (mBlogOutServer)
                            exitToLogin();
                        mBlogOutServer = true;
                        // A success still shows the response's "error" text. If that key is
                        // missing, getString throws and the catch block dismisses the dialog.
                        Toast.makeText(SettingActivity.this, data.getString("error"), Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        if (!data.has("error")) {
                            Toast.makeText(SettingActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            String error = data.getString("error");
                            Toast.makeText(SettingActivity.this, error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(SettingActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    Toast.makeText(SettingActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    public void onReLogin(View view) {
        // Shown before both logout steps start; pd is dismissed on failure paths or in
        // exitToLogin.
        pd.show();

        logOut();
        // Runs at the same time as the server request, with no ordering between the two, hence the
        // shared-flag handshake.
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                if (mBlogOutServer)
                    exitToLogin();
                mBlogOutServer = true;
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // Posted to the UI thread because the dialog and the toast are touched from this
                // callback.
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(SettingActivity.this, "unbind devicetokens failed",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void exitToLogin() {
        // Set before posting, so a second call while the first Runnable is still pending does
        // nothing.
        if (!mBlogOut) {
            mBlogOut = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.dismiss();
                    // All tracked screens are closed before LoginActivity starts. This screen left
                    // the collector in onCreate, so it is finished explicitly after that.
                    ActivityCollector.finishAll();
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                    SettingActivity.this.finish();
                }
            });
        }


    }
}
