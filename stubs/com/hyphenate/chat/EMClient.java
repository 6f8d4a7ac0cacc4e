/*
 * Stand-in for the Hyphenate chat SDK's client (not served by any registry). There is no chat cloud here: the
 * session, and every user's conversations and messages, live in this process only; logout only ends the session.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * This calls back at once, on the caller's thread, and accepts any non-empty password. The
     * Hyphenate SDK checks the account with its server and calls back on a thread of its own.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(EMError.INVALID_USER_NAME, "invalid user name");
        } else if (password == null || password.isEmpty()) {
            callback.onError(EMError.INVALID_PASSWORD, "invalid password");
        } else {
            currentUser = username;
            for (EMConnectionListener l : new ArrayList<EMConnectionListener>(connectionListeners)) {
                l.onConnected();
            }
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        for (EMConnectionListener l : new ArrayList<EMConnectionListener>(connectionListeners)) {
            l.onDisconnected(0);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
