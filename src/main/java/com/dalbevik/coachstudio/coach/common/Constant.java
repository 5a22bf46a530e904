/*
 * Collects shared int and String constants used across the app: an APP_TYPE key with app type
 * codes, CHANGE and SET tags, push message types 1 to 4, and the binding states 0 to 3.
 */
package com.dalbevik.coachstudio.coach.common;

public class Constant {

    //appType=3000；是私教类app
    //appType=4000；是教练app
    //appType=4001；是工作室app
    public static final String  APP_TYPE="APP_TYPE";

    public static final int COACH = 3000;//私教类app
    public static final int STUDIO = 3001;//工作室类app
    public static final int COACH_APP = 4000;//教练app
    public static final int STUDIO_APP = 4001;//工作室app

    public static final String  CHANGE_TYPE="CHANGE";
    public static final String  SET_TYPE="SET_TYPE";


    /**
     * 推送消息类型
     */
    public static final int FANS_MESSAGE = 1; //      粉丝
    public static final int ATTENTION_MESSAGE = 2; //	关注
    public static final int CHAT_MESSAGE = 3; //	聊天

    public static final int SYSTEM_MESSAGE = 4; //   系统消息

    /**
     * 解除的几种状态
     */
    public static final int NONE = 0;//  默认状态
    /**
     * The four binding states take the distinct values 0 to 3, with NONE as 0.
     */
    public static final int BANDING = 1;// 绑定状态
    public static final int BANDED = 2;//   审核绑定成功状态
    public static final int RELEASING = 3;// 申请解除状态

}
