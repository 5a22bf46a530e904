/* Stand-in for the Hyphenate chat SDK (com.hyphenate), not served by any registry here: a plain
 * in-memory chat service, see EMChatManager. */
package com.hyphenate.chat;

/**
 * 消息体的基类。
 */
public abstract class EMMessageBody {
}
