/*
 * Resets a password by phone number in three server round trips driven from two buttons. The
 * get-code button validates the number and asks the server whether it is registered; when that
 * reply has status "0", onEventMainThread starts a 60-second TimeCount on the button and requests
 * a verification code, and that reply stores the code in verifyCode. The save button checks the
 * phone, compares the typed code with the stored value, checks that both passwords match and posts
 * the reset; a reply status of "7" opens LoginActivity. dispatchTouchEvent and isShouldHideInput
 * hide the soft keyboard when a touch lands outside the focused EditText.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.bean.FindBackSecretBean;
import com.dalbevik.coachstudio.studio.bean.GetVerBean;
import com.dalbevik.coachstudio.studio.bean.IsRegisterBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.PhoneNoUtil;
import com.dalbevik.coachstudio.studio.utils.TimeCount;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class FindSecretActivity extends BaseActivity {

    private RequestQueue requestQueue;
    private EventBus eventBus;
    private SharedPreferences sharedPreferences;

    private IsRegisterBean.IsregisterEntity isregisterEntity;
    private GetVerBean.ResigerEntity resigerEntity;
    private FindBackSecretBean.FindBackPasswordEntity findBackPasswordEntity;

    private Button getVer;
    private EditText findPhoneNum;
    private EditText findVer;
    private EditText findNewSecret;
    private EditText findReNewSecret;
    private ProgressDialog dialog;
    /**
     * Null until a GetVerBean reply with status "0" arrives; while null, the code check in the
     * save branch always fails because equals(null) is false.
     */
    private String verifyCode;
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_secret);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        sharedPreferences = myApplication.getSharedPreferences();
        eventBus = EventBus.getDefault();
        // Any BaseBean posted while registered reaches onEventMainThread; onDestroy unregisters so
        // the bus no longer holds this activity.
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
        getVer = (Button) findViewById(R.id.find_secret_getVer);
        View titleLayout = findViewById(R.id.find_secret_title);
        TextView titlename = (TextView) titleLayout.findViewById(R.id.title);
        titlename.setText("忘记密码");
        findPhoneNum = (EditText) findViewById(R.id.find_secret_phone);
        findVer = (EditText) findViewById(R.id.find_secret_ver);
        findNewSecret = (EditText) findViewById(R.id.find_secret_new_pwd);
        findReNewSecret = (EditText) findViewById(R.id.find_secret_re_pwd);
        // Runs 60 000 ms in 1 000 ms ticks, so 60 ticks, and is handed getVer; it is started only
        // after a successful registration check, not on the click itself.
        timeCount = new TimeCount(1000 * 60, 1000, getVer);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
    }

    /**
     * num 100 builds the reset body: verifyCode, status "0", password and mobilePhoneNo. Any other
     * value, such as the 1 used for the code request, yields only mobilePhoneNo.
     */
    private Map<String, String> getParams(int num) {
        Map<String, String> params = new HashMap<String, String>();
        if (num == 100) {
            params.put("verifyCode", findVer.getText().toString());
            params.put("status", "0");
            params.put("password", findNewSecret.getText().toString());
        }
        params.put("mobilePhoneNo", findPhoneNum.getText().toString());
        return params;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.find_secret_getVer:
                if (TextUtils.isEmpty(findPhoneNum.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PhoneNoUtil.isMobileNO(findPhoneNum.getText().toString())) {
                    Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.show();
                // The registration check is a GET with the number formatted into the query string;
                // by this point the number has passed isMobileNO.
                StringRequest stringRequest = new MyStringReqeust(String.format(
                        "http://app.studio-host.example:9089/studioProject/userRegisterAction/Isregister.html?mobilePhoneNo=%s",
                        findPhoneNum.getText().toString()),
                        new IsRegisterBean(), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(FindSecretActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                requestQueue.add(stringRequest);
                break;
            // Checks stop at the first failure, in this order: phone present, phone format, code
            // present, code equal to verifyCode, new password present, repeat present, both
            // passwords equal. The code is compared locally with the stored value, so saving
            // before any code reply is refused with the mismatch message.
            case R.id.find_secret_save:
                if (TextUtils.isEmpty(findPhoneNum.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PhoneNoUtil.isMobileNO(findPhoneNum.getText().toString())) {
                    Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(findVer.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!findVer.getText().toString().equals(verifyCode)) {
                    Toast.makeText(this, "验证码错误，请确认", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(findNewSecret.getText().toString())) {
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(findReNewSecret.getText().toString())) {
                    Toast.makeText(this, "重复新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!findNewSecret.getText().toString().equals(findReNewSecret.getText().toString())) {
                    Toast.makeText(this, "两次密码输入不同，请确认", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.show();
                // getParams(100) reads all fields now, after they passed every check above.
                StringRequest findRequest = new MyStringReqeust(Request.Method.POST,
                        "http://app.studio-host.example:9089/studioProject/userRegisterAction/findBackPassword.html",
                        new FindBackSecretBean(),
                        getParams(100), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(FindSecretActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                requestQueue.add(findRequest);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(BaseBean bean) {
        // Closes the dialog for any BaseBean; in the registration branch the follow-up code
        // request is queued without reopening it.
        dialog.dismiss();
        if (bean instanceof IsRegisterBean) {
            IsRegisterBean isRegisterBean = (IsRegisterBean) bean;
            isregisterEntity = isRegisterBean.getIsregister().get(0);
            // Status "0" is the only value that starts the countdown and requests a code; for that
            // request this activity itself is passed as the error listener, unlike the anonymous
            // listeners in onClick.
            if (isregisterEntity.getStatus().equals("0")) {
                /**
                 * 可以获取验证码
                 * 倒计时，延时，或者禁用button
                 */
                timeCount.start();
                //获取验证码
                StringRequest stringRequest = new MyStringReqeust(Request.Method.POST,
                        "http://app.studio-host.example:9089/studioProject/userRegisterAction/createStudioverificationCode.html",
                        new GetVerBean(), getParams(1), this);
                requestQueue.add(stringRequest);
            } else {
                Toast.makeText(this, "" + isregisterEntity.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (bean instanceof GetVerBean) {
            GetVerBean getVerBean = (GetVerBean) bean;
            // Only the first entry is read; an empty list throws IndexOutOfBoundsException.
            resigerEntity = getVerBean.getResiger().get(0);
            if (resigerEntity.getStatus().equals("0")) {
                Toast.makeText(this, "验证码发送成功，请查看短信中验证码"
                        , Toast.LENGTH_SHORT).show();
                // Kept for the comparison in the save branch; a later successful reply overwrites
                // it.
                verifyCode = resigerEntity.getVerifyCode();
            } else {
                /**
                 * 验证码获取失败处理
                 * 暂时未想到
                 */
                Toast.makeText(this, "" + resigerEntity.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (bean instanceof FindBackSecretBean) {
            FindBackSecretBean findBackSecretBean = (FindBackSecretBean) bean;
            findBackPasswordEntity = findBackSecretBean.getFindBackPassword().get(0);
            Toast.makeText(this, "" + findBackPasswordEntity.getMessage(),
                    Toast.LENGTH_SHORT).show();
            // Only status "7" leads to the login screen; any other status leaves the user here
            // with the server message shown.
            if (findBackPasswordEntity.getStatus().equals("7")) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean result;

        // Hiding is decided once per gesture, on ACTION_DOWN, using the view that held focus
        // before this touch is dispatched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            // isShouldHideInput returns false for a null focus, so v is non-null whenever
            // getWindowToken is called.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm =
                        (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {

                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                }
            }

            // The down event still goes through normal dispatch, so the touched view receives it
            // after the keyboard is hidden.
            result = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go straight to the window and then to onTouchEvent, the same two steps
            // the framework Activity.dispatchTouchEvent takes apart from its ACTION_DOWN
            // user-interaction callback.
            result = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }

        return result;

    }

    /**
     * 根据EditText所在坐标和点击坐标相对比较，判断是否隐藏键盘，因为当点击EditText时则不能隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        // Only a focused EditText can ask for hiding; null or any other view falls through to
        // return false.
        if (v != null && (v instanceof EditText)) {

            // getLocationInWindow fills window coordinates, the same frame as this activity-level
            // event's getX and getY.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);

            int left = leftTop[0];

            int top = leftTop[1];

            int bottom = top + v.getHeight();

            int right = left + v.getWidth();

            // Bounds are strict, so a touch exactly on an edge counts as outside. Example: a box
            // at left 40, top 200, 300 wide and 50 high gives right 340 and bottom 250; a touch at
            // (100, 220) returns false and keeps the keyboard, while one at (100, 300) returns
            // true.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {

                // 点击的是输入框区域，保留点击EditText的事件

                return false;

            } else {

                return true;

            }

        }

        return false;

    }


}
