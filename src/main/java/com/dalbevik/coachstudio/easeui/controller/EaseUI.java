/*
 * Keeps one process-wide holder for the chat profile provider. Chat screens ask it for the
 * provider and query that by chat id.
 */
package com.dalbevik.coachstudio.easeui.controller;

import com.dalbevik.coachstudio.easeui.domain.EaseUser;

/**
 * 聊天界面的全局设置（单例）。应用启动时（ChatHelper.init）设好用户资料提供者，
 * 聊天界面通过它按聊天 id 取昵称和头像。
 */
public class EaseUI {

    private static EaseUI instance;

    /**
     * Null until setUserProfileProvider is called, so getUserProfileProvider returns null before
     * setup.
     */
    private EaseUserProfileProvider userProvider;

    private EaseUI() {
    }

    /**
     * synchronized, so two threads calling first can't each create an instance.
     */
    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /**
     * 按聊天 id 提供用户资料。
     */
    public interface EaseUserProfileProvider {
        /**
         * @return 该用户的资料；不认识这个用户时为 null
         */
        EaseUser getUser(String username);
    }
}
