/*
 * Lets the user edit a course introduction received in the "introduce" extra and hands the edited
 * text back to the caller. Saving an empty field only shows a toast. Otherwise the text is
 * returned under the same key with RESULT_OK and the activity finishes. The activity registers
 * itself with MyApplication when created.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.application.MyApplication;

/**
 * 课程简介
 */

public class CourseIntroduceActivity extends BaseActivity {

    //编辑课程简介
    private EditText introduceDetails;

    /**
     * Read from the "id" extra with -1999 as default; nothing else in this class reads it.
     */
    private int intExtra;


    /**
     * 加载布局
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_introduce);
        //获取MyApplication
        MyApplication myApplication = (MyApplication) getApplicationContext();
        //添加活动
        myApplication.addActivity(this);
        //注册复用控件
        initView();
    }

    /**
     * 注册控件
     */
    private void initView() {
        //获取标题布局
        View title = findViewById(R.id.introduce_title);
        //获取标题控件
        TextView textTitle = (TextView) title.findViewById(R.id.title);
        //设置文字
        textTitle.setText("课程简介");
        //获取编辑框
        introduceDetails = (EditText) findViewById(R.id.introduce_details);

        intExtra = getIntent().getIntExtra("id", -1999);

        //获取上个页面传递过来的intent值
        introduceDetails.setText(getIntent().getStringExtra("introduce"));
    }

    /**
     * 封装点击事件
     *
     * @param view
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.introduce_save:
                // TextUtils.isEmpty is true only for zero length, so text made only of spaces is
                // accepted and saved.
                if (TextUtils.isEmpty(introduceDetails.getText().toString()))
                    Toast.makeText(this, "课程简介不能为空", Toast.LENGTH_SHORT).show();
                else {
                    //返回编辑结果
                    Intent intent = new Intent(this, ReleaseCourseActivity.class);
                    // The caller reads the result under "introduce"; this intent is never started,
                    // so naming ReleaseCourseActivity in it does not open that screen.
                    intent.putExtra("introduce", introduceDetails.getText().toString());
                    // setResult must come before finish so the result is attached when the caller
                    // receives it.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
