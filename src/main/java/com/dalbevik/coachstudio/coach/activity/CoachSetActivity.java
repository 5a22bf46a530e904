/*
 * Settings screen for the coach app. Each clicked row either opens another screen, shows a contact
 * dialog, or logs out. The password-change and feedback screens are shared with the studio app and
 * receive APP_TYPE set to Constant.COACH_APP. Logout runs only after confirmation: it clears every
 * stored preference, shows a progress dialog while the Hyphenate chat client logs out, then opens
 * EntryActivity. An error reply from the chat logout follows the same path as success.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.activity.ChangeSecretActivity;
import com.dalbevik.coachstudio.studio.activity.EntryActivity;
import com.dalbevik.coachstudio.studio.activity.FeedBackActivity;
import com.dalbevik.coachstudio.studio.activity.VersionMessageActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.view.MyDialogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class CoachSetActivity extends BaseActivity {

    /**
     * Editor over the application's shared preferences, used only to clear them at logout.
     */
    private SharedPreferences.Editor edit;
    /**
     * Shown only while the chat logout is in progress.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        edit = myApplication.getSharedPreferences().edit();
        dialog = new ProgressDialog(this);
        dialog.setMessage("注销中...");
        myApplication.addActivity(this);
        View in_title = findViewById(R.id.set_title_layout);
        TextView title = (TextView) in_title.findViewById(R.id.title);
        title.setText("设置");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.set_change_secret:
                Intent intent = new Intent(this, ChangeSecretActivity.class);
                // The extra tells the shared change-password screen that it was opened from the
                // coach app; the feedback intent below does the same.
                intent.putExtra("APP_TYPE", Constant.COACH_APP);
                startActivity(intent);
                break;
            case R.id.set_message_feedback:
                Intent intent1 = new Intent(this, FeedBackActivity.class);
                intent1.putExtra("APP_TYPE", Constant.COACH_APP);
                startActivity(intent1);
                break;
            case R.id.set_changStudio:
                Intent changeIntent = new Intent(this, ChangeStudioActivity.class);
                startActivity(changeIntent);
                break;
            case R.id.set_version_message:
                Intent intent2 = new Intent(this, VersionMessageActivity.class);
                startActivity(intent2);
                break;
            case R.id.set_link_service:
                // Passes a fixed number string to the shared dialog helper.
                MyDialogUtils.showDialog(this, "4000000000");
                break;
            case R.id.exit_login:
                AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
                dialog1.create();
                dialog1.setTitle("退出登录");
                dialog1.setMessage("确认退出？");
                // A no-op listener is enough, because the alert dismisses itself when either
                // button is clicked.
                dialog1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog1.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear removes every key in these preferences, not just the coach ones,
                        // and commit finishes it synchronously before the chat logout starts.
                        edit.clear();
                        edit.commit();
                        CoachSetActivity.this.dialog.show();
                        // The callback may run off the main thread, so dismissing the progress
                        // dialog is posted to the UI thread with runOnUiThread.
                        EMClient.getInstance().logout(true, new EMCallBack() {
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        CoachSetActivity.this.dialog.dismiss();
                                    }
                                });
                                Intent intent = new Intent(CoachSetActivity.this, EntryActivity.class);
                                startActivity(intent);
                            }
                            public void onError(int code, String message) {
                                // the keys are cleared already: signed out here, back to the entry as well
                                onSuccess();
                            }
                            // Progress updates are ignored; only completion or error matters here.
                            public void onProgress(int progress, String status) {

                            }
                        });
                    }
                });
                dialog1.show();
                break;
        }
    }
}
