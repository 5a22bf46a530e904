/*
 * Handles push broadcasts from JPush. Every broadcast first has its alert text checked: text
 * containing 工作室 sets the "studio" preference to false, and text containing 教练 sets the "coach"
 * preference to false. The change is committed before the action is looked at. Only when the
 * action is the notification-opened one does it also start PushActivity, passing an app type that
 * matches the keyword and an id of 4001. An alert with neither keyword changes no flag and starts
 * nothing.
 */
package com.dalbevik.coachstudio.studio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.dalbevik.coachstudio.coach.activity.PushActivity;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.application.MyApplication;

public class PushReceiver extends BroadcastReceiver {
    /**
     * These fields are reassigned at the start of every onReceive, so nothing in them carries over
     * from one broadcast to the next.
     */
    private String action;
    private String content;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast needs the application class to be MyApplication, or it throws
        // ClassCastException.
        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        sharedPreferences = myApplication.getSharedPreferences();
        edit = sharedPreferences.edit();
        action = intent.getAction();
        content = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        Intent ntIntent = new Intent(context, PushActivity.class);
        // The studio keyword is checked first, so an alert that contains both words only clears
        // "studio".
        if (content != null && content.contains("工作室")) {

            edit.putBoolean("studio", false);
        } else if (content != null && content.contains("教练")) {
             edit.putBoolean("coach", false);
        }
        // commit writes synchronously, so the flag is stored before any activity is started below.
        edit.commit();
        if (action.equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
            if (content != null && content.contains("工作室")) {
                // The receiver's Context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                ntIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ntIntent.putExtra("APP_TYPE", Constant.STUDIO_APP);
                ntIntent.putExtra("id", 4001);
                context.startActivity(ntIntent);
            } else if (content != null && content.contains("教练")) {
                ntIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ntIntent.putExtra("APP_TYPE", Constant.COACH_APP);
                ntIntent.putExtra("id", 4001);
                context.startActivity(ntIntent);
            }
        }
    }
}
