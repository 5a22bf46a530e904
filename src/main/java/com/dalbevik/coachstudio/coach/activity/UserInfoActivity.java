/*
 * Shows one member's profile from the ClassReminderEntity passed under the intent extra "class".
 * The head image is loaded from the server path at 90 by 90, and the name, birth date, gender,
 * height and waist fill the text views.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.CoachDataBean;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.utils.MyCacheUtils;
import com.dalbevik.coachstudio.studio.view.CircleImageView;

public class UserInfoActivity extends BaseActivity {

    private CircleImageView userHead;
    private TextView userName, userAge, userGender, userHeight, userSanwei;
    private RequestQueue requestQueue;
    private CoachDataBean.ClassReminderEntity classReminderEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        MyApplication application = (MyApplication) getApplicationContext();
        requestQueue = application.getRequestQueue();
        TextView textView = (TextView) findViewById(R.id.user_title_layout).findViewById(R.id.title);
        textView.setText("个人资料");
        // The back button in the title bar finishes the activity.
        findViewById(R.id.user_title_layout).findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userHead = (CircleImageView) findViewById(R.id.user_head);
        userName = (TextView) findViewById(R.id.user_name);
        userAge = (TextView) findViewById(R.id.user_age);
        userGender = (TextView) findViewById(R.id.user_gender);
        userHeight = (TextView) findViewById(R.id.user_height);
        userSanwei = (TextView) findViewById(R.id.user_sanwei);
        // Callers must put a ClassReminderEntity under "class", because every line below reads it
        // without a null check.
        classReminderEntity = (CoachDataBean.ClassReminderEntity) getIntent().getSerializableExtra("class");
        // imgpath is relative and is appended to the appProject base URL of the server.
        MyCacheUtils.imageCache(String.format("http://app.fitness.example:9089/appProject/%s", classReminderEntity.getImgpath()), requestQueue, userHead,this, 90, 90);
        userName.setText(classReminderEntity.getNickName());
        userAge.setText(classReminderEntity.getBornDate());
        // Gender "0" shows 男; any other value, such as "1", shows 女.
        if (classReminderEntity.getGender().equals("0")) {
            userGender.setText("男");
        } else {
            userGender.setText("女");
        }
        // Height is shown with a cm suffix, so a height of 175 reads 175cm.
        userHeight.setText(classReminderEntity.getHeight() + "cm");
        userSanwei.setText(classReminderEntity.getWaist());
    }

    public void onClick(View view) {
    }
}
