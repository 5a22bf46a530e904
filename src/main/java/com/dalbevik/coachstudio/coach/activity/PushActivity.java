/*
 * Shows a push message list that holds one placeholder row dated today, and records in shared
 * preferences which app, coach or studio, opened it. A tap on the row opens PushMessageActivity
 * with the same app type. onClick leaves by opening EntryActivity when the launching id is 4001
 * and by finishing in every other case.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.activity.EntryActivity;
import com.dalbevik.coachstudio.studio.adapter.MyBaseAdapter;
import com.dalbevik.coachstudio.studio.adapter.MyViewHolder;
import com.dalbevik.coachstudio.studio.application.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PushActivity extends BaseActivity {
	private PullToRefreshListView formList;// 推送消息Listview
	private List<String> list = new ArrayList<>();// 模拟数据，用于显示消息
	private RelativeLayout no_inform;// 无推送消息提示布局
	private RequestQueue requestQueue;// 请求队列
	/**
	 * Filled once in initView from the calendar and the launching intent.
	 */
	private int year, month, day, appType, id;// 当前年，月，日，教练、会员端类型，来源页面标识
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		MyApplication myApplication = (MyApplication) getApplicationContext();
		requestQueue = myApplication.getRequestQueue();
		edit = myApplication.getSharedPreferences().edit();
		myApplication.addActivity(this);
		initView();
	}

	// 初始化
	private void initView() {
		formList = (PullToRefreshListView) findViewById(R.id.inform);
		no_inform = (RelativeLayout) findViewById(R.id.no_inform);
		View view = findViewById(R.id.inform_layout);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("消息");
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so the date text adds 1: March is 2 here and shown as "3".
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// The defaults -1999 and -10000 are the values used when the extras are missing; an
		// appType matching neither case writes no flag, though commit still runs.
		appType = getIntent().getIntExtra("APP_TYPE", -1999);
		id = getIntent().getIntExtra("id", -10000);
		switch (appType) {
			case Constant.COACH_APP:
				edit.putBoolean("coach", true);
				break;
			case Constant.STUDIO_APP:
				edit.putBoolean("studio", true);
				break;
			default:
				break;
		}
		// commit writes the flags synchronously before the list is built.
		edit.commit();
		formList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 测试数据
		for (int i = 0; i < 1; i++) {
			// One placeholder row, so the list is never empty and the empty view does not show.
			list.add("测试");
		}
		MyBaseAdapter<String> myBaseAdapter = new MyBaseAdapter<String>(list,
				R.layout.item_inform_layout, this) {
			// Every row shows the same date, today's, whatever its position.
			@Override
			protected void fileData(MyViewHolder myViewHolder, int position) {
				((TextView) myViewHolder.findView(R.id.inform_date)).setText(
						year + "-" + (month + 1) + "-" + day);
			}
		};
		formList.setAdapter(myBaseAdapter);
		formList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(PushActivity.this,
						PushMessageActivity.class);
				// Passes on the app type read from the APP_TYPE extra.
				intent.putExtra("appType", appType);
				startActivity(intent);
			}
		});
		formList.setEmptyView(no_inform);
	}

	/**
	 * Takes a View so it can act as a click handler, but it ignores which view was clicked and
	 * branches only on the launching id.
	 */
	public void onClick(View v) {
		switch (id) {
			case 4001:
				Intent intent = new Intent(this, EntryActivity.class);
				startActivity(intent);
				break;
			default:
				finish();
				break;
		}
	}
}
