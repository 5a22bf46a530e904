/*
 * Collects a feedback text and a mobile number and posts them to one of two server endpoints,
 * chosen by the APP_TYPE intent extra. onCreate reads that extra and the studio id, and initView
 * picks the stored user id key for the same app type. onClick validates the input, shows the
 * progress dialog and queues a POST whose body comes from getFeedBackParams. Replies arrive as
 * BaseBean events on onEventMainThread, which closes the dialog, shows the server message and
 * opens the matching settings screen when the status reports success.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.CoachSetActivity;
import com.dalbevik.coachstudio.coach.bean.CoachFeedBackBean;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.bean.FeedBackBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.PhoneNoUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {

    /**
     * Read once in onCreate and -1000 when the extra is absent. That value matches neither app
     * constant, so userId stays null, getFeedBackParams returns an empty map and a submit that
     * passes validation queues no request and shows no dialog.
     */
    private int appType;
    /**
     * Sent only in the studio request body; null if the intent lacks the extra.
     */
    private String studioId;
    private EventBus eventBus;
    private RequestQueue requestQueue;
    private SharedPreferences sharedPreferences;
    /**
     * Set in initView from the preference key for the current app type; sent only with coach
     * feedback.
     */
    private String userId;
    /**
     * First entry of the most recent coach reply, set in onEventMainThread.
     */
    private CoachFeedBackBean.CoachSuggestionEntity coachSuggestionEntity;
    private FeedBackBean.StudiosuggestionEntity studiosuggestionEntity;

    private ProgressDialog dialog;
    private EditText feedBackContent;
    private EditText feedBackPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        sharedPreferences = myApplication.getSharedPreferences();
        appType = getIntent().getIntExtra("APP_TYPE", -1000);
        studioId = getIntent().getStringExtra("studioId");
        eventBus = EventBus.getDefault();
        // While registered, any BaseBean posted on the default bus reaches onEventMainThread;
        // onDestroy unregisters so the bus drops its reference to this activity.
        eventBus.register(this);
        myApplication.addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    private void initView() {
        View titleLayout = findViewById(R.id.feedback_title_layout);
        TextView title = (TextView) titleLayout.findViewById(R.id.title);
        title.setText("意见反馈");
        feedBackContent = (EditText) findViewById(R.id.feedback_content);
        feedBackPhone = (EditText) findViewById(R.id.feedback_phone);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        // 4000: coach app, 4001: studio app
        switch (appType) {
            case Constant.COACH_APP:
                // Coach and studio keep the logged-in id under different keys; a missing key
                // yields null, which is then put into the coach request as is.
                userId = sharedPreferences.getString("coachUserId", null);
                break;
            case Constant.STUDIO_APP:
                userId = sharedPreferences.getString("userId", null);
                break;
        }
    }

    /**
     * Field names differ by app: coach sends userId and suggestionContext, studio sends studioId
     * and context, and both send mobilePhoneNo. The text is read at call time, so it holds what
     * onClick has just validated.
     */
    private Map<String, String> getFeedBackParams() {
        Map<String, String> params = new HashMap<String, String>();
        switch (appType) {
            case Constant.COACH_APP:
                params.put("userId", userId);
                params.put("suggestionContext", feedBackContent.getText().toString());
                params.put("mobilePhoneNo", feedBackPhone.getText().toString());
                break;
            case Constant.STUDIO_APP:
                params.put("studioId", studioId);
                params.put("context", feedBackContent.getText().toString());
                params.put("mobilePhoneNo", feedBackPhone.getText().toString());
                break;
        }
        return params;
    }


    /**
     * Checks run in order: content present, phone present, phone format. The first failure shows a
     * toast and returns before the dialog opens, so nothing is queued.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_feed:
                if (TextUtils.isEmpty(feedBackContent.getText().toString())) {
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(feedBackPhone.getText().toString())) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PhoneNoUtil.isMobileNO(feedBackPhone.getText().toString())) {
                    Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (appType) {
                    case Constant.COACH_APP:
                        // Shown before queuing; only the error listener below or onEventMainThread
                        // dismisses it.
                        dialog.show();
                        // The empty CoachFeedBackBean is the same type onEventMainThread tests for
                        // in its coach branch.
                        StringRequest coachRequest = new MyStringReqeust(Request.Method.POST,
                                "http://app.studio-host.example:9089/studioProject/install/coachSuggestion.html",
                                new CoachFeedBackBean(),
                                getFeedBackParams(), new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Toast.makeText(FeedBackActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                        requestQueue.add(coachRequest);
                        break;
                    case Constant.STUDIO_APP:
                        dialog.show();
                        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST,
                                "http://app.studio-host.example:9089/studioProject/leagueAction/suggestion.html",
                                new FeedBackBean(),
                                getFeedBackParams(), new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Toast.makeText(FeedBackActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                        requestQueue.add(stringRequest);
                        break;
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * The dialog is dismissed for every BaseBean delivered, then the runtime type picks a branch;
     * other BaseBean subtypes only close the dialog. Only the first list entry is read, so each
     * reply must carry at least one; an empty list throws IndexOutOfBoundsException.
     */
    @Subscribe
    public void onEventMainThread(BaseBean bean) {
        dialog.dismiss();
        if (bean instanceof CoachFeedBackBean) {
            CoachFeedBackBean coachFeedBackBean = (CoachFeedBackBean) bean;
            coachSuggestionEntity = coachFeedBackBean.getCoachSuggestion().get(0);
            // Prefixing an empty string turns a null message into the text "null" rather than
            // passing null to the toast.
            Toast.makeText(this, "" + coachSuggestionEntity.getMessage(), Toast.LENGTH_SHORT).show();
            // Coach status is an int; 0 opens CoachSetActivity, any other value leaves the user on
            // this screen.
            if (coachSuggestionEntity.getStatus() == 0) {
                Intent intent = new Intent(this, CoachSetActivity.class);
                startActivity(intent);
            }
        } else if (bean instanceof FeedBackBean) {
            FeedBackBean feedBackBean = (FeedBackBean) bean;
            studiosuggestionEntity = feedBackBean.getStudiosuggestion().get(0);
            Toast.makeText(this, "" + studiosuggestionEntity.getMessage(), Toast.LENGTH_SHORT).show();
            // Studio status is a String compared with "0"; a null status throws
            // NullPointerException here.
            if (studiosuggestionEntity.getStatus().equals("0")) {
                Intent intent = new Intent(this, SetActivity.class);
                startActivity(intent);
            }
        }
    }

}
