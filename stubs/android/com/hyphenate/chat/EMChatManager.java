/* Stand-in for the Hyphenate chat SDK (com.hyphenate), not served by any registry here: a plain
 * in-memory chat service. Conversations are kept in memory per logged-in user; sendMessage stores
 * the message in the conversation with its receiver; deliver(EMMessage) is the stand-in for the
 * chat server pushing a message to this device. */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会话和消息的管理（EMClient.getInstance().chatManager()）。
 * 只有单聊：会话按对方的用户名存放。没有登录用户时不能收发消息。
 */
public class EMChatManager {
    /** 错误码：没有登录用户 */
    public static final int ERROR_USER_NOT_LOGIN = 201;
    /** 错误码：消息没有接收方 */
    public static final int ERROR_INVALID_USER_NAME = 101;

    private final EMClient client;
    /** 登录用户名 -> (会话 id -> 会话) */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** 当前用户的会话表；未登录时为 null */
    private Map<String, EMConversation> currentConversations() {
        String user = client.getCurrentUser();
        if (user == null) {
            return null;
        }
        // Conversations exist only in this map for the life of the process, so they are lost on
        // restart; Hyphenate's SDK also keeps conversations and messages in its local database.
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }

    public synchronized EMConversation getConversation(String username) {
        Map<String, EMConversation> conversations = currentConversations();
        return conversations == null ? null : conversations.get(username);
    }

    /**
     * 取和 username 的会话；createIfNotExists 为 true 时不存在就新建（需已登录）。
     */
    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        Map<String, EMConversation> conversations = currentConversations();
        if (conversations == null || username == null) {
            return null;
        }
        EMConversation conversation = conversations.get(username);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(username, type);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** 当前用户的全部会话（副本，会话 id -> 会话）；未登录时为空 */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = currentConversations();
        return conversations == null ? new LinkedHashMap<String, EMConversation>()
                : new LinkedHashMap<>(conversations);
    }

    /** 当前用户所有会话的未读消息总数 */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * 发送：消息存入和接收方（getTo()）的会话，状态变为 SUCCESS，再回调消息的 EMCallBack。
     * 未登录或没有接收方时状态为 FAIL 并回调 onError。
     */
    public void sendMessage(EMMessage message) {
        // Unlike Hyphenate's SDK, which sends over the network and reports through the message's
        // callback later, this stub stores the message, sets its final status and calls the
        // callback before returning.
        int code = 0;
        String error = null;
        synchronized (this) {
            String user = client.getCurrentUser();
            if (user == null) {
                code = ERROR_USER_NOT_LOGIN;
                error = "not logged in";
            } else if (TextUtils.isEmpty(message.getTo())) {
                code = ERROR_INVALID_USER_NAME;
                error = "message has no receiver";
            } else {
                message.setFrom(user);
                message.setDirection(EMMessage.Direct.SEND);
                message.setUnread(false);
                getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).appendMessage(message);
            }
            message.setStatus(error == null ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onError(code, error);
            }
        }
    }

    /**
     * 测试/开发入口：代替聊天服务器把一条消息推到本机。消息（须有 getFrom()）作为未读的收到消息
     * 存入和发送方的会话，然后在调用方线程上依次调用已注册监听器的 onMessageReceived。
     * 没有登录用户时抛出 IllegalStateException。
     */
    public void deliver(EMMessage message) {
        synchronized (this) {
            String user = client.getCurrentUser();
            if (user == null) {
                throw new IllegalStateException("no chat user is logged in");
            }
            if (TextUtils.isEmpty(message.getFrom())) {
                throw new IllegalArgumentException("an incoming message needs a sender (setFrom)");
            }
            message.setDirection(EMMessage.Direct.RECEIVE);
            message.setTo(user);
            message.setUnread(true);
            message.setStatus(EMMessage.Status.SUCCESS);
            getConversation(message.getFrom(), EMConversation.EMConversationType.Chat, true).appendMessage(message);
        }
        List<EMMessage> messages = new ArrayList<>();
        messages.add(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }
}
