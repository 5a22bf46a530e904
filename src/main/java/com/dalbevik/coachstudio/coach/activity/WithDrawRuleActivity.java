/*
 * Static screen that inflates activity_with_draw_rule and passes itself to
 * MyApplication.addActivity; it loads no data and handles no input.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.os.Bundle;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;

//提现规则
public class WithDrawRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_rule);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        myApplication.addActivity(this);
    }
}
