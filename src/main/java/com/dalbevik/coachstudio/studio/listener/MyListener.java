/*
 * Volley success callback that parses the response text with Gson, stamps the result with the tag
 * given at construction and posts it on the default EventBus for any subscriber.
 */
package com.dalbevik.coachstudio.studio.listener;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.dalbevik.coachstudio.studio.bean.BaseBean;

import de.greenrobot.event.EventBus;

public class MyListener implements Response.Listener {
    private BaseBean baseBean;
    private String tag;
    public MyListener(BaseBean baseBean,String tag) {
        this.baseBean=baseBean;
        this.tag=tag;
    }

    /**
     * The bean passed in serves only as the target type: each response replaces the field with a
     * new instance of the same class.
     */
    @Override
    public void onResponse(Object response) {
        //Gson进行数据解析
        baseBean= new Gson().fromJson(response.toString(),baseBean.getClass());
        //type: 消息的类型
        baseBean.tag=tag;
        //发布消息
        EventBus.getDefault().post(baseBean);
    }
}
