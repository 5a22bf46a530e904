/*
 * Stores chat user profiles (name, head, nick) in an xUtils database and looks them up by name.
 * setChatUser inserts a row when none matches the name. Otherwise it updates the first match,
 * overwriting head or nick only when the new value is non-null, and then notifies UserInfoManager
 * listeners. getChatUser and getUserNick read the data back. Database errors are printed and
 * swallowed, so callers see null or "" in place of an exception.
 */
package com.dalbevik.coachstudio.studio.utils;

import com.dalbevik.coachstudio.coach.bean.ChatUserBean;
import com.dalbevik.coachstudio.studio.utils.Manager.UserInfoManager;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbUtils {
    private DbManager dbManager;
    private UserInfoManager userInfoManager;

    public DbUtils(DbManager.DaoConfig daoConfig) {
        dbManager = x.getDb(daoConfig);
        userInfoManager=UserInfoManager.getInstance();
    }

    public DbUtils() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("goheng_coach_db")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    }
                });
        dbManager = x.getDb(daoConfig);
        userInfoManager=UserInfoManager.getInstance();

    }

    public void setChatUser(String name, String head, String nick) {
        // This bean is saved only on the insert path; the update path edits the row already
        // stored.
        ChatUserBean user = new ChatUserBean();
        user.setName(name);
        user.setHead(head);
        user.setNick(nick);
        try {
            if (dbManager.selector(ChatUserBean.class).where("name", "=", name).count() == 0) {
                dbManager.save(user);
            } else {
                ChatUserBean chatUserBean = dbManager.selector(ChatUserBean.class).where("name", "=", name).findFirst();
                // A null head or nick means "keep the stored value" when updating, but is stored
                // as null on first insert.
                if (head != null) {
                    chatUserBean.setHead(head);
                }
                if (nick != null) {
                    chatUserBean.setNick(nick);
                }
                dbManager.update(chatUserBean);
            }
            // Reached only when the save or update succeeded; a DbException jumps past this
            // notification.
            userInfoManager.UserInfoChangeMessage(name);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public ChatUserBean getChatUser(String name) {
        ChatUserBean bean=null;
        try {
           // Stays null both when no row matches and when the query fails.
           bean= dbManager.selector(ChatUserBean.class).where("name", "=", name).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public String getUserNick(String name) {
        try {
            if (dbManager.selector(ChatUserBean.class).where("name", "=", name).count() != 0) {
                ChatUserBean user = dbManager.selector(ChatUserBean.class).where("name", "=", name).findFirst();
                // A missing user, a null nick and an empty nick all come back as "", so callers
                // cannot tell them apart.
                if (user.getNick() != null && !user.getNick().equals("")) {
                    return user.getNick();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return "";
    }
}
