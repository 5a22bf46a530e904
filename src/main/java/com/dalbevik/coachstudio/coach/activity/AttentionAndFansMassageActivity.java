/*
 * Screen that sets up a title bar and two vertical message lists for the coach whose id is read
 * from shared preferences. The "type" intent extra decides whether the title or the tab bar is
 * shown. getData posts a paged request for that user to one of two endpoints, chosen by its
 * argument, and parses the reply into a MessageBean.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.adapter.MessageAdapter;
import com.dalbevik.coachstudio.coach.bean.MessageBean;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.reqeust.HttpCallback;
import com.dalbevik.coachstudio.studio.utils.Manager.DynamicManager;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class AttentionAndFansMassageActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_message_back;
    private TextView tv_message_title;
    private RadioGroup message_navigation;
    private RecyclerView rv_message_content;
    private RecyclerView rv_message_chat;
    private SwipeRefreshLayout srl_message_refresh;
    private String userId;

    private int type = 2;
    private int page = 1;
    private MessageAdapter messageAdapter;
    private LinearLayoutManager linearLayoutManager;
    private DynamicManager dynamicManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_and_fans_massage);
        initView();
    }

    private void initView(){
        MyApplication myApplication = (MyApplication) getApplicationContext();
        SharedPreferences sharedPreferences = myApplication.getSharedPreferences();
        // Null when no coach id has been saved, and it is then sent as-is in getData's body.
        userId = sharedPreferences.getString("coachUserId",null);
        dynamicManager = DynamicManager.getInstance();

        rl_message_back = (RelativeLayout) findViewById(R.id.rl_message_back);
        tv_message_title = (TextView) findViewById(R.id.tv_message_title);
        message_navigation = (RadioGroup) findViewById(R.id.message_navigation);
        rv_message_content = (RecyclerView) findViewById(R.id.rv_message_content);
        rv_message_chat = (RecyclerView) findViewById(R.id.rv_message_chat);
        srl_message_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_message_refresh);

        // Replaces the field's initial 2; a missing extra gives 4, which matches neither branch
        // below, so the title and tab bar keep the visibility set in the layout.
        type = getIntent().getIntExtra("type", 4);
        rl_message_back.setOnClickListener(this);
        // Types 1 and 2 both show the single title with empty text and hide the RadioGroup tabs.
        if (type == 1){
            tv_message_title.setVisibility(View.VISIBLE);
            message_navigation.setVisibility(View.GONE);
            tv_message_title.setText("");
        }else if (type == 2){
            tv_message_title.setVisibility(View.VISIBLE);
            message_navigation.setVisibility(View.GONE);
            tv_message_title.setText("");
        }
        linearLayoutManager = new LinearLayoutManager(this);
        rv_message_content.setLayoutManager(linearLayoutManager);
        rv_message_content.setHasFixedSize(true);

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        rv_message_chat.setLayoutManager(new LinearLayoutManager(AttentionAndFansMassageActivity.this));
        rv_message_chat.setHasFixedSize(true);
    }

    @Override
    public void onClick(View v) {
    }

    //查看的时候获取数据
    private void getData(int type){
        // The argument shadows the type field: 2 selects the follow endpoint, 1 the followed-by
        // endpoint, and any other value leaves url null.
        String url = null;
        if (type == 2){
            url = "http://api.example:9089/projectCircles/personInfo/personFollowInfo.html";
        } else if (type == 1) {
            url = "http://api.example:9089/projectCircles/personInfo/personBefollowInfo.html";
        }
        RequestParams params = new RequestParams(url);
        // page stays 1 in this code, so each call asks for the first 10 items.
        params.addBodyParameter("pageNo", "" + page);
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("isCoach", "1");
        x.http().post(params, new HttpCallback() {
            @Override
            public void Success(String result) {
                Gson gson = new Gson();
                // The parsed bean is held only in this local variable.
                MessageBean messageBean = gson.fromJson(result, MessageBean.class);
            }

            @Override
            public void Error(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void finished() {

            }
        });
    }
}
