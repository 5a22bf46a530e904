package com.dalbevik.coachstudio.coach.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A chat partner kept in the local database: chat name, head image address and nickname.
 * DbUtils saves one row per name and reads it back to show heads and nicknames in the chats.
 */
@Table(name = "chat_user")
public class ChatUserBean {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    /**
     * The chat id: the user id without "_", in lower case.
     */
    @Column(name = "name")
    private String name;

    @Column(name = "head")
    private String head;

    @Column(name = "nick")
    private String nick;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
