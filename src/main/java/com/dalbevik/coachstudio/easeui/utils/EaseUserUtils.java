/*
 * Looks up chat user details for display. The nickname and avatar come from the local DbUtils
 * chat-user record. A missing nickname falls back to the raw username, and a missing avatar falls
 * back to the bundled info_head image. getUserInfo instead asks the EaseUI profile provider.
 */
package com.dalbevik.coachstudio.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.ChatUserBean;
import com.dalbevik.coachstudio.easeui.controller.EaseUI;
import com.dalbevik.coachstudio.easeui.domain.EaseUser;
import com.dalbevik.coachstudio.studio.utils.DbUtils;
import com.dalbevik.coachstudio.studio.utils.ImageUtils;

public class EaseUserUtils {
    static EaseUI.EaseUserProfileProvider userProvider;

	static{
		// The provider is read once, when the class loads; a provider set on EaseUI after that is
		// never seen here, and getUserInfo keeps returning null.
		userProvider = EaseUI.getInstance().getUserProfileProvider();
	}

    public static EaseUser getUserInfo(String username){
		if(userProvider != null)
			return userProvider.getUser(username);
        return null;
    }
	
	/**
	 * set user avatar
	 * @param username
	 */
	public static void setUserAvatar(Context context, String username, ImageView imageView){
        DbUtils dbUtils=new DbUtils();
        ChatUserBean userBean=dbUtils.getChatUser(username);
        if (userBean!=null&&userBean.getHead()!=null) {
            // Any exception from loadCircleImage is swallowed, leaving the ImageView showing
            // whatever it had before.
            try{
                ImageUtils.loadCircleImage(imageView,userBean.getHead(),context);
            }catch (Exception e){

            }
        }else{
            // Used when the user has no record or the record has no head URL.
            Glide.with(context).load(R.drawable.info_head).into(imageView);
        }
	}
	
	/**
	 * get user's nickname
     */
	public static String getUserNick(String id){
        DbUtils dbUtils=new DbUtils();
        return dbUtils.getUserNick(id);
	}
	
	
	/**
	 * set user's nickname
     */
	public static void setUserNick(String username,TextView textView){
		// A null TextView is silently ignored.
		if(textView != null){
            DbUtils dbUtils=new DbUtils();
            ChatUserBean userBean=dbUtils.getChatUser(username);
            if(userBean!=null&&userBean.getNick()!=null){
                textView.setText(userBean.getNick());
            }else{
                // With no record or no nickname, the username itself is shown.
                textView.setText(username);
            }
		}
	}
}
