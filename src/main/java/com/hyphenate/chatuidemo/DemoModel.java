/*
 * Keeps two settings in the private "saveInfo" preferences file: the message notification switch,
 * which reads true when never set, and the current user name, which reads null when unset. Each
 * setter uses commit, which writes synchronously, so the value is stored by the time the call
 * returns.
 */
package com.hyphenate.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置：消息提醒开关和当前用户
 */
public class DemoModel {
    private final SharedPreferences preferences;

    public DemoModel(Context context) {
        preferences = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        preferences.edit().putBoolean("shared_key_setting_notification", paramBoolean).commit();
    }

    public boolean getSettingMsgNotification() {
        return preferences.getBoolean("shared_key_setting_notification", true);
    }

    public void setCurrentUserName(String username) {
        // SharedPreferences treats putString with a null value like remove, so logout's null makes
        // the getter fall back to its null default.
        preferences.edit().putString("SHARED_KEY_CURRENTUSER_USERNAME", username).commit();
    }

    public String getCurrentUsernName() {
        return preferences.getString("SHARED_KEY_CURRENTUSER_USERNAME", null);
    }
}
