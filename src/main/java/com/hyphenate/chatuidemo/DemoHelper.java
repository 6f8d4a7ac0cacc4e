/*
 * Lazily created singleton that owns the preference-backed DemoModel and the profile manager. init
 * has to run first, as DemoApplication does in onCreate, because both fields stay null until then
 * and every getter reads them. The current user name is read and written straight through
 * DemoModel. logout wraps the chat client's logout so that the stored user name is cleared only on
 * success, and it forwards every event to the caller's optional callback.
 */
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.chatuidemo.utils.PersonalInfo;
import com.hyphenate.chatuidemo.utils.SimpleUserInfoManager;

public class DemoHelper {
    private static DemoHelper instance;
    private DemoModel demoModel;
    private UserProfileManager userProManager;

    /**
     * Synchronized so that two threads making the first call cannot each create their own
     * instance.
     */
    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        demoModel = new DemoModel(context);
        userProManager = new UserProfileManager();
    }

    public DemoModel getModel() {
        return demoModel;
    }

    public String getCurrentUsernName() {
        return demoModel.getCurrentUsernName();
    }

    public void setCurrentUserName(String username) {
        demoModel.setCurrentUserName(username);
    }

    /**
     * unbindDeviceToken is handed to EMClient unchanged; on an error the stored user name is kept.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Cleared before the caller's onSuccess runs, so the callback already sees no
                // current user.
                setCurrentUserName(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    public UserProfileManager getUserProfileManager() {
        return userProManager;
    }

    /**
     * 当前用户的资料：聊天列表里显示自己的昵称和头像
     */
    public class UserProfileManager {
        /**
         * Reads the signed-in user's own nickname and avatar from MyInfoManager and registers them
         * in SimpleUserInfoManager under the current user name, so lookups by that name find them.
         * This is an inner class so it can call the enclosing helper's getCurrentUsernName.
         */
        public void asyncGetCurrentUserInfo() {
            PersonalInfo me = MyInfoManager.getInstance().getMyInfo().mPersonalInfo;
            SimpleUserInfoManager.getInstance().addUserInfo(getCurrentUsernName(), me.getNick(), me.getAvatar());
        }
    }
}
