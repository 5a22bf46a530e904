/*
 * Runs a studio sign-up screen that takes a phone number, an SMS code and a password entered
 * twice. Tapping the code button validates the number and posts it for a comparison check. When
 * that answer's status is "0", a 60-second countdown starts and a second request asks for the
 * code, whose answer stores the expected code in verifyCode. Tapping register checks every field
 * locally, including that the typed code equals verifyCode, then posts the registration. Server
 * answers arrive as BaseBean events in onEventMainThread, which branches on the bean type; on
 * success it saves account details to shared preferences and opens the studio selection screen.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.bean.CompareMobileBean;
import com.dalbevik.coachstudio.studio.bean.GetVerBean;
import com.dalbevik.coachstudio.studio.bean.RegisterBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.PhoneNoUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

    private EditText phoneNum;
    private EditText vertifa;
    private EditText sPwd;
    private EditText rePwd;
    private Button getVer;
    /**
     * Locks the code button while running; it is started only after the number comparison
     * succeeds.
     */
    private TimeCount timeCount;
    private RequestQueue requestQueue;
    private CheckBox checkBox;
    private CompareMobileBean.MobilevoteEntity mobilevoteEntity;
    private GetVerBean.ResigerEntity resigerEntity;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    /**
     * One dialog is shared by all requests: it is shown before the comparison and registration
     * requests and dismissed by their error listeners or by the event handler on any answer.
     */
    private ProgressDialog dialog;
    private RegisterBean.ResigerEntity registerEntity;
    /**
     * Code issued by the server, kept for the register check; it stays null until a code request
     * succeeds.
     */
    private String verifyCode;
    private TextView xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        sharedPreferences = myApplication.getSharedPreferences();
        myApplication.addActivity(this);
        // Must be registered before any request is queued, because answers reach this activity
        // only as events to its subscriber method.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops answers to requests still in flight from being delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.in_title).findViewById(R.id.title)).setText("工作室注册");
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        vertifa = (EditText) findViewById(R.id.ver);
        sPwd = (EditText) findViewById(R.id.s_pwd);
        rePwd = (EditText) findViewById(R.id.re_pwd);
        checkBox = (CheckBox) findViewById(R.id.agree_box);
        getVer = (Button) findViewById(R.id.getVer);
        // 60000 ms total with 1000 ms ticks, so the button label counts down roughly from 59s to
        // 1s before resetting.
        timeCount = new TimeCount(60000,1000);
        phoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
        xieyi = (TextView) findViewById(R.id.xieyi);
        xieyi.setText("《示例工作室使用协议》");
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
    }

    //构造一个map
    private Map<String,String> getParams(int id){
        // The id picks the key set: 100 sends superTel only (comparison), 200 sends mobilePhoneNo
        // (code request), and 300 sends the number, password and stored verifyCode (registration).
        // Any other id yields an empty map.
        Map<String,String> map=new HashMap<String,String>();
        if (id==100){
            map.put("superTel",phoneNum.getText().toString());
        }else if (id==200){
            map.put("mobilePhoneNo",phoneNum.getText().toString());
        }else if (id==300){
            map.put("mobilePhoneNo",phoneNum.getText().toString());
            map.put("password",sPwd.getText().toString());
            // This is the server-issued value, but registration only gets here after the typed
            // code equals it, so both are the same.
            map.put("verifyCode",verifyCode);
        }
        return map;
    }

    //点击事件
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.getVer:
                if (TextUtils.isEmpty(phoneNum.getText().toString())) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PhoneNoUtil.isMobileNO(phoneNum.getText().toString())){
                    Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.show();
                // The number is compared with the server before any code is requested; the answer
                // is handled in the CompareMobileBean branch of onEventMainThread.
                StringRequest stringRequest=new MyStringReqeust (Request.Method.POST, "http://app.studio.example:9089/appProject/studioRegAction/mobileCompare.html", new CompareMobileBean(), getParams(100), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(RegisterActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                requestQueue.add(stringRequest);

                break;
            case R.id.register:
                    // All four fields must be non-empty before any other check runs; the checks
                    // below then run in order and only the first failing one is reported.
                    if (!TextUtils.isEmpty(phoneNum.getText().toString()) && !TextUtils.isEmpty(vertifa.getText().toString()) && !TextUtils.isEmpty(sPwd.getText().toString()) && !TextUtils.isEmpty(rePwd.getText().toString())) {
                        if (!PhoneNoUtil.isMobileNO(phoneNum.getText().toString())){
                            Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                        }else if (!PhoneNoUtil.isSecret(sPwd.getText().toString())){
                            Toast.makeText(this, "密码格式不正确,请输入6-16位字母和数字组合", Toast.LENGTH_SHORT).show();
                        }else if(!sPwd.getText().toString().equals(rePwd.getText().toString())){
                            Toast.makeText(this, "两次输入密码不同", Toast.LENGTH_SHORT).show();
                        }else if(!vertifa.getText().toString().equals(verifyCode)){
                            Toast.makeText(this, "验证码输入错误，请确认验证码", Toast.LENGTH_SHORT).show();
                        }else if(!checkBox.isChecked()){
                            Toast.makeText(this, "未同意注册协议", Toast.LENGTH_SHORT).show();
                        }else {
                            dialog.show();
                            // The answer is handled in the RegisterBean branch of
                            // onEventMainThread.
                            StringRequest stringRequest1=new MyStringReqeust (Request.Method.POST, "http://app.studio.example:9089/appProject/userRegisterAction/registerUser.html", new RegisterBean(), getParams(300), new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(RegisterActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                            requestQueue.add(stringRequest1);

                        }
                    }else {
                        Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.xieyi:
                Intent intent = new Intent(this, H5RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }
    //验证码倒计时
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getVer.setText("获取验证码");
            // Re-enables the button only after the full 60 s have run out.
            getVer.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is cleared on every tick, so the button stays locked for the whole
            // countdown.
            getVer.setClickable(false);
            // Integer division drops the remainder: for example, 42700 ms left shows "42s".
            getVer.setText(millisUntilFinished / 1000 + "s");
        }
    }
    //接受并处理数据
    @Subscribe
    public void onEventMainThread(BaseBean baseBean){
        // Dismissed first for every answer type. When the comparison passes, the code request
        // below is sent after this line, so no dialog is shown during it.
        dialog.dismiss();
        if (baseBean instanceof CompareMobileBean){
            CompareMobileBean compareMobileBean= (CompareMobileBean) baseBean;
            // Only the first entry of the list is read; a status of "0" means the number may be
            // registered.
            mobilevoteEntity = compareMobileBean.getMobilevote().get(0);
            if (mobilevoteEntity.getStatus().equals("0")){
                // The countdown starts as soon as the comparison passes, before the code request
                // has been answered.
                timeCount.start();
                StringRequest stringRequest=new MyStringReqeust(Request.Method.POST,"http://app.studio.example:9089/appProject/userRegisterAction/createStudioverificationCode.html",new GetVerBean(),getParams(200),this);
                requestQueue.add(stringRequest);
            }else {
                Toast.makeText(this, ""+mobilevoteEntity.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else if (baseBean instanceof GetVerBean){
            GetVerBean getVerBean= (GetVerBean) baseBean;
            resigerEntity = getVerBean.getResiger().get(0);
            if (resigerEntity.getStatus().equals("0")){
                Toast.makeText(this, "请求验证码成功，请查看短信中验证码", Toast.LENGTH_SHORT).show();
                // Stored for the code check in the register branch of onClick.
                verifyCode = resigerEntity.getVerifyCode();
            }else {
                Toast.makeText(this, ""+resigerEntity.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else if (baseBean instanceof RegisterBean){
            RegisterBean registerBean= (RegisterBean) baseBean;
            registerEntity = registerBean.getResiger().get(0);
            // The server message is shown whatever the status is, before the success check.
            Toast.makeText(this, ""+registerEntity.getMessage(), Toast.LENGTH_SHORT).show();
            if (registerEntity.getStatus().equals("0")){
                edit = sharedPreferences.edit();
                edit.putString("phoneNum",phoneNum.getText().toString());
                edit.putString("pwd",sPwd.getText().toString());
                edit.putString("userId",registerEntity.getUserId());
                edit.putString("balance",registerEntity.getAccountbalance());
                // commit writes synchronously, so the values are stored before the next screen
                // starts.
                edit.commit();
                Intent intent = new Intent(this, SelectStudioActivity.class);
                intent.putExtra("id",100);//100=注册页面跳到选择工作室——专门做标识用
                startActivity(intent);
            }

        }

    }
    //点击屏幕隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击屏幕,隐藏键盘
        if (ev.getAction()==MotionEvent.ACTION_DOWN){
            // The focused view may be null; isShouldHideInput returns false then, so the token
            // lookup below is never reached with null.
            View v=getCurrentFocus();
            if (isShouldHideInput(v,ev)){
                InputMethodManager imm=(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm!=null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The down event is still dispatched normally after the keyboard is hidden, so the
            // touched view gets its click.
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the usual activity order: the window gets the event first, and
        // onTouchEvent runs only if the window did not consume it.
        if (getWindow().superDispatchTouchEvent(ev)){
            return true;
        }
        return onTouchEvent(ev);
    }

    public  boolean isShouldHideInput(View v,MotionEvent event){
        // Only a focused EditText can trigger hiding; any other focused view returns false.
        if (v!=null && (v instanceof EditText)){
            int[] leftTop={0,0};
            v.getLocationInWindow(leftTop);
            int left=leftTop[0];
            int top=leftTop[1];
            int bottom=top +v.getHeight();
            int right=left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. For a field
            // at left 40, top 200, width 600 and height 120, the box is 40 to 640 by 200 to 320. A
            // touch at (100, 350) lies below it and returns true.
            if (event.getX()>left && event.getX()<right && event.getY()>top && event.getY()<bottom){
                return false;
            }else{
                return true;
            }
        }
        return false;
    }
}
