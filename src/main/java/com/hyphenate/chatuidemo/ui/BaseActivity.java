/*
 * Base for the app's activities. It registers each instance with ActivityCollector for its
 * lifetime, offers an optional location client, and bundles input checks and device facts used in
 * server requests. initLocation only creates and configures the client; a subclass must call it
 * before starting the client, as LoginActivity does in onCreate before onResume. onDestroy stops
 * the client only if it was created.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
    protected LocationClient mLocationClient;
    /**
     * Latest location fix; null until the first callback arrives.
     */
    protected BDLocation mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /** 定位：记下位置，发帖时用地址 */
    protected void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mLocation = location;
                // Only a non-null address string overwrites the stored position.
                if (location.getAddrStr() != null) {
                    MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setPosition(location.getAddrStr());
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // Address lookup is requested so getAddrStr can be filled.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /** 密码只能为字母数字或者下划线，6-16位 */
    public boolean isLegalPassword(String pwd) {
        // \w allows letters, digits and underscore, 6 to 16 of them; for example abc_12 passes and
        // abc12 (5 characters) fails.
        return pwd != null && pwd.matches("^\\w{6,16}$");
    }

    public boolean isLegalPhoneNumber(String phone) {
        // matches needs the whole string to fit, so the number must be exactly 11 digits starting
        // with 1.
        return phone != null && phone.matches("1\\d{10}");
    }

    public String getImei(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String getImsi(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String getOsModel() {
        return Build.MODEL;
    }

    public String getOsInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getNetInfo(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Empty when no network is active.
        return info == null ? "" : info.getTypeName();
    }

    public long getTimestamp() {
        // Unix time in seconds.
        return System.currentTimeMillis() / 1000;
    }

    protected JSONObject stringToJsonObject(String jsonString) {
        try {
            return new JSONObject(jsonString);
        } catch (Exception e) {
            // Any parse failure, including null input, gives null.
            return null;
        }
    }

    public void onClickBack(View v) {
        finish();
    }
}
