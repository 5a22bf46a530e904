/*
 * Groups callback interfaces for follow/unfollow and like/unlike actions; every method takes
 * String identifiers plus an int position.
 */
package com.dalbevik.coachstudio.coach.common;

/**
 * 主要是一些接口的声明
 */
public class Interfaces {

    //关注或取消关注回调
    public interface onGuanZhuListener{
        void GuanZhu(String value,int position);
        void NoGuanZhu(String value,int position);
    }

    //点赞或取消点赞回调
    public interface onZanListener{
        void Zan(String dyid,String sid,int position);
        void NoZan(String dyid,String sid,int position);
    }


}
