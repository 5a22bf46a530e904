/*
 * Registers a coach account in two steps: it first requests a verification code for the entered
 * phone number, then posts the phone number, code and password. Both requests go through the
 * application's shared Volley queue. Their replies arrive as BaseBean events in onEventMainThread,
 * which tells them apart by bean type, the same bean type each request is built with. A successful
 * code reply stores verifyCode, and the register button compares the typed code against it, so
 * registration can only pass once a code reply has arrived. A successful registration saves the
 * user id and password to the shared preferences and opens PerfectDataActivity.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.CoachRegisterBean;
import com.dalbevik.coachstudio.coach.bean.CoachRegisterVerifyCodeBean;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.PhoneNoUtil;
import com.dalbevik.coachstudio.studio.utils.TimeCount;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class CoachRegisterActivity extends BaseActivity {
       /**
        * Shared preferences and editor come from the application; the editor is used only to save
        * the coach id and password after a successful registration.
        */
       private SharedPreferences sharedPreferences;
       private SharedPreferences.Editor edit;
       private RequestQueue requestQueue;
       private EditText phoneNum;
    private EditText vertifa;
    private EditText sPwd;
    private EditText rePwd;
    private Button getVer;
    private TimeCount timeCount;
    private CheckBox agreeBox;
    private ProgressDialog dialog;
    /**
     * Null until a verification reply with status 1 arrives; until then the code check on register
     * always fails, because equals(null) is false for any typed text.
     */
    private String verifyCode;
    private CoachRegisterVerifyCodeBean.VerfiyEntity verfiyEntity;
    private CoachRegisterBean.RegisterEntity registerEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        sharedPreferences = myApplication.getSharedPreferences();
        edit = sharedPreferences.edit();
        myApplication.addActivity(this);
        // Registration here is what lets onEventMainThread receive the request replies; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering replies to a destroyed activity and from
        // keeping a reference to it.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        //初始化title
        View in_title = findViewById(R.id.in_title);
        TextView title = (TextView) in_title.findViewById(R.id.title);
        title.setText("教练注册");
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        vertifa = (EditText) findViewById(R.id.ver);
        sPwd = (EditText) findViewById(R.id.s_pwd);
        rePwd = (EditText) findViewById(R.id.re_pwd);
        agreeBox = (CheckBox) findViewById(R.id.agree_box);
        getVer = (Button) findViewById(R.id.getVer);
        // 60000 ms total with a 1000 ms tick, bound to the get-code button; it is started only
        // after a successful code reply, so a failed request leaves the button usable.
        timeCount = new TimeCount(60000L, 1000L, getVer);
        phoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
    }

    /**
     * Id 100 builds the code-request body (phone only), and id 200 builds the register body with
     * the stored server code and a fixed status of "0". Any other id yields an empty map.
     */
    private Map<String, String> getParams(int id) {
        Map<String, String> map = new HashMap<String, String>();
        switch (id) {
            case 100:
                map.put("mobilePhoneNo", phoneNum.getText().toString());
                break;
            case 200:
                map.put("mobilePhoneNo", phoneNum.getText().toString());
                map.put("verifyCode", verifyCode);
                map.put("password", sPwd.getText().toString());
                map.put("status", "0");
                break;
        }
        return map;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getVer:
                // The phone number is checked first for emptiness and then for format; each break
                // ends this case without sending anything.
                if (TextUtils.isEmpty(phoneNum.getText().toString())) {
                    Toast.makeText(CoachRegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!PhoneNoUtil.isMobileNO(phoneNum.getText().toString())) {
                    Toast.makeText(CoachRegisterActivity.this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The progress dialog is dismissed either by the error listener below or by
                // onEventMainThread when a reply arrives.
                dialog.show();
                StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.studio.example:9089/project/loginRegister/getCoachverificationCode.html", new CoachRegisterVerifyCodeBean(), getParams(100), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(CoachRegisterActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                requestQueue.add(stringRequest);
                break;
            case R.id.register:
                // All four fields must be non-empty; after that, the checks run in order (phone
                // format, code, password format, password match, agreement) and only the first
                // failure is reported.
                if (!TextUtils.isEmpty(phoneNum.getText().toString()) && !TextUtils.isEmpty(vertifa.getText().toString())
                        && !TextUtils.isEmpty(sPwd.getText().toString()) && !TextUtils.isEmpty(rePwd.getText().toString())) {
                    if (!PhoneNoUtil.isMobileNO(phoneNum.getText().toString())) {
                        Toast.makeText(CoachRegisterActivity.this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The typed code is compared locally with the code from the last successful
                    // reply, not sent for checking on its own.
                    if (!vertifa.getText().toString().equals(verifyCode)) {
                        Toast.makeText(CoachRegisterActivity.this, "验证码输入错误，请确认", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (!PhoneNoUtil.isSecret(sPwd.getText().toString())) {
                        Toast.makeText(CoachRegisterActivity.this, "密码格式不正确,请输入6-16位字母和数字组合", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (!sPwd.getText().toString().equals(rePwd.getText().toString())) {
                        Toast.makeText(CoachRegisterActivity.this, "两次输入密码不同", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(!agreeBox.isChecked()){
                        Toast.makeText(CoachRegisterActivity.this,"未同意注册协议",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    dialog.show();
                    StringRequest registerRequest = new MyStringReqeust(Request.Method.POST, "http://app.studio.example:9089/project/loginRegister/coachRegister.html", new CoachRegisterBean(), getParams(200), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(CoachRegisterActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    requestQueue.add(registerRequest);
                } else {
                    Toast.makeText(CoachRegisterActivity.this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the registration agreement page, passing id 200 as an extra.
            case R.id.xieyi:
                Intent intent = new Intent(this,CoachH5RegisterActivity.class);
                intent.putExtra("id",200);
                startActivity(intent);
                break;
        }
    }


    @Subscribe
    public void onEventMainThread(BaseBean bean) {
        // The dialog is dismissed for every bean, whichever request produced it.
        dialog.dismiss();
        if (bean instanceof CoachRegisterVerifyCodeBean) {
            CoachRegisterVerifyCodeBean vertify = (CoachRegisterVerifyCodeBean) bean;
            // The first entity of the reply list is read, so this expects the list to be
            // non-empty.
            verfiyEntity = vertify.getVerfiy().get(0);
            if (verfiyEntity.getStatus() == 1) {
                timeCount.start();
                Toast.makeText(CoachRegisterActivity.this, "验证码已发送，请查看手机", Toast.LENGTH_SHORT).show();
                verifyCode = verfiyEntity.getVerifyCode();
            } else {
                Toast.makeText(CoachRegisterActivity.this, "" + verfiyEntity.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (bean instanceof CoachRegisterBean) {
            CoachRegisterBean coachRegisterBean = (CoachRegisterBean) bean;
            registerEntity = coachRegisterBean.getRegister().get(0);
            // The server message is shown whatever the status; the following steps run only for
            // status 1.
            Toast.makeText(CoachRegisterActivity.this, "" + registerEntity.getMessage(), Toast.LENGTH_SHORT).show();
            if (registerEntity.getStatus() == 1) {
                // The user id is concatenated with "" so it is stored as a string. commit writes
                // synchronously before the next screen opens.
                edit.putString("coachUserId", "" + registerEntity.getUserId());
                edit.putString("coachPwd", sPwd.getText().toString());
                edit.commit();
                Intent intent = new Intent(CoachRegisterActivity.this, PerfectDataActivity.class);
                intent.putExtra("id", 1000);
                startActivity(intent);
            }
        }
    }

    /**
     * 键盘显示与隐藏
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, the keyboard is hidden when the touch falls outside the focused
        // EditText, and the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * The touch is tested against the view's bounds in window coordinates using strict
     * comparisons, so edges count as outside. Example: an EditText at left 40, top 300, width 600,
     * height 100 gives bottom 400; a touch at y 350 keeps the keyboard, and a touch at y 450 hides
     * it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a non-EditText focus never triggers hiding.
        return false;
    }

}
