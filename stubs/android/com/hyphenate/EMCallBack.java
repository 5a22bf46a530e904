/* Stand-in for the Hyphenate chat SDK (com.hyphenate), not served by any registry here: a plain
 * in-memory chat service, see com.hyphenate.chat.EMChatManager. */
package com.hyphenate;

/**
 * 异步操作（登录、退出、发送消息）的回调。本替身在调用方的线程上同步回调。
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
