/*
 * Shows the list of system notifications. onCreate registers the activity on the default EventBus,
 * and initView shows a progress dialog and posts a POST request whose parameters depend on the
 * appType intent extra. JpushBean events arrive in onEventMainThread, which dismisses the dialog,
 * toasts the server message and, when status is "0", binds the entries to the pull-to-refresh
 * list. A pull from the top clears the list and posts the same request again, and each later event
 * rebuilds the adapter and listeners. Tapping a row that carries a URL opens it in
 * CoachH5RegisterActivity.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.JpushBean;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.adapter.MyBaseAdapter;
import com.dalbevik.coachstudio.studio.adapter.MyViewHolder;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessageActivity extends BaseActivity {

    private PullToRefreshListView messageList;
    private RequestQueue requestQueue;
    /**
     * Entries from the latest successful event; the adapter, the refresh listener and the click
     * listener all read this same list, and each new event replaces it.
     */
    private List<JpushBean.JpushEntity> jpush;
    private ProgressDialog dialog;
    private RelativeLayout no_inform;
    /**
     * Read from the intent in initView with -10000 as the default; getParams_2 maps it to the
     * jpushtype parameter.
     */
    private int appType;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        myApplication.addActivity(this);
        // Registration lets onEventMainThread receive JpushBean events, and onDestroy unregisters
        // so a destroyed activity gets no more of them.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onClick(View view) {
        finish();
    }

    private void initView() {
        appType = getIntent().getIntExtra("appType", -10000);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        TextView textView = (TextView) findViewById(R.id.message_layout).findViewById(R.id.title);
        textView.setText("系统通知");
        messageList = (PullToRefreshListView) findViewById(R.id.message_list);
        // Only pulling down from the top of the list starts a refresh.
        messageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        no_inform = (RelativeLayout) findViewById(R.id.no_inform);
        // Shown before the request is queued; the error listener and onEventMainThread both
        // dismiss it.
        dialog.show();
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.fitness.example:9089/appProject/checklogin/returnJpushInfo.html", new JpushBean(), getParams_2(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PushMessageActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        // The initial request waits up to 10000 ms per attempt, with Volley's default retry count
        // and backoff multiplier; the refresh request does not set this policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Studio app sends jpushtype 2 and coach app sends 3; any other appType, including the -10000
     * default, gives an empty map.
     */
    private Map<String, String> getParams_2() {
        Map<String, String> params = new HashMap<String, String>();
        if (appType == Constant.STUDIO_APP) {
            params.put("jpushtype", "2");
        } else if (appType == Constant.COACH_APP) {
            params.put("jpushtype", "3");
        }
        return params;
    }

    @Subscribe
    public void onEventMainThread(JpushBean message) {
        dialog.dismiss();
        // Ends the pull animation when this event follows a refresh; the same handler also serves
        // the first load.
        messageList.onRefreshComplete();
        // Status and message both come from the first entry of info, so info must hold at least
        // one entry.
        status = message.getInfo().get(0).getStatus();
        // Appending an empty string makes the toast text a String even when the message is null,
        // which then reads "null".
        Toast.makeText(PushMessageActivity.this, message.getInfo().get(0).getMessage() + "", Toast.LENGTH_SHORT).show();
        // Any status other than "0" only shows the toast and leaves the current list and listeners
        // as they were.
        if ("0".equals(status)) {
            jpush = message.getJpush();
            // A new adapter is built on each successful event; it fills the content, remarks, time
            // and title views of item_message_layout from each entry.
            final MyBaseAdapter<JpushBean.JpushEntity> myBaseAdapter = new MyBaseAdapter<JpushBean.JpushEntity>(jpush, R.layout.item_message_layout, PushMessageActivity.this) {
                private JpushBean.JpushEntity jpushEntity;

                @Override
                protected void fileData(final MyViewHolder holder, int position) {
                    jpushEntity = jpush.get(position);
                    TextView info = (TextView) holder.findView(R.id.inform_content);
                    info.setText(jpushEntity.getContent());

                    TextView marks = (TextView) holder.findView(R.id.inform_marks);
                    marks.setText(jpushEntity.getRemarks());

                    TextView inform_time = (TextView) holder.findView(R.id.inform_time);
                    inform_time.setText(jpushEntity.getTime());

                    TextView inform_title = (TextView) holder.findView(R.id.inform_title);
                    inform_title.setText(jpushEntity.getTitle());
                }
            };
            messageList.setAdapter(myBaseAdapter);
            // no_inform is shown in place of the list whenever the adapter has no rows.
            messageList.setEmptyView(no_inform);
            messageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                    // Clearing and notifying empties the list at once while the new request runs;
                    // the reply's event then installs a fresh list and adapter.
                    jpush.clear();
                    myBaseAdapter.notifyDataSetChanged();
                    StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.fitness.example:9089/appProject/checklogin/returnJpushInfo.html", new JpushBean(), getParams_2(), PushMessageActivity.this);
                    requestQueue.add(stringRequest);
                }
            });
            messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private JpushBean.JpushEntity jpushEntity;

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // the list has a refresh header, so item positions start at 1
                    jpushEntity = jpush.get(i - 1);
                    // Rows without a URL do nothing on tap.
                    if (jpushEntity.getUrl() != null) {
                        Intent intent = new Intent(PushMessageActivity.this, CoachH5RegisterActivity.class);
                        intent.putExtra("id", 300);
                        intent.putExtra("url", jpushEntity.getUrl());
                        startActivity(intent);
                    }
                }
            });
        }
    }

}
