/*
 * Shows the signed-in coach's home page: profile fields, studio binding state, a list of class
 * reminders and a list of assistance entries, plus four clickable views that open other
 * activities. The view is inflated once and kept in a field, and building it also shows a progress
 * dialog and queues one POST carrying the stored coachUserId. No success listener is given to that
 * request, so the page is filled only when a CoachDataBean reaches the EventBus subscriber
 * onEventMainThread. That subscriber closes the dialog and binds the data. The fragment registers
 * on the bus in onCreateView and unregisters in onDestroy, which also dismisses the dialog, so
 * initView must have run before onDestroy.
 */
package com.dalbevik.coachstudio.coach.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.ChangeStudioActivity;
import com.dalbevik.coachstudio.coach.activity.CoachH5RegisterActivity;
import com.dalbevik.coachstudio.coach.activity.PerfectDataActivity;
import com.dalbevik.coachstudio.coach.activity.PushActivity;
import com.dalbevik.coachstudio.coach.adapter.ClassAlertAdapter;
import com.dalbevik.coachstudio.coach.adapter.ClassSubsidyAdapter;
import com.dalbevik.coachstudio.coach.bean.CoachDataBean;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.MyCacheUtils;
import com.dalbevik.coachstudio.studio.view.CircleImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachFragment extends Fragment implements View.OnClickListener {

	/**
	 * Captured in onAttach and used as the Context for the dialog, toasts, intents and image
	 * loading, so onAttach must run before onCreateView.
	 */
	private Activity activity;
	private RequestQueue requestQueue;
	private SharedPreferences sharedPreferences;
	/**
	 * Read again on every onCreateView with a null default, so a missing preference key puts a
	 * null value into the request map built by getParams.
	 */
	private String userId;
	private View view;
	private LinearLayout message;
	private LinearLayout empty;
	private ListView lvClass;
	private ListView lvSubsidy;
	/**
	 * Replaced as a whole on each CoachDataBean event and handed straight to the adapters, so it
	 * must be non-null when the event arrives.
	 */
	private List<CoachDataBean.ClassReminderEntity> classReminder;
	private List<CoachDataBean.AssistanceEntity> assistance;
	private CoachDataBean.CoachDataEntity coachData;
	private ImageView hongbao;
	/**
	 * Screen size in pixels multiplied by density, set in initView; a 1080-pixel-wide display at
	 * density 3.0 gives 3240.
	 */
	private float widthWindow;
	private float heightWindow;
	private ProgressDialog dialog;
	/**
	 * Content container that the data subscriber makes visible after the dialog is dismissed.
	 */
	private FrameLayout view1;
	private TextView name;
	private TextView gender;
	private TextView height;
	private TextView weight;
	private TextView workYear;
	private TextView address;
	private TextView tv_coach_studio;
	private CircleImageView coachHead;
	private TextView changeStudio;
	private TextView tv_coach_time;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the application class to be MyApplication, which supplies the Volley
		// queue and the preferences that hold coachUserId.
		MyApplication myApplication = (MyApplication) activity
				.getApplicationContext();
		requestQueue = myApplication.getRequestQueue();
		sharedPreferences = myApplication.getSharedPreferences();
		userId = sharedPreferences.getString("coachUserId", null);
		// the view is kept across onCreateView calls, so register only once
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// A later onCreateView returns the same inflated view, so the dialog, the click wiring and
		// the data request in initView happen only the first time.
		if (view == null) {
			initView(inflater, container);
		}
		return view;
	}

	@Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is created in initView, so this relies on the view having been built;
		// unregistering here stops further CoachDataBean events from reaching the retained view
		// fields.
		dialog.dismiss();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.frag_coach, container, false);
		message = (LinearLayout) view.findViewById(R.id.message);
		empty = (LinearLayout) view.findViewById(R.id.empty);
		lvClass = (ListView) view.findViewById(R.id.coach_lv_class);
		lvSubsidy = (ListView) view.findViewById(R.id.coach_lv_subsidy);
		view1 = (FrameLayout) view.findViewById(R.id.view);
		hongbao = (ImageView) view.findViewById(R.id.hongbao);
		// The dialog is shown before the request is queued and stays up until the error listener
		// hides it or the subscriber dismisses it.
		dialog = new ProgressDialog(activity);
		dialog.setMessage("正在加载，请稍后...");
		dialog.show();
		name = (TextView) view.findViewById(R.id.coach_name);
		gender = (TextView) view.findViewById(R.id.coach_gender);
		height = (TextView) view.findViewById(R.id.coach_height);
		weight = (TextView) view.findViewById(R.id.coach_weight);
		workYear = (TextView) view.findViewById(R.id.coach_year);
		address = (TextView) view.findViewById(R.id.coach_address);
		tv_coach_studio = (TextView) view.findViewById(R.id.tv_coach_studio);
		coachHead = (CircleImageView) view.findViewById(R.id.coach_head);
		changeStudio = (TextView) view.findViewById(R.id.change_studio);
		tv_coach_time = (TextView) view.findViewById(R.id.tv_coach_time);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthWindow = dm.widthPixels * dm.density;
		heightWindow = dm.heightPixels * dm.density;

		hongbao.setOnClickListener(this);
		changeStudio.setOnClickListener(this);
		coachHead.setOnClickListener(this);
		message.setOnClickListener(this);
		// The only success path is EventBus: this class has no other handler for a CoachDataBean
		// than onEventMainThread below.
		StringRequest stringRequest = new MyStringReqeust(Method.POST,
				"http://app.coachstudio.example:9089/studioProject/coachOrder/classReminderAndCoachData.html",
				new CoachDataBean(), getParams(),
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT)
								.show();
						// On failure the dialog is only hidden and the page keeps its unfilled
						// views; no retry is queued here.
						dialog.hide();
					}
				});
		requestQueue.add(stringRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Single-entry POST body; userId must already be read in onCreateView, because initView calls
	 * this.
	 */
	private Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		return map;
	}

	@Override
	public void onClick(View v) {
		// Each case matches one of the four views given this listener in initView; any other id
		// does nothing.
		switch (v.getId()) {
		case R.id.message:
			Intent informIntent = new Intent(activity, PushActivity.class);
			informIntent.putExtra("APP_TYPE", Constant.COACH_APP);
			startActivity(informIntent);
			break;
		case R.id.coach_head:
			Intent editInfontent = new Intent(activity, PerfectDataActivity.class);
			// The extra "id" value 2000 is the only difference between this launch and the plain
			// launch of PerfectDataActivity in CoachLoginFragment.
			editInfontent.putExtra("id", 2000);
			startActivity(editInfontent);			
			break;
		case R.id.change_studio:
			Intent changeStudioIntent = new Intent(activity, ChangeStudioActivity.class);
			startActivity(changeStudioIntent);			
			break;
		case R.id.hongbao:			
			Intent intent = new Intent(activity, CoachH5RegisterActivity.class);
			intent.putExtra("id", 100);
			startActivity(intent);
			break;
		}
	}

	@Subscribe
	@SuppressWarnings("deprecation")
	public void onEventMainThread(CoachDataBean coachDataBean) {
		dialog.dismiss();
		view1.setVisibility(View.VISIBLE);
		assistance = coachDataBean.getAssistance();
		classReminder = coachDataBean.getClassReminder();
		coachData = coachDataBean.getCoachData();
		// A non-null gender is the only check made on the profile; every field below is read only
		// inside this block.
		if (coachData.getGender() != null) {
			name.setText(coachData.getNickName());
			// "0" shows 男 and "1" shows 女; any other value leaves the label's previous text in
			// place.
			if (coachData.getGender().equals("0") && coachData.getGender() != null) {
				gender.setText("男");
			} else if (coachData.getGender().equals("1") && coachData.getGender() != null) {
				gender.setText("女");
			}
			// The avatar is loaded through the shared request queue at 160 by 160.
			MyCacheUtils.imageCache(coachData.getHeadImgPath(), requestQueue, coachHead, activity, 160, 160);
			// Values are shown as returned with a unit appended, for example height 175 becomes
			// "175cm".
			height.setText(coachData.getHeight() + "cm");
			weight.setText(coachData.getWeight() + "kg");
			// Null and empty work age both fall back to "0年"; "5" gives "5年".
			if (!"".equals(coachData.getWorkAge()) && coachData.getWorkAge() != null) {
				workYear.setText(coachData.getWorkAge() + "年");
			} else {
				workYear.setText("0年");
			}
			// 0：暂未绑定场馆 1:审核中 2：成功 3：解约中
			if (coachData.getIsChecked().equals("0")) {
				address.setText("暂未绑定场馆，请到设置中绑定场馆");
				tv_coach_studio.setText("暂未绑定场馆，请到设置中绑定场馆");
			} else if (coachData.getIsChecked().equals("1")) {
				address.setText("场馆审核中(" + coachData.getStudioName() + ")");
				tv_coach_studio.setText("场馆审核中(" + coachData.getStudioName() + ")");
			} else if (coachData.getIsChecked().equals("2")) {
				address.setText(coachData.getStudioName());
				tv_coach_studio.setText(coachData.getStudioName());
			} else if (coachData.getIsChecked().equals("3")) {
				address.setText("申请解约审核中(" + coachData.getStudioName() + ")");
				tv_coach_studio.setText("申请解约审核中(" + coachData.getStudioName() + ")");
			}
			tv_coach_time.setText(coachData.getStudioOpentime());
		} else {
			Toast.makeText(activity, "暂未完善信息，请先完善资料", Toast.LENGTH_SHORT).show();
		}

		// The list size is passed as the row count. setEmptyView shows the empty layout in place
		// of the list when there are no reminders.
		ClassAlertAdapter adapter = new ClassAlertAdapter(classReminder, R.layout.item_coach_lv_class,
				activity, classReminder.size(), requestQueue);
		lvClass.setAdapter(adapter);
		lvClass.setEmptyView(empty);
		lvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			private CoachDataBean.ClassReminderEntity classReminderEntity;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}

		});
		
		// The assistance list gets no empty view, so an empty list simply shows no rows.
		ClassSubsidyAdapter adapter1 = new ClassSubsidyAdapter(assistance, R.layout.item_coach_lv_subsidy,
				activity, assistance.size());
		lvSubsidy.setAdapter(adapter1);
	}


}
