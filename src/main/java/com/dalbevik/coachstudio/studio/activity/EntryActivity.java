/*
 * Start screen that sends the user to the coach side or the studio side, chosen by the id of the
 * clicked view; onClick is public and takes a View, the signature a layout's onClick attribute
 * needs.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.CoachMainActivity;

/**
 * 入口界面：选择教练端或工作室端
 */
public class EntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.entry_coach:
                // 教练端，未登录时CoachMainActivity会跳到登录
                startActivity(new Intent(this, CoachMainActivity.class));
                break;
            case R.id.entry_studio:
                // 工作室端，未登录时SelectStudioActivity会跳到登录；200=选择后进入主界面
                Intent intent = new Intent(this, SelectStudioActivity.class);
                // MainActivity's selectPage maps any id other than 5000 and 300 to the course tab.
                intent.putExtra("id", 200);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
