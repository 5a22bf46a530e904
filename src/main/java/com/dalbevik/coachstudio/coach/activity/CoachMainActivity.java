package com.dalbevik.coachstudio.coach.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.fragment.CoachFragment;
import com.dalbevik.coachstudio.coach.fragment.DynamicFragment;
import com.dalbevik.coachstudio.coach.fragment.MineFragment;
import com.dalbevik.coachstudio.easeui.utils.EaseChatListUtils;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.activity.EntryActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.utils.Manager.ReceiveChatMessageUtils;
import com.hyphenate.chat.EMMessage;

public class CoachMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ReceiveChatMessageUtils.ReceiveChatMessageListener {

    private RadioGroup group;
    private static final String[] FRAGMENT_TAG = {"courseFrag","circleFrag","mineFrag"};
    private Fragment courseFrag, circleFrag, mineFrag;
    private long exitTime = 0;
    private int page = 0;
    private int fag;
    private String coachId;
    private MyApplication myApplication;
    private String userId;
    private ReceiveChatMessageUtils chatMessageUtils;
    private TextView tv_mine_chat_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_main);
        FragmentManager fm = getSupportFragmentManager();
        if(savedInstanceState!=null){
            page=savedInstanceState.getInt("page");
            courseFrag=  fm.findFragmentByTag(FRAGMENT_TAG[0]);//获取课程表Fragment
            circleFrag=fm.findFragmentByTag(FRAGMENT_TAG[1]);//获取圈子Fragment
            mineFrag=fm.findFragmentByTag(FRAGMENT_TAG[2]);//获取我的Fragment
        }
        fag = getIntent().getIntExtra("fag",0);
        myApplication = (MyApplication) getApplicationContext();
        userId = myApplication.getCoachUserId();
        coachId = myApplication.getCoachId();

        if("".equals(userId)||userId==null ) {
            Intent it = new Intent(this, CoachLoginActivity.class);
            startActivity(it);
            finish();
        }
        initView();
        changePage(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatMessageUtils.removeReceiveMessageListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fag = intent.getIntExtra("fag",0);
        coachId=myApplication.getCoachId();
        // single-task: a reopen (after a binding answer) builds the home card again, so that it loads anew
        if (courseFrag != null) {
            getSupportFragmentManager().beginTransaction().remove(courseFrag).commitAllowingStateLoss();
            courseFrag = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!coachId.equals("")&&fag==1000){
            fag=0;
        }
        changePage(page);
        handler.sendEmptyMessage(1);
    }
    private void initView() {
        chatMessageUtils = ReceiveChatMessageUtils.getInstance();
        chatMessageUtils.addReceiveMessageListener(this);
        group = (RadioGroup) findViewById(R.id.coach_navigation);
        tv_mine_chat_num = (TextView) findViewById(R.id.tv_mine_chat_num);
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次返回入口处",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(this,EntryActivity.class);
                startActivity(intent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.c_course:
                page = 0;
                break;
            case R.id.c_circle:
                page = 1;
                break;
            case R.id.c_mine:
                page = 2;
                break;
            default:
                break;
        }
        changePage(page);
    }

    private void changePage(int page) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (courseFrag != null) {
            ft.hide(courseFrag);
        }
        if (circleFrag != null) {
            ft.hide(circleFrag);
        }
        if (mineFrag != null) {
            ft.hide(mineFrag);
        }
        changeRadioTextColor(page);
        if (page == 0) {
            if (courseFrag != null) {
                ft.show(courseFrag);
            } else {
                courseFrag = new CoachFragment();
                ft.add(R.id.coach_container, courseFrag,FRAGMENT_TAG[0]);
            }
        } else if (page == 1) {
            if (circleFrag != null) {
                ft.show(circleFrag);
            } else {
                circleFrag = new DynamicFragment();
                ft.add(R.id.coach_container, circleFrag,FRAGMENT_TAG[1]);
            }
        } else if (page == 2) {
            if (mineFrag != null) {
                ft.show(mineFrag);
            } else {
                mineFrag = new MineFragment();
                ft.add(R.id.coach_container, mineFrag,FRAGMENT_TAG[2]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("page",page);
        super.onSaveInstanceState(outState);
    }

    private void changeRadioTextColor(int index) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            rb.setTextColor(Color.rgb(144, 143, 141));
        }
        RadioButton rb = (RadioButton) group.getChildAt(index);
        rb.setTextColor(Color.rgb(250, 110, 46));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        handler.sendEmptyMessage(1);
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                int unreadMessageNum = EaseChatListUtils.getUnreadMessageNum();
                if(unreadMessageNum > 0){
                    tv_mine_chat_num.setVisibility(View.VISIBLE);
                    if(unreadMessageNum < 100)
                        tv_mine_chat_num.setText(unreadMessageNum+"");
                    else
                        tv_mine_chat_num.setText("99+");
                }else{
                    tv_mine_chat_num.setVisibility(View.GONE);
                }
            }
        }
    };

}
