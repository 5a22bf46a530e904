/*
 * Shows a titled screen with the app's current version name, and its back button closes the
 * screen.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.utils.GeneralUtils;

/**
 * 版本信息
 */
public class VersionMessageActivity extends BaseActivity {
	
	/***显示版本号*/
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_message);
		MyApplication myApplication = (MyApplication) getApplicationContext();
		myApplication.addActivity(this);
		
		View titleLayout = findViewById(R.id.version_title);
		TextView title = (TextView) titleLayout.findViewById(R.id.title);
		title.setText("版本信息");
		
		titleLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_version = (TextView) findViewById(R.id.tv_version);
		// Any exception while reading the version name is printed, and the label keeps its text
		// from the layout.
		try {
			tv_version.setText("当前版本: "+GeneralUtils.getVersionName(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
