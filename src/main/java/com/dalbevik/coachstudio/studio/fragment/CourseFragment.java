/*
 * Shows a studio's league courses in an expandable list, and offers a button that opens
 * ReleaseCourseActivity for the same studio. Each onResume shows a progress dialog and queues a
 * request for the studio's courses on the application's shared Volley queue. Results arrive as
 * CoursesBean events on the default EventBus, handled on the main thread, where the dialog is
 * closed and a new adapter is set. The fragment registers with the bus in onCreateView and
 * unregisters in onDestroyView. It keeps one inflated view for its whole life and re-attaches that
 * view each time.
 */
package com.dalbevik.coachstudio.studio.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.activity.ReleaseCourseActivity;
import com.dalbevik.coachstudio.studio.adapter.MyExpandleListViewAdapter;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.CoursesBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class CourseFragment extends Fragment {
	private Activity activity;
	private ProgressDialog dialog;
	private ExpandableListView myListView;
	private Button addNewCourse;
	private String studioId;
	private TextView noCourse;
	private ScrollView scrollView;
	private RequestQueue requestQueue;
	private List<CoursesBean.FindleagueEntity> findleague;
	/**
	 * Cached layout root. It stays non-null after the first inflate, so later onCreateView calls
	 * return it again instead of inflating a new layout.
	 */
	private View view=null;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyApplication myApplication=(MyApplication)activity.getApplicationContext();
		requestQueue=myApplication.getRequestQueue();
		// Registration here is paired with unregister in onDestroyView. The pairing matters
		// because greenrobot EventBus rejects registering a subscriber that is already registered.
		EventBus.getDefault().register(this);
		if (view==null){
			initView(inflater,container);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		if (view!=null){
			// The cached view must be detached from its old container here. Otherwise, when
			// onCreateView returns it again, it would still have a parent and could not be added
			// to the new container.
			ViewGroup viewGroup=(ViewGroup)view.getParent();
			viewGroup.removeView(view);
		}

	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_course, container, false);
		noCourse = (TextView) view.findViewById(R.id.no_course);
		myListView=(ExpandableListView)view.findViewById(R.id.course_list);
		addNewCourse=(Button)view.findViewById(R.id.add_new_course);
		scrollView=(ScrollView)view.findViewById(R.id.scroll2);
		dialog=new ProgressDialog(activity);
		dialog.setMessage("正在加载...");
		// The fragment must be created with an arguments Bundle. getArguments() returning null
		// would throw here, and a missing "studioId" key leaves studioId null, which is then used
		// in the request URL and in the button's Intent.
		studioId=getArguments().getString("studioId");

		addNewCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加额外信息studioId
                Intent intent = new Intent(activity, ReleaseCourseActivity.class);
                intent.putExtra("studioId", studioId);
                // Sends the studio id plus a fixed id extra of 100, which ReleaseCourseActivity
                // reads.
                intent.putExtra("id",100);
                startActivity(intent);
            }
        });
	}

	@Override
	public void onResume() {
		super.onResume();
		// The dialog is shown on every resume and closed either by the error listener or by the
		// CoursesBean event handler.
		dialog.show();
		// A fresh request is queued on every resume, so returning from ReleaseCourseActivity
		// reloads the list with any newly added course.
		StringRequest stringRequest = new MyStringReqeust(String.format("http://app.example:9089/venueProject/leagueAction/findbyIdAllleagueCourse.html?studioId=%s",studioId), new CoursesBean(), new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				// dismiss() keeps the dialog instance too, so the next onResume can show() it again.
				dialog.dismiss();
			}
		});
		requestQueue.add(stringRequest);
	}

	@Subscribe
	public void onEventMainThread(CoursesBean bean){
		dialog.dismiss();
		scrollView.setVisibility(View.VISIBLE);
		findleague = bean.getFindleague();
		// A new adapter is built for each result rather than updating the old one. It is given the
		// league list, the whole bean and the studio id.
		MyExpandleListViewAdapter myExpandleListViewAdapter = new MyExpandleListViewAdapter(activity, findleague,bean,studioId);
		myListView.setAdapter(myExpandleListViewAdapter);
		// setEmptyView makes the list show the no_course text instead of itself when the adapter
		// has no items, for example when the bean's league list is empty.
		myListView.setEmptyView(noCourse);
	}

}
