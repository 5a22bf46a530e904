/*
 * Turns a chat message into a short digest for the conversation list, chosen only by the message's
 * type.
 */
package com.dalbevik.coachstudio.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 聊天消息的通用处理。
 */
public class EaseCommonUtils {

    private EaseCommonUtils() {
    }

    /**
     * 会话列表里显示的消息摘要：文本消息是其文字，其他类型显示类型名，如“[图片]”。
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        // A null message yields an empty digest instead of an exception.
        if (message == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT:
                EMMessageBody body = message.getBody();
                // A TXT message whose body is not a text body also yields an empty string.
                return body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : "";
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            // Any type not listed above yields an empty digest.
            default:
                return "";
        }
    }
}
