/*
 * Holds a chat user: a fixed chat id, plus an optional nickname and avatar that are set
 * afterwards.
 */
package com.dalbevik.coachstudio.easeui.domain;

/**
 * 聊天里显示的一个用户：聊天 id（username）、昵称和头像地址。
 */
public class EaseUser {

    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** 昵称；没有设置时用聊天 id */
    public String getNick() {
        // With username "abc" and no nick set, this returns "abc"; after setNick("Li") it returns
        // "Li".
        return nick != null ? nick : username;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
