/*
 * Shows one of three screens chosen by the intent extra type, defaulting to 4. Types 1 and 2 show
 * a single titled server list; any other value loads the message list, and 3 or 4 also set up a
 * two-tab screen whose first tab lists chat conversations from EaseChatListUtils. getData pages
 * the server list ten at a time and keeps page in step with refresh, load-more and failures. For
 * types 3 and 4 the activity listens to the chat-message and user-info singletons, whose callbacks
 * go through a Handler to update the conversation adapter. Follow and unfollow taps from
 * MessageAdapter post to the server and, on status 0, update that row and tell DynamicManager.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.adapter.ChatMessageAdapter;
import com.dalbevik.coachstudio.coach.adapter.MessageAdapter;
import com.dalbevik.coachstudio.coach.bean.MessageBean;
import com.dalbevik.coachstudio.coach.common.Interfaces;
import com.dalbevik.coachstudio.easeui.utils.EaseChatListUtils;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.reqeust.HttpCallback;
import com.dalbevik.coachstudio.studio.utils.Manager.DynamicManager;
import com.dalbevik.coachstudio.studio.utils.Manager.ReceiveChatMessageUtils;
import com.dalbevik.coachstudio.studio.utils.Manager.UserInfoManager;
import com.dalbevik.coachstudio.studio.view.ClickLoadRecycleAdapter;
import com.hyphenate.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * desc:消息列表界面
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ClickLoadRecycleAdapter.onClickLoadListener, RadioGroup.OnCheckedChangeListener, ReceiveChatMessageUtils.ReceiveChatMessageListener, UserInfoManager.UserInfoMessageListener {

    /**
     * Overwritten in initView from the intent extra; 1 and 2 pick the list URLs in getData, while
     * 3 and 4 also build the chat tab.
     */
    private int type = 4;//1、粉丝 2、关注
    /**
     * Current server page: onRefresh sets it to 1, Load increments it, and a failed later page
     * moves it back by one.
     */
    private int page = 1;

    private RelativeLayout rl_message_back;//返回按钮
    private TextView tv_message_title;//标题
    private RadioGroup message_navigation;//标题导航
    private RecyclerView rv_message_content;//消息列表
    private RecyclerView rv_message_chat;//聊天信息列表
    private SwipeRefreshLayout srl_message_refresh;//下拉刷新布局

    private MessageAdapter messageAdapter;
    private ChatMessageAdapter chatMessageAdapter;

    private LinearLayoutManager linearLayoutManager;

    private UserInfoManager userInfoManager;
    private DynamicManager dynamicManager;
    private DbManager dbManager;

    private ReceiveChatMessageUtils messageUtils;//聊天信息提示


    private String userId;


    /**
     * A Handler created with no Looper binds to the thread that builds the activity, so the
     * listener callbacks below reach the adapter through that thread's queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 reloads the whole conversation list, while what 2 only redraws the rows
            // already held.
            if (msg.what == 1) {
                //聊天消息刷新
                chatMessageAdapter.setEntityList(EaseChatListUtils.loadConversationList());
                chatMessageAdapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                //用户信息刷新
                chatMessageAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add calls made in initView for types 3 and 4.
        messageUtils.removeReceiveMessageListener(this);
        userInfoManager.removeUserInfoListener(this);
    }

    private void initView() {
        MyApplication myApplication = (MyApplication) getApplicationContext();
        // Read from the application's preferences; null if no coach id is stored, and it is sent
        // as the userId body parameter in getData.
        userId = myApplication.getSharedPreferences().getString("coachUserId", null);
        // This database handle is passed only to ChatMessageAdapter.
        dbManager = x.getDb(myApplication.getDaoConfig());
        messageUtils = ReceiveChatMessageUtils.getInstance();
        userInfoManager = UserInfoManager.getInstance();
        dynamicManager = DynamicManager.getInstance();

        rl_message_back = (RelativeLayout) findViewById(R.id.rl_message_back);
        tv_message_title = (TextView) findViewById(R.id.tv_message_title);
        message_navigation = (RadioGroup) findViewById(R.id.message_navigation);
        rv_message_content = (RecyclerView) findViewById(R.id.rv_message_content);
        rv_message_chat = (RecyclerView) findViewById(R.id.rv_message_chat);
        srl_message_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_message_refresh);
        srl_message_refresh.setOnRefreshListener(this);

        // The setup branches and the first getData call all depend on this value, so it must be
        // read before them.
        type = getIntent().getIntExtra("type", 4);

        rl_message_back.setOnClickListener(this);

        //显示界面修改
        if (type == 1) {
            tv_message_title.setVisibility(View.VISIBLE);
            message_navigation.setVisibility(View.GONE);
            tv_message_title.setText("粉丝");
        } else if (type == 2) {
            tv_message_title.setVisibility(View.VISIBLE);
            message_navigation.setVisibility(View.GONE);
            tv_message_title.setText("关注");
        } else if (type == 4) {
            // Listeners are added only for types 3 and 4, the only screens with a chat tab to
            // update.
            messageUtils.addReceiveMessageListener(this);
            userInfoManager.addUserInfoListener(this);
            tv_message_title.setVisibility(View.GONE);
            message_navigation.setVisibility(View.VISIBLE);
            message_navigation.setOnCheckedChangeListener(this);
            rv_message_chat.setVisibility(View.VISIBLE);
            rv_message_content.setVisibility(View.GONE);
            srl_message_refresh.setVisibility(View.GONE);

            chatMessageAdapter = new ChatMessageAdapter(dbManager, this);
            chatMessageAdapter.setEntityList(EaseChatListUtils.loadConversationList());
            // The conversation list is loaded whole, so its load-more footer is turned off.
            chatMessageAdapter.onShowLoad(false);
            rv_message_chat.setAdapter(chatMessageAdapter);
        } else if (type == 3) {
            messageUtils.addReceiveMessageListener(this);
            userInfoManager.addUserInfoListener(this);
            tv_message_title.setVisibility(View.GONE);
            message_navigation.setVisibility(View.VISIBLE);
            message_navigation.setOnCheckedChangeListener(this);
            rv_message_chat.setVisibility(View.VISIBLE);
            rv_message_content.setVisibility(View.GONE);
            srl_message_refresh.setVisibility(View.GONE);
            chatMessageAdapter = new ChatMessageAdapter(dbManager, this);
            chatMessageAdapter.setEntityList(EaseChatListUtils.loadConversationList());
            chatMessageAdapter.onShowLoad(false);
            rv_message_chat.setAdapter(chatMessageAdapter);
        }

        // Each RecyclerView gets its own LinearLayoutManager because one layout manager cannot be
        // attached to two RecyclerViews.
        linearLayoutManager = new LinearLayoutManager(this);
        rv_message_content.setLayoutManager(linearLayoutManager);
        rv_message_content.setHasFixedSize(true);

        rv_message_chat.setLayoutManager(new LinearLayoutManager(this));
        rv_message_chat.setHasFixedSize(true);

        // Built for every type: it is the whole screen for 1 and 2 and backs the message tab for 3
        // and 4.
        messageAdapter = new MessageAdapter(type, this);
        messageAdapter.setOnClickLoadListener(this);
        messageAdapter.onShowLoad(false);

        // The adapter reports the target user id and the row position p, so the reply can update
        // that row.
        messageAdapter.setGuanZhuListener(new Interfaces.onGuanZhuListener() {
            @Override
            public void GuanZhu(String beuserId, int p) {
                setGuanZhu(beuserId, p);
            }

            @Override
            public void NoGuanZhu(String beuserId, int p) {
                deleteGuanZhu(beuserId, p);
            }
        });
        rv_message_content.setAdapter(messageAdapter);

        // The first request uses page 1, so its reply replaces the adapter list.
        getData(type);
    }

    /**
     * Every button is painted white, then the one at child index current is painted black; every
     * child of the group must be a RadioButton for the cast to hold.
     */
    private void changeRadioTextColor(int current) {
        for (int i = 0; i < message_navigation.getChildCount(); i++) {
            RadioButton rb = (RadioButton) message_navigation.getChildAt(i);
            rb.setTextColor(Color.parseColor("#ffffff"));
        }

        ((RadioButton) message_navigation.getChildAt(current)).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Type 2 requests follows, type 1 requests followers, and any other type requests messages
     * with an extra from=msg field. For example, with ten rows already shown, Load sets page to 2
     * and asks for pageNo 2. Ten results are appended with load-more left on, while seven are
     * appended with load-more turned off.
     */
    private void getData(int type) {
        String httpUrl;
        if (type == 2) {
            httpUrl = "http://app.fitness.example:9089/fitnessProjectCircles/personInfo/personFollowInfo.html";
        } else if (type == 1) {
            httpUrl = "http://app.fitness.example:9089/fitnessProjectCircles/personInfo/personBefollowInfo.html";
        } else {
            httpUrl = "http://app.fitness.example:9089/fitnessProjectCircles/personInfo/personWmsgInfo.html";
        }
        RequestParams params = new RequestParams(httpUrl);
        if (type != 2 && type != 1) {
            params.addBodyParameter("from", "msg");
        }
        params.addBodyParameter("pageNo", page + "");
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("isCoach", "1");
        // Copies the page number at send time so the callbacks can compare it with the live field.
        final int pageNo = page;
        x.http().post(params, new HttpCallback() {
            @Override
            public void Success(String result) {
                MessageBean messageBean = new Gson().fromJson(result, MessageBean.class);
                // an answer for a page no longer asked for (a refresh came after it) is dropped
                if (pageNo == page && messageBean != null && messageBean.getResult() != null) {
                    // The threshold of 10 matches pageSize, so a short page is taken as the last
                    // one.
                    if (messageBean.getResult().size() < 10) {
                        messageAdapter.onShowLoad(false);
                    } else {
                        messageAdapter.onShowLoad(true);
                    }
                    // Page 1 replaces the list after a refresh or the first load, while later
                    // pages append to it.
                    if (page == 1) {
                        messageAdapter.setEntityList(messageBean.getResult());
                    } else {
                        messageAdapter.addEntityList(messageBean.getResult());
                    }
                }
            }

            @Override
            public void Error(Throwable ex, boolean isOnCallback) {
                // the page that failed is asked for again by the next load
                if (pageNo == page && page > 1) {
                    // For example, a failed load of page 3 sets page back to 2, and the next Load
                    // asks for 3 again; page 1 is never lowered.
                    page--;
                }
            }

            @Override
            public void finished() {
                // Redraws the list and stops the pull-to-refresh spinner.
                messageAdapter.notifyDataSetChanged();
                srl_message_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * The follower id is userId prefixed with coachId_. A reply whose first addfollow entry has
     * status 0 marks row p as followed (1) and reports ADD_FOLLOW for beuserId to DynamicManager.
     * Any other status shows the server message, and unparsable JSON is only printed, leaving the
     * row unchanged.
     */
    private void setGuanZhu(final String beuserId, final int p) {
        RequestParams params = new RequestParams("http://app.fitness.example:9089/fitnessProjectCircles/dynamicAction/userMutualFollow.html");
        params.addBodyParameter("followUserId", "coachId_" + userId);
        params.addBodyParameter("befollowUserId", beuserId);
        x.http().post(params, new HttpCallback(this) {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONArray("addfollow").getJSONObject(0);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if ("0".equals(status)) {
                        messageAdapter.changeGuanZhu(p, 1);
                        dynamicManager.upDataToDynamic(DynamicManager.ADD_FOLLOW, beuserId);
                    } else {
                        Toast.makeText(MessageActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void finished() {

            }
        });
    }

    /**
     * Mirrors setGuanZhu: it reads the canclefollow array, sets row p to 0 and reports
     * DELETE_FOLLOW when the status is 0.
     */
    private void deleteGuanZhu(final String beuserId, final int p) {
        RequestParams params = new RequestParams("http://app.fitness.example:9089/fitnessProjectCircles/dynamicAction/userCancleFollow.html");
        params.addBodyParameter("followUserId", "coachId_" + userId);
        params.addBodyParameter("befollowUserId", beuserId);
        x.http().post(params, new HttpCallback(this) {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONArray("canclefollow").getJSONObject(0);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if ("0".equals(status)) {
                        messageAdapter.changeGuanZhu(p, 0);
                        dynamicManager.upDataToDynamic(DynamicManager.DELETE_FOLLOW, beuserId);
                    } else {
                        Toast.makeText(MessageActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void finished() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back button registers this activity as its click listener.
        switch (v.getId()) {
            case R.id.rl_message_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(type);
    }

    @Override
    public void Load() {
        page++;
        getData(type);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_message_chat:
                changeRadioTextColor(0);
                rv_message_chat.setVisibility(View.VISIBLE);
                rv_message_content.setVisibility(View.GONE);
                srl_message_refresh.setVisibility(View.GONE);
                break;
            case R.id.rb_message_msg:
                changeRadioTextColor(1);
                rv_message_chat.setVisibility(View.GONE);
                rv_message_content.setVisibility(View.VISIBLE);
                srl_message_refresh.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void receive() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void send(EMMessage message) {
    }

    @Override
    public void changeState() {
        // Like receive, a state change triggers a full reload of the conversation list.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void UserInfoChange(String uid) {
        handler.sendEmptyMessage(2);
    }
}
