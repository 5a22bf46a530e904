/*
 * Collects a phone number and password, posts them to the login endpoint through the shared Volley
 * queue, and reacts to the LoginBean result that EventBus delivers. On success it saves the phone
 * number, password, user id and balance to the app's SharedPreferences, opens SelectStudioActivity
 * with id 200, and finishes. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, so events that arrive after destruction are not handled here. A progress dialog
 * covers the time between sending the request and either the error callback or the event.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.LoginBean;
import com.dalbevik.coachstudio.studio.bean.RegisterBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.url.MyUrl;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作室登录
 */
public class LoginActivity extends BaseActivity {
    private RequestQueue requestQueue;
    private SharedPreferences sharedPreferences;
    private EditText phoneNum;
    private EditText pwd;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The application context is cast to MyApplication to reach the shared queue and
        // preferences; the activity is also added to MyApplication's own list, besides its
        // ActivityManager entry from BaseActivity.
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        sharedPreferences = myApplication.getSharedPreferences();
        myApplication.addActivity(this);
        EventBus.getDefault().register(this);
        phoneNum = (EditText) findViewById(R.id.login_phone);
        pwd = (EditText) findViewById(R.id.login_psw);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在登录，请稍后...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; EventBus keeps delivering to this instance
        // until it is unregistered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The form fields are read from the inputs when this is called; the keys are the names the
     * login endpoint receives.
     */
    private Map<String, String> getLoginParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNo", phoneNum.getText().toString());
        params.put("password", pwd.getText().toString());
        return params;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_login:
                // Both fields are checked before the dialog is shown; if either is empty, a toast
                // appears and nothing is sent.
                if (TextUtils.isEmpty(phoneNum.getText().toString()) || TextUtils.isEmpty(pwd.getText().toString())) {
                    Toast.makeText(this, "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.show();
                // No success listener is passed here; success is handled by onEventMainThread. The
                // error listener only closes the dialog and shows the network error text.
                requestQueue.add(new MyStringReqeust(Request.Method.POST, MyUrl.LOGIN, new LoginBean(), getLoginParams(),
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dialog.dismiss();
                                Toast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                            }
                        }));
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_forget_secret:
                startActivity(new Intent(this, FindSecretActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted LoginBean, so showing toasts and
     * starting activities is allowed here.
     */
    @Subscribe
    public void onEventMainThread(LoginBean bean) {
        dialog.dismiss();
        // Only the first entry of the login list is read.
        RegisterBean.ResigerEntity entity = bean.getLogin().get(0);
        // Any status other than "0" counts as failure: the server message is shown and the form
        // stays open for another try.
        if (!entity.getStatus().equals("0")) {
            Toast.makeText(this, "" + entity.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Phone and password are read again from the inputs as they are when the event arrives;
        // commit writes synchronously, so the values are stored before the next screen starts.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("phoneNum", phoneNum.getText().toString());
        edit.putString("pwd", pwd.getText().toString());
        edit.putString("userId", entity.getUserId());
        edit.putString("balance", entity.getAccountbalance());
        edit.commit();
        Intent intent = new Intent(this, SelectStudioActivity.class);
        intent.putExtra("id", 200);
        startActivity(intent);
        // finish removes the login screen, so Back from the studio list does not return here.
        finish();
    }
}
