/*
 * Notifies registered listeners that a named user's profile changed. DbUtils.setChatUser calls
 * UserInfoChangeMessage after each successful write. The single instance is created on first
 * getInstance, and null listeners are ignored.
 */
package com.dalbevik.coachstudio.studio.utils.Manager;

import java.util.ArrayList;
import java.util.List;

public class UserInfoManager {
    private List<UserInfoMessageListener> userInfoMessageListeners=new ArrayList<>();
    private static UserInfoManager userInfoManager;

    public static UserInfoManager getInstance() {
        if (userInfoManager == null) {
            userInfoManager = new UserInfoManager();
        }
        return userInfoManager;
    }

    private UserInfoManager() {
    }

    public void addUserInfoListener(UserInfoMessageListener listener){
        if (listener!=null){
            userInfoMessageListeners.add(listener);
        }
    }

    public void removeUserInfoListener(UserInfoMessageListener listener){
        if (listener!=null){
            userInfoMessageListeners.remove(listener);
        }
    }

    /**
     * Only the name is sent; listeners read the new profile themselves, for example through
     * DbUtils.getChatUser.
     */
    public void UserInfoChangeMessage(String name){
        if (userInfoMessageListeners.size()>0){
            for (UserInfoMessageListener infoMessageListener:userInfoMessageListeners){
                infoMessageListener.UserInfoChange(name);
            }
        }
    }

    public interface UserInfoMessageListener{
        void UserInfoChange(String name);
    }
}
