/* Stand-in for the Hyphenate chat SDK (com.hyphenate), not served by any registry here: a plain
 * in-memory chat service, see com.hyphenate.chat.EMChatManager. */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 消息监听器，由 EMChatManager.addMessageListener 注册。收到消息时（本替身里是
 * EMChatManager.deliver）调用 onMessageReceived；其余回调在本替身中从不触发，给出空的默认实现，
 * 实现者只需覆盖需要的方法。
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    default void onMessageChanged(EMMessage message, Object change) {
    }
}
