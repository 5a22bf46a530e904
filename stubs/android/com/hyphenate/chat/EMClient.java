/* Stand-in for the Hyphenate chat SDK (com.hyphenate), not served by any registry here: a plain
 * in-memory chat service. There is no chat server: login accepts any non-empty name and password and
 * keeps the user as the current one until logout; messages live in EMChatManager. */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * 聊天 SDK 的入口（单例）。回调都在调用方的线程上同步执行。
 */
public class EMClient {
    /** 错误码：用户名为空 */
    public static final int ERROR_INVALID_USER_NAME = 101;
    /** 错误码：密码为空 */
    public static final int ERROR_INVALID_PASSWORD = 102;
    /** 错误码：已有另一个用户登录，需先退出 */
    public static final int ERROR_USER_ALREADY_LOGIN = 200;

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private Context context;
    private EMOptions options;
    private boolean debugMode;
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options != null ? options : new EMOptions();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /**
     * 登录：名字和密码不能为空；已登录的是另一个用户时失败（和真实 SDK 一样需先 logout）。
     */
    public void login(String username, String password, EMCallBack callBack) {
        int code = 0;
        String error = null;
        synchronized (this) {
            if (TextUtils.isEmpty(username)) {
                code = ERROR_INVALID_USER_NAME;
                error = "invalid user name";
            } else if (TextUtils.isEmpty(password)) {
                code = ERROR_INVALID_PASSWORD;
                error = "invalid password";
            } else if (currentUser != null && !currentUser.equals(username)) {
                code = ERROR_USER_ALREADY_LOGIN;
                error = "user " + currentUser + " already login";
            } else {
                currentUser = username;
            }
        }
        if (callBack != null) {
            if (error == null) {
                callBack.onSuccess();
            } else {
                callBack.onError(code, error);
            }
        }
    }

    /**
     * 退出登录：清除当前用户（该用户的会话留在内存里，再次登录时仍可见）。
     */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        synchronized (this) {
            currentUser = null;
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /** 当前登录的用户名，未登录时为 null */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }
}
