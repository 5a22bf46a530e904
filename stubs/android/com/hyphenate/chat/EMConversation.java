/* Stand-in for the Hyphenate chat SDK (com.hyphenate), not served by any registry here: a plain
 * in-memory chat service, see EMChatManager. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 和一个用户（单聊）的会话：按到达顺序保存收发的消息，统计未读数。
 */
public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String username;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String username, EMConversationType type) {
        this.username = username;
        this.type = type;
    }

    /** 会话 id：单聊时是对方的用户名 */
    public String conversationId() {
        return username;
    }

    public String getUserName() {
        return username;
    }

    public EMConversationType getType() {
        return type;
    }

    /** 全部消息的副本，按时间先后 */
    public synchronized List<EMMessage> getAllMessages() {
        // Returns every stored message; Hyphenate's getAllMessages returns only the messages
        // currently loaded into memory.
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** 最后一条消息，没有消息时为 null */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
