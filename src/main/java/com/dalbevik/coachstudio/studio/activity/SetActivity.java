/*
 * Settings menu for the studio side, where one onClick routes each tapped view id to a screen or
 * an action. The intent's studioId is passed on only to feedback. The preferences editor taken in
 * onCreate is used only by the logout confirmation, which wipes all stored preferences and then
 * opens EntryActivity.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.view.MyDialogUtils;

public class SetActivity extends BaseActivity {

	/**SharedPreferences编辑器*/
	private SharedPreferences.Editor edit;
	/**
	 * Read from the starting intent; null if that intent did not carry it.
	 */
	private String studioId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		MyApplication myApplication = (MyApplication) getApplicationContext();
		// The editor is taken once here and reused when the user confirms logout.
		edit = myApplication.getSharedPreferences().edit();
		myApplication.addActivity(this);
		Intent intent = this.getIntent();
		studioId = intent.getStringExtra("studioId");

		View titleLayout = findViewById(R.id.set_title_layout);
		TextView title = (TextView) titleLayout.findViewById(R.id.title);
		title.setText("设置");
		
		
	}

	  /**
	   * 点击事件
	   * @param v	被点击的view
	   */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.set_change_secret:
			//修改密码
			Intent intent = new Intent(this,ChangeSecretActivity.class);
			// APP_TYPE tells the password screen that the caller is the studio app.
			intent.putExtra("APP_TYPE", Constant.STUDIO_APP);
			startActivity(intent);
			break;
		case R.id.set_message_feedback:
			//意见反馈
			 intent = new Intent(this,FeedBackActivity.class);
			 intent.putExtra("APP_TYPE",Constant.STUDIO_APP);
			 intent.putExtra("studioId", studioId);
			startActivity(intent);
			break;
		case R.id.set_version_message:
			//版本信息
			intent = new Intent(this,VersionMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.set_link_service:
			//联系客服
			MyDialogUtils.showDialog(this, "4001234567");
			break;
		case R.id.exit_login:
			//退出登录
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog built here is discarded; show() below builds and displays its own dialog
			// with the title, message and buttons set in between.
			builder.create();
			builder.setTitle("退出登录");
			builder.setMessage("确认退出？");
			// The cancel handler does nothing, so the dialog simply closes.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					
				}
			});
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					// clear then commit removes every stored key, including userId. As a result,
					// SelectStudioActivity sends the user to login on its next start, and commit
					// finishes writing before EntryActivity opens.
					edit.clear();
					edit.commit();
					Intent intent = new Intent(SetActivity.this,EntryActivity.class);
					startActivity(intent);
				}
			});
			builder.show();
			break;
		// The back button in the title bar is routed through this handler and just closes the
		// screen.
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
