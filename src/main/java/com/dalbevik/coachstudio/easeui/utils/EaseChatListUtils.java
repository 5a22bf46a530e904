/*
 * Builds the chat conversation list and the unread total by asking EMClient's chat manager afresh
 * on each call, so nothing is cached here and every result reflects the SDK's state at that
 * moment.
 */
package com.dalbevik.coachstudio.easeui.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话列表和未读数（当前登录的聊天用户）。
 */
public class EaseChatListUtils {

    private EaseChatListUtils() {
    }

    /**
     * 有消息的会话，按最后一条消息的时间从新到旧排列；未登录时为空列表。
     */
    public static List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        // A conversation whose last message is null is skipped, so an emptied conversation does
        // not appear in the list.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                EMMessage lastA = a.getLastMessage();
                EMMessage lastB = b.getLastMessage();
                long timeA = lastA != null ? lastA.getMsgTime() : 0;
                long timeB = lastB != null ? lastB.getMsgTime() : 0;
                // Newest first: the larger time returns -1 and comes earlier, e.g. times 2000 and
                // 1000 give -1 so 2000 leads; equal times give 0, and Collections.sort is stable,
                // so ties keep the map's iteration order.
                return timeA == timeB ? 0 : (timeA > timeB ? -1 : 1);
            }
        });
        return list;
    }

    /**
     * 所有会话的未读消息总数；未登录时为 0。
     */
    public static int getUnreadMessageNum() {
        return EMClient.getInstance().chatManager().getUnreadMsgsCount();
    }
}
