/*
 * Sets up the chat SDK through a lazily created singleton. init configures and starts EMClient and
 * tells the chat UI to look up each user's nickname and avatar in the local database. It also
 * hooks one shared message listener that forwards each batch of incoming messages to
 * ReceiveChatMessageUtils.
 */
package com.dalbevik.coachstudio.studio.utils;

import android.content.Context;

import com.dalbevik.coachstudio.coach.bean.ChatUserBean;
import com.dalbevik.coachstudio.easeui.controller.EaseUI;
import com.dalbevik.coachstudio.easeui.domain.EaseUser;
import com.dalbevik.coachstudio.studio.utils.Manager.ReceiveChatMessageUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import java.util.List;

/**
 * 聊天 SDK 的初始化（单例），在 MyApplication.onCreate 里调用一次 init：
 * 初始化 EMClient；让聊天界面按聊天 id 从本地数据库（DbUtils.getChatUser）取昵称和头像；
 * 收到新消息时通知 ReceiveChatMessageUtils 的监听者（主界面、“我的”、消息页刷新未读数和会话列表）。
 */
public class ChatHelper {

    private static ChatHelper instance;

    /** 收到新消息时通知应用里的监听者；只有这一个实例，重复注册不会叠加 */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The message list itself is not passed on. Listeners only learn that something
            // arrived and must reload what they need.
            ReceiveChatMessageUtils.getInstance().receiveMessage();
        }
    };

    private ChatHelper() {
    }

    /**
     * Synchronized so that two threads calling at startup cannot create two instances.
     */
    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * 可重复调用（如应用重建）：每次用新的 context 初始化 EMClient，消息监听只注册一次。
     */
    public synchronized void init(Context context) {
        // Only the application context reaches the SDK, so an activity passed in here is not kept
        // after it closes.
        Context appContext = context.getApplicationContext();

        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false); // 加好友需确认
        options.setAutoLogin(true);
        EMClient.getInstance().init(appContext, options);
        EMClient.getInstance().setDebugMode(false);

        // The provider is replaced on every init call. A null return means no chat user is stored
        // for that id, so the UI gets no nickname or avatar from here.
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                ChatUserBean bean = new DbUtils().getChatUser(username);
                if (bean == null) {
                    return null;
                }
                EaseUser user = new EaseUser(username);
                user.setNick(bean.getNick());
                user.setAvatar(bean.getHead());
                return user;
            }
        });

        // The order matters: the same listener object is removed and then added, so a repeated
        // init call leaves exactly one registration.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }
}
