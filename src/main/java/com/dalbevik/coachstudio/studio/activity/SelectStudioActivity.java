/*
 * Lets a signed-in user pick a studio from a list that a POST request returns, then opens the next
 * screen for the tapped studio. onCreate checks the stored userId, subscribes to EventBus and
 * calls initView, which shows a loading dialog and queues the request with the stored phone
 * number. The list is built when a SelectStudioBean event reaches onEventMainThread. The int extra
 * "id", kept in flow, decides which activity a tap opens and which extras it gets.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.PushActivity;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.adapter.MyBaseAdapter;
import com.dalbevik.coachstudio.studio.adapter.MyViewHolder;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.SelectStudioBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectStudioActivity extends BaseActivity {
	
	/***用于调用volley**/
	  //请求队列
	  private RequestQueue requestQueue;  
	  /*SharedPreferences*/
	  private SharedPreferences sharedPreferences;
	  private ProgressDialog progressDialog;
	  /**场馆列表*/ 
	 private ListView studioList;
	 /**
	  * Holds the list from the latest event. The adapter and the click listener both index into it
	  * by position, so it must match what the adapter shows.
	  */
	 private List<SelectStudioBean.FindStudioEntity> findStudio;
	 private String userId;
	 private String phoneNum;
	 /**id*/
	 private int flow;
	 /**
	  * Set only when flow is 300; otherwise it stays null.
	  */
	 private String studioId;
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_studio);
		MyApplication myApplication = (MyApplication) getApplicationContext();
		requestQueue = myApplication.getRequestQueue();
		sharedPreferences = myApplication.getSharedPreferences();
		userId = sharedPreferences.getString("userId", null);
		// A missing or empty userId sends the user to LoginActivity and closes this screen before
		// anything is loaded.
		if("".equals(userId)||userId==null){
			 Intent intent = new Intent(this,LoginActivity.class);
			 startActivity(intent);
			 finish();
			 return;
		}
		myApplication.addActivity(this);
		// Subscribing before initView queues the request means the subscriber is already in place
		// when the result event is posted.
		EventBus.getDefault().register(this);
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	private void initView() {
		 
		studioList = (ListView) findViewById(R.id.studio_list);
         View titleLayout = findViewById(R.id.studio_title_layout);
		TextView title = (TextView) titleLayout.findViewById(R.id.title);
		title.setText("选择场馆");
		
		
		titleLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens EntryActivity without calling finish, so this screen stays on the back
				// stack.
				Intent intent = new Intent(SelectStudioActivity.this,EntryActivity.class);
		    	 startActivity(intent);
			}
		});
		
		// The dialog is shown before the request and is dismissed only in onEventMainThread.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		progressDialog.show();
		Intent intent = this.getIntent();
        // The default 10000 matches none of 100, 200 or 300, so taps on list items do nothing
        // unless the caller passes one of those ids.
        flow = intent.getIntExtra("id",10000);
		if(flow == 300){
			studioId = intent.getStringExtra("studioId");
		}
	    // Must be read before getStudioListParams runs on the next line; it is null if no phone
	    // number was ever stored.
	    phoneNum = sharedPreferences.getString("phoneNum", null);
	    // The body holds superTel, the stored phone number.
	    StringRequest studioRequest = new MyStringReqeust(Request.Method.POST, "http://api.coachstudio.example:9089/appProject/studioRegAction/studioInfomation.html", new SelectStudioBean(), getStudioListParams(), this);
	    requestQueue.add(studioRequest);
	}
	/**
	 * Builds a new map on each call with a single entry.
	 */
	private Map<String, String> getStudioListParams() {
		Map<String, String> p = new HashMap<String,String>();
		p.put("superTel",phoneNum);
		return p;
	}
	
	/**
	 * Only a view with id message2 does anything: it opens PushActivity tagged as the studio app.
	 * Any other id is ignored.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.message2:
			Intent intent = new Intent(this,PushActivity.class);
			intent.putExtra("APP_TYPE", Constant.STUDIO_APP);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	@Subscribe
	public void onEventMainThread(SelectStudioBean selectStudioBean){
		
		// Each event replaces findStudio and installs a new adapter and item listener.
		progressDialog.dismiss();
		
		findStudio = selectStudioBean.getFindStudio();
		MyBaseAdapter<SelectStudioBean.FindStudioEntity> myBaseAdapter = new MyBaseAdapter<SelectStudioBean.FindStudioEntity>(findStudio,
				R.layout.item_studio_layout, this, findStudio.size()) {
			private SelectStudioBean.FindStudioEntity findStudioEntity;
			@Override
			protected void fileData(MyViewHolder holder, int position) {
				findStudioEntity = findStudio.get(position);
				TextView textView = (TextView) holder.findView(R.id.studio_name);
				textView.setText(findStudioEntity.getStudioName());
				
			}
		};
		studioList.setAdapter(myBaseAdapter);
		studioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			private SelectStudioBean.FindStudioEntity findStudioEntity;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				findStudioEntity = findStudio.get(position);
				// The first tap in flow 100 switches flow to 200. Later taps on this screen then
				// open MainActivity with id 200 instead of PerfectDataActivity.
				if (flow == 100) {
					flow = 200;
					Intent intent = new Intent(SelectStudioActivity.this, PerfectDataActivity.class);
					intent.putExtra("studioId", findStudioEntity.getStudioId());
					startActivity(intent);
				} else if (flow ==200) {
					Intent intent = new Intent(SelectStudioActivity.this, MainActivity.class);
					intent.putExtra("id", 200);
					intent.putExtra("studioId", findStudioEntity.getStudioId());
					startActivity(intent); 
				} else if (flow == 300) {
					Intent intent = new Intent(SelectStudioActivity.this, MainActivity.class);
					intent.putExtra("id", 300);
					intent.putExtra("studioId", findStudioEntity.getStudioId());
					startActivity(intent);
				}
			}
		});
		
	}
	

}
