/* Stand-in for the Hyphenate chat SDK (com.hyphenate), not served by any registry here: a plain
 * in-memory chat service, see EMChatManager. */
package com.hyphenate.chat;

/**
 * 聊天 SDK 的初始化选项，交给 EMClient.init。本替身没有好友邀请，也不在进程之间保存登录状态，
 * 所以这两个选项只被记下。
 */
public class EMOptions {
    private boolean acceptInvitationAlways = true;
    private boolean autoLogin = true;

    public void setAcceptInvitationAlways(boolean value) {
        this.acceptInvitationAlways = value;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
