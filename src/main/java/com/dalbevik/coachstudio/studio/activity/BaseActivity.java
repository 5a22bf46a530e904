/*
 * Keeps ActivityManager's list of live screens in step with each activity's lifecycle, adding it
 * in onCreate and removing it in onDestroy, so subclasses must call super in both methods.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalbevik.coachstudio.studio.utils.Manager.ActivityManager;

/**
 * 所有界面的基类，把界面登记到ActivityManager
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }
}
