package com.dalbevik.coachstudio.coach.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.CoachLoginBean;
import com.dalbevik.coachstudio.coach.bean.IsPerfectBean;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.activity.EntryActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.DbUtils;
import com.dalbevik.coachstudio.studio.utils.PhoneNoUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class CoachLoginActivity extends BaseActivity{
    private RequestQueue requestQueue;
    private EditText coachPhoneNum;
    private EditText coachPwd;
    private TextView fogetSecret;
    private TextView registerNow;
    private CoachLoginBean.CoachLoginEntity coachLoginEntity;
    private IsPerfectBean.StatusCoachEntity statusCoachEntity;
    private ProgressDialog dialog;
    private SharedPreferences.Editor edit;
    private DbUtils dbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_login);
        MyApplication myApplication= (MyApplication) getApplicationContext();
        requestQueue=myApplication.getRequestQueue();
        edit = myApplication.getSharedPreferences().edit();
        dbUtils= new DbUtils(myApplication.getDaoConfig());
        myApplication.addActivity(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private long exitTime=0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(this,EntryActivity.class);
                startActivity(intent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        coachPhoneNum = ((EditText) findViewById(R.id.coach_login_phone));
        coachPwd = ((EditText) findViewById(R.id.coach_login_psw));
        fogetSecret = ((TextView) findViewById(R.id.coach_forget_secret_text));
        registerNow = ((TextView) findViewById(R.id.coach_register_now));
        fogetSecret.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        fogetSecret.getPaint().setAntiAlias(true);
        registerNow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerNow.getPaint().setAntiAlias(true);
        coachPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE);

        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
    }

    /**
     * 获取请求参数
     *
     * @param fag 区分参数类型（100：登录时的参数，200：判断个人信息资料是否完善的参数）
     * @return 请求参数
     */
    private Map<String, String> getParams(int fag) {
        Map<String, String> params = new HashMap<>();
        if (fag == 100) {
            params.put("mobilePhoneNo", coachPhoneNum.getText().toString());
            params.put("password", coachPwd.getText().toString());
        } else if (fag == 200) {
            params.put("userId", coachLoginEntity.getUserId() + "");
        }
        return params;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coach_forget_secret_text:
                // 跳转到找回密码界面
                Intent intent1 = new Intent(this, FindBackSecretActivity.class);
                startActivity(intent1);
                break;

            case R.id.coach_register_now:
                // 跳转到注册界面
                Intent intent2 = new Intent(this, CoachRegisterActivity.class);
                startActivity(intent2);
                break;

            case R.id.coach_login_login:
                if (!TextUtils.isEmpty(coachPhoneNum.getText().toString())
                        && !TextUtils.isEmpty(coachPwd.getText().toString())) {
                    if (PhoneNoUtil.isMobileNO(coachPhoneNum.getText().toString())) {
                        dialog.show();
                        // 登录的请求，判断教练是否存在
                        String url = "http://app.studio.example:9089/studioProject/loginRegister/coachLogin.html";
                        MyStringReqeust stringReqeust = new MyStringReqeust(Request.Method.POST, url, new CoachLoginBean(), getParams(100), new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(CoachLoginActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                        requestQueue.add(stringReqeust);
                    } else {
                        Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;

        }
    }

    @Subscribe
    public void onEventMainThread(BaseBean bean) {
        if (bean instanceof CoachLoginBean) {
            CoachLoginBean coachLoginBean = (CoachLoginBean) bean;
            coachLoginEntity = coachLoginBean.getCoachLogin().get(0);
            if (coachLoginEntity.getStatus() == 2) {// 表示登录成功
                edit.putString("phoneNum",coachPhoneNum.getText().toString().trim());
                edit.putString("coachUserId",coachLoginEntity.getUserId()+"");
                edit.putString("coachPwd",coachPwd.getText().toString());
                // 判断教练信息资料是否完善的请求
                String url = "http://app.studio.example:9089/studioProject/install/statusCoach.html";
                MyStringReqeust isPerfectRequest = new MyStringReqeust(
                        Request.Method.POST, url, new IsPerfectBean(),
                        getParams(200), new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(CoachLoginActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(isPerfectRequest);

            } else {// 密码输入错误等
                dialog.dismiss();
                Toast.makeText(this, coachLoginEntity.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else if (bean instanceof IsPerfectBean) {
            IsPerfectBean perfectBean = (IsPerfectBean) bean;
            statusCoachEntity = perfectBean.getStatusCoach().get(0);
            if(statusCoachEntity.getStatus().equals("1")){//表示信息已经完善
                String coachId = statusCoachEntity.getCoachId();
                String name = statusCoachEntity.getNickname();
                String head = statusCoachEntity.getImgpath();
                final String chatId = coachId.replace("_","").toLowerCase();
                //将教练的的头像，昵称，聊天id保存到本地的数据库
                dbUtils.setChatUser(chatId, String.format("http://app.studio.example:9089/studioProject/%s",head),name);
                // 登录聊天服务器
                EMClient.getInstance().login(chatId, coachPwd.getText().toString(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String error) {
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
                edit.putString("coachId",coachId);
                edit.commit();
                // 跳转到教练的主界面
                Intent it = new Intent(this, CoachMainActivity.class);
                it.putExtra("fag",1000);
                startActivity(it);
                finish();
            }else{
                dialog.dismiss();
                edit.commit();
                Intent intent = new Intent(this,PerfectDataActivity.class);
                startActivity(intent);
            }
        }
    }

    //隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
