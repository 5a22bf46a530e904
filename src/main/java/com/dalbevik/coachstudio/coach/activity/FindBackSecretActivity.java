/*
 * Lets a coach reset a forgotten password in two server round trips that share one progress
 * dialog. Tapping the get-code button checks the phone number and posts it. A FindPasswordBean
 * reply then starts the countdown and stores the userId and verifyCode it carries. Tapping save
 * checks the phone, the typed code against that stored code, and the two password fields, then
 * posts them with the stored userId. A SaveNewSecretBean reply shows the server message and opens
 * the coach login screen on status 1, and a press outside the focused EditText hides the soft
 * keyboard.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.FindPasswordBean;
import com.dalbevik.coachstudio.coach.bean.SaveNewSecretBean;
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

public class FindBackSecretActivity extends BaseActivity {

    /**
     * Taken from the application object, so both requests go through the app's shared Volley
     * queue.
     */
    private RequestQueue requestQueue;
    private SharedPreferences sharedPreferences;

    private Button getVer;//获取验证码
    private EditText findPhoneNum;//手机号码
    private EditText findVer;//验证码
    private EditText findNewSecret;//新密码
    private EditText findReNewSecret;//重复新密码
    private ProgressDialog dialog;//加载框

    private FindPasswordBean.FindBackPasswordEntity findBackPasswordEntity;
    private SaveNewSecretBean.SaveNewPasswordEntity saveNewPasswordEntity;

    private TimeCount timeCount;
    /**
     * Stays null until a get-code reply with status 1 arrives; since String.equals(null) is false,
     * save is refused with the wrong-code toast until then.
     */
    private String verifyCode;
    /**
     * Holds 0 until a successful get-code reply sets it; it is sent as-is in the save request.
     */
    private int userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_secret);

        MyApplication myApplication= (MyApplication) getApplicationContext();
        requestQueue=myApplication.getRequestQueue();
        sharedPreferences=myApplication.getSharedPreferences();

        myApplication.addActivity(this);

        //注册
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate, so this activity stops receiving
        // BaseBean events once destroyed.
        super.onDestroy();

        //销毁
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // The title TextView sits inside the find_secret_title container, so it is looked up
        // within that view rather than from the activity root.
        TextView title= (TextView) findViewById(R.id.find_secret_title).findViewById(R.id.title);
        title.setText("忘记密码");


        getVer= (Button) findViewById(R.id.find_secret_getVer);
        findPhoneNum= (EditText) findViewById(R.id.find_secret_phone);
        findVer= (EditText) findViewById(R.id.find_secret_ver);
        findNewSecret= (EditText) findViewById(R.id.find_secret_new_pwd);
        findReNewSecret= (EditText) findViewById(R.id.find_secret_re_pwd);

        // 60000 ms in all at 1000 ms steps gives 60 ticks bound to the get-code button; it is
        // started only from a successful get-code reply.
        timeCount=new TimeCount(60000,1000,getVer);//参数2为每隔一秒走一步

        findPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE);//只设置电话号码输入


        // One dialog serves both requests; it is shown before queuing and dismissed by either the
        // error listener or onEventMainThread.
        dialog=new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
    }



    //设置请求参数
    private Map<String, String> getParams(int tag) {
        // Tag 100 builds the get-code body with only the phone; tag 200 builds the save body from
        // the phone, the stored verifyCode (equal to the typed one once save checks pass), the new
        // password, a fixed status of 0 and the userId; any other tag yields an empty map.
        Map<String, String> params = new HashMap<>();

        if (tag==100){//发送验证码
            params.put("mobilePhoneNo",findPhoneNum.getText().toString());//获得手机号码
        }else if (tag==200){//保存结果,并返回登录界面
            params.put("mobilePhoneNo",findPhoneNum.getText().toString());//获得手机号码
            params.put("verifyCode",verifyCode);//验证码
            params.put("password",findNewSecret.getText().toString());//获得重置后的密码
            params.put("status","0");
            params.put("userId",userId+"");//用户id
        }

        return params;
    }


    //点击事件处理
    public void onClick(View view) {
        // Each branch checks its fields in order and returns at the first failure with a toast, so
        // no request is queued and the dialog stays hidden.
        switch (view.getId()) {
            case R.id.back://返回键
                finish();
                break;
            case R.id.find_secret_save://完成
                //判断手机号
                if (TextUtils.isEmpty(findPhoneNum.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PhoneNoUtil.isMobileNO(findPhoneNum.getText().toString())) {
                    Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断验证码
                if (TextUtils.isEmpty(findVer.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed code is checked here against the code from the server reply rather
                // than by the save request.
                if (!findVer.getText().toString().equals(verifyCode)) {
                    Toast.makeText(this, "验证码输入错误，请确认重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断两次输入的新密码
                if (TextUtils.isEmpty(findNewSecret.getText().toString())) {
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(findReNewSecret.getText().toString())) {
                    Toast.makeText(this, "重复新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The two passwords must match exactly as typed; no trimming is done.
                if (!findNewSecret.getText().toString().equals(findReNewSecret.getText().toString())) {
                    Toast.makeText(this, "两次密码输入不同，请确认", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.show();

                //通过自定义的MyStringReqeust设置请求方式与参数
                StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.fitness.example:9089/fitnessProject/loginRegister/saveNewPassword.html", new SaveNewSecretBean(), getParams(200), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(FindBackSecretActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

                //将StringRequest对象添加入RequestQueue里面
                requestQueue.add(stringRequest);
                break;
            // Requesting a code needs only a valid phone number; the code and password fields are
            // not checked.
            case R.id.find_secret_getVer://获得验证码请求地址
                //判断手机号
                if (TextUtils.isEmpty(findPhoneNum.getText().toString())) {
                    Toast.makeText(FindBackSecretActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PhoneNoUtil.isMobileNO(findPhoneNum.getText().toString())) {
                    Toast.makeText(FindBackSecretActivity.this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.show();

                //通过自定义的MyStringReqeust设置请求方式与参数
                StringRequest getVerRequest = new MyStringReqeust(Request.Method.POST, "http://app.fitness.example:9089/fitnessProject/loginRegister/findBackStudioCoachPassword.html", new FindPasswordBean(), getParams(100), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(FindBackSecretActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                //将StringRequest对象添加入RequestQueue里面
                requestQueue.add(getVerRequest);
                break;
        }
    }


    //接收解析结果
    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        // Dismissed before any branch, so the dialog closes for either reply type and for any
        // other BaseBean.
        dialog.dismiss();
        if (baseBean instanceof FindPasswordBean) {

            FindPasswordBean findPasswordBean = (FindPasswordBean) baseBean;
            // Only the first entry is read; the list must hold at least one, since get(0) throws
            // on an empty list.
            findBackPasswordEntity = findPasswordBean.getFindBackPassword().get(0);
            // Status 1 starts the 60-second countdown and stores userId and verifyCode for the
            // later save; any other status shows the server message and leaves them unchanged.
            if (findBackPasswordEntity.getStatus() == 1) {//发送成功
                timeCount.start();//开始倒计时
                userId=findBackPasswordEntity.getUserId();//获取用户id
                verifyCode=findBackPasswordEntity.getVerifyCode();//获取验证码
                Toast.makeText(FindBackSecretActivity.this, "验证码已发送，请查收", Toast.LENGTH_SHORT).show();
            }else {//发送失败
                Toast.makeText(FindBackSecretActivity.this, ""+findBackPasswordEntity.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else if (baseBean instanceof SaveNewSecretBean){
            SaveNewSecretBean saveNewSecretBean = (SaveNewSecretBean) baseBean;
            saveNewPasswordEntity = saveNewSecretBean.getSaveNewPassword().get(0);
            // The server message is shown whatever the status; the login screen opens only for
            // status 1, and this activity is not finished.
            Toast.makeText(FindBackSecretActivity.this, ""+saveNewPasswordEntity.getMessage(), Toast.LENGTH_SHORT).show();
            //修改成功后进入登录界面
            if (saveNewPasswordEntity.getStatus()==1){
                Intent intent=new Intent(this,CoachLoginActivity.class);
                startActivity(intent);
            }
        }
    }


    //获取触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press is checked, using the view focused at that moment; the event still goes on
        // to the normal dispatch either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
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
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle. For an EditText at (40,200) sized 300x60, the bounds are x 40..340 and y
     * 200..260. A touch at (100,230) returns false, while (100,300) returns true; the tests are
     * strict, so a touch exactly on an edge such as x=40 counts as outside.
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
        return false;
    }
}
