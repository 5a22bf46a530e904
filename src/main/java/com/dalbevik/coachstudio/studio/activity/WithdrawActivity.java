/*
 * Lets a coach or a studio withdraw part of its balance after it proves who it is with an SMS
 * verification code and its login password. onCreate reads the app type, balance and stored
 * credentials from the intent and preferences, then wires the title bar, the code button, the
 * method picker and the submit button. Both buttons queue Volley requests, and their replies come
 * back as BaseBean events to onEventMainThread, which dismisses the shared progress dialog and
 * branches on the bean type. A code reply must arrive first, since it sets the verifyCode that
 * submission compares against. A successful withdrawal saves the entered account number so the
 * next visit prefills it.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brinotia.pickerview.popwindow.SingleLoopView;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.CoachWithDrawBean;
import com.dalbevik.coachstudio.coach.bean.FindPasswordBean;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.bean.GetVerBean;
import com.dalbevik.coachstudio.studio.bean.WithDrawBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.PhoneNoUtil;
import com.dalbevik.coachstudio.studio.utils.TimeCount;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现页面
 *
 */
public class WithdrawActivity extends BaseActivity {
    /**
     * Requests a code when clicked, and is also handed to the TimeCount built in onCreate.
     */
    private Button getVer;
    /**
     * One dialog serves all four requests: it is shown before each request is queued and dismissed
     * in the error listeners or in onEventMainThread.
     */
    private ProgressDialog dialog;
    private SharedPreferences.Editor edit;
    private SharedPreferences sharedPreferences;
    private int appType;
    private String userId;
    /**
     * Code returned in a successful code reply; it stays null until one arrives, and it is both
     * compared with the typed code and sent back as a request parameter.
     */
    private String verifyCode;
    private String phoneNum;
    /**
     * Login password read from a different preference key for each app type; the submit check
     * compares the typed password with it.
     */
    private String password;
    private String studioId;
    private RequestQueue requestQueue;
    private TimeCount timeCount;
    private GetVerBean.ResigerEntity resigerEntity;
    private WithDrawBean.StudioapplyEntity studioapplyEntity;
    private CoachWithDrawBean.CoachWithDrawEntity coachWithDrawEntity;
    private FindPasswordBean.FindBackPasswordEntity findBackPasswordEntity;
    /**
     * Picker entries in fixed order, Alipay first and bank card second; the labels set for status
     * 0 and 1 in the picker callback follow this order.
     */
    private List<String> withdrawMethods;
    /**
     * Kept as the string from the intent; it is parsed as a double for the amount check and also
     * compared literally with "0", "0.0" and "0.00".
     */
    private String balance;
    private RelativeLayout withdrawMethod;
    /**
     * Method picked in the picker, 0 for Alipay and 1 for bank card; it starts at 0 but is only
     * read once the method text has left its placeholder.
     */
    private int status;
    private String cardNo;
    private TextView cardNumText;
    private EditText accountName,bankNum,withdrawNum,longinPwd,verify;
    private TextView selectWithdrawMethod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        withdrawMethods = new ArrayList<>();
        MyApplication myApplication = (MyApplication) getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        sharedPreferences = myApplication.getSharedPreferences();
        edit = sharedPreferences.edit();
        // Number the code is sent to; every withdrawal request also carries it.
        phoneNum = sharedPreferences.getString("phoneNum", null);
        // Pairs with the unregister in onDestroy; every reply reaches this activity only through
        // the subscribed handler.
        EventBus.getDefault().register(this);
        myApplication.addActivity(this);
        // The -1000 default matches neither case below, so userId, studioId and password stay null
        // and neither button's branch sends anything.
        appType = getIntent().getIntExtra("APP_TYPE", -1000);
        balance=getIntent().getStringExtra("balance");
        // 4000: 教练, 4001: 工作室
        switch (appType) {
            case Constant.COACH_APP:
                userId = sharedPreferences.getString("coachUserId", null);
                password = sharedPreferences.getString("coachPwd", null);
                break;
            case Constant.STUDIO_APP:
                // The studio id comes from the intent, while the coach id comes from preferences.
                studioId = getIntent().getStringExtra("studioId");
                password = sharedPreferences.getString("pwd", null);
                break;
        }
        withdrawMethods.add("支付宝");
        withdrawMethods.add("银行卡");

        accountName= (EditText) findViewById(R.id.account_name);
        bankNum= (EditText) findViewById(R.id.bank_num);
        withdrawNum= (EditText) findViewById(R.id.withdraw_num);
        longinPwd= (EditText) findViewById(R.id.login_password);
        verify= (EditText) findViewById(R.id.withdraw_secret_ver);
        withdrawMethod= (RelativeLayout) findViewById(R.id.withdraw_method);
        selectWithdrawMethod= (TextView) findViewById(R.id.select_withdraw_method);
        bankNum.setInputType(InputType.TYPE_CLASS_PHONE);
        withdrawNum.setInputType(InputType.TYPE_CLASS_PHONE);
        cardNo =sharedPreferences.getString("cardNo",null);
        // Prefills the account field with the number saved after the last successful withdrawal; a
        // missing or empty value leaves the field blank.
        if (!"".equals(cardNo)&&cardNo!=null){
            bankNum.setText(cardNo);
        }
        getVer = (Button) findViewById(R.id.withdraw_secret_getVer);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        // For a balance of "256.50" the hint reads 可提现金额:256.50元.
        withdrawNum.setHint("可提现金额:"+balance+"元");

        // Only warns; submission is blocked later by the same literal check.
        if(balance.equals("0")||balance.equals("0.0")||balance.equals("0.00")){
            Toast.makeText(this, "账户余额不足。", Toast.LENGTH_SHORT).show();
        }

        ((TextView)findViewById(R.id.withdraw_title_layout).findViewById(R.id.title)).setText("提现");

        // Built with 60000 ms and 1000 ms steps, and started only when a code reply reports
        // success.
        timeCount = new TimeCount(60000, 1000, getVer);
        findViewById(R.id.withdraw_title_layout).findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送验证码
                if (appType == Constant.COACH_APP) {
                    dialog.show();
                    StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.coachstudio.example:9089/appProject/loginRegister/findBackStudioCoachPassword.html", new FindPasswordBean(), getVerifyCodeParams(), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Toast.makeText(WithdrawActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    requestQueue.add(stringRequest);

                } else if (appType == Constant.STUDIO_APP) {
                    dialog.show();
                    StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.coachstudio.example:9089/appProject/userRegisterAction/createStudioverificationCode.html", new GetVerBean(), getVerifyCodeParams(), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Toast.makeText(WithdrawActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    requestQueue.add(stringRequest);
                }
            }
        });
        findViewById(R.id.sure_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failing one shows a toast, so nothing is
                // sent until every check passes.
                if(TextUtils.isEmpty(accountName.getText().toString())){
                    Toast.makeText(WithdrawActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                }else if(selectWithdrawMethod.getText().toString().equals("选择提现方式")){
                    Toast.makeText(WithdrawActivity.this, "请选择体现方式", Toast.LENGTH_SHORT).show();
                }else if(status==1&&TextUtils.isEmpty(bankNum.getText().toString())){
                    Toast.makeText(WithdrawActivity.this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                }else if(status==1&&!PhoneNoUtil.isBank(bankNum.getText().toString())){
                    Toast.makeText(WithdrawActivity.this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(withdrawNum.getText().toString())||!withdrawNum.getText().toString().matches("\\d+(\\.\\d*)?|\\.\\d+")){
                    Toast.makeText(WithdrawActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                }else if(Double.parseDouble(withdrawNum.getText().toString())>Double.parseDouble(balance)){
                    Toast.makeText(WithdrawActivity.this, "可提现金额不得超过账户余额", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(verify.getText().toString())){
                    Toast.makeText(WithdrawActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }else if(!verify.getText().toString().equals(verifyCode)){
                    Toast.makeText(WithdrawActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(longinPwd.getText().toString())){
                    Toast.makeText(WithdrawActivity.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
                }else if(!longinPwd.getText().toString().equals(password)){
                    Toast.makeText(WithdrawActivity.this, "登录密码错误", Toast.LENGTH_SHORT).show();
                }else if(balance.equals("0")||balance.equals("0.0")||balance.equals("0.00")){
                    Toast.makeText(WithdrawActivity.this, "账户余额为0，不能提现", Toast.LENGTH_SHORT).show();
                }else {
                    // Same type split as the code button; with any other type no request is made
                    // and the dialog is not shown.
                    switch (appType) {
                        case Constant.COACH_APP:
                            dialog.show();
                            StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.coachstudio.example:9089/appProject/account/coachWithDraw.html", new CoachWithDrawBean(), getWithdrawParams(), new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toast.makeText(WithdrawActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                            requestQueue.add(stringRequest);
                            break;
                        case Constant.STUDIO_APP:
                            dialog.show();
                            StringRequest stringRequest1 = new MyStringReqeust(Request.Method.POST, "http://app.coachstudio.example:9089/appProject/leagueAction/CashWithdrawals.html", new WithDrawBean(), getWithdrawParams(), new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toast.makeText(WithdrawActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                            requestQueue.add(stringRequest1);
                            break;
                    }
                }

            }
        });
        cardNumText= (TextView) findViewById(R.id.text_card_num);
        withdrawMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker hands back the chosen text and a status, and the callback copies both
                // into the screen.
                SingleLoopView methodPicker=new SingleLoopView(WithdrawActivity.this, withdrawMethods, new SingleLoopView.OnClickListener() {
                    @Override
                    public void onSelectComplete(String value, int status) {
                        selectWithdrawMethod.setText(value);
                        // The callback parameter shadows the field, so the explicit
                        // WithdrawActivity.this prefix is what stores the choice.
                        WithdrawActivity.this.status=status;
                        if (status==1){
                            bankNum.setHint("请输入银行卡号");
                            cardNumText.setText("银行卡号");
                        }else if(status==0){
                            bankNum.setHint("请输入支付宝账号");
                            cardNumText.setText("支付宝");
                        }
                    }
                });
                methodPicker.showPopWin(WithdrawActivity.this);
            }
        });

    }

    /**
     * 提现
     */
    private Map<String, String> getWithdrawParams() {
        // Both types send name, account, amount, phone, code and status; only the coach branch
        // adds userId and password, and only the studio branch adds studioId.
        Map<String, String> map = null;
        try {
            map = new HashMap<>();
            // UTF-8 is a charset every Java platform must support, so the catch below, which
            // returns null, is not reached in practice.
            map.put("bankCardName", URLDecoder.decode(accountName.getText().toString(), "UTF-8"));//收款人姓名
            map.put("bankCardNo",bankNum.getText().toString());
            map.put("amount", withdrawNum.getText().toString());
            switch (appType) {
                case Constant.COACH_APP:
                    map.put("userId", userId);
                    map.put("mobilePhoneNo", phoneNum);
                    map.put("password", longinPwd.getText().toString());
                    map.put("verifyCode", verifyCode);
                    // Concatenation turns the picker index into "0" or "1".
                    map.put("status", status+"");
                    break;
                case Constant.STUDIO_APP:
                    map.put("studioId", studioId);
                    map.put("mobilePhoneNo", phoneNum);
                    map.put("verifyCode", verifyCode);
                    map.put("status", status+"");
                    break;

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    private Map<String, String> getVerifyCodeParams() {
        // Both code endpoints receive only the phone number.
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhoneNo", phoneNum);
        return map;
    }

    @Subscribe
    public void onEventMainThread(BaseBean event) {
        // Dismissed first for every event type, so code replies and withdrawal replies both clear
        // the dialog.
        dialog.dismiss();
        if (event instanceof CoachWithDrawBean) {
            CoachWithDrawBean bean = (CoachWithDrawBean) event;
            // Only the first entry of the reply list is read; a coach reply succeeds when its int
            // status is 1.
            coachWithDrawEntity = bean.getCoachWithDraw().get(0);
            Toast.makeText(this, coachWithDrawEntity.getMessage() + "", Toast.LENGTH_SHORT).show();
            if (coachWithDrawEntity.getStatus() == 1) {
                // Saving the account number here is what lets onCreate prefill it next time.
                edit.putString("cardNo",bankNum.getText().toString());
                edit.commit();
                finish();
            }
        } else if (event instanceof WithDrawBean) {
            WithDrawBean bean = (WithDrawBean) event;
            studioapplyEntity = bean.getStudioapply().get(0);
            Toast.makeText(this, studioapplyEntity.getMessage() + "", Toast.LENGTH_SHORT).show();
            // A studio reply carries its status as a string, and success is "0" rather than 1.
            if (studioapplyEntity.getStatus().equals("0")) {
                edit.putString("cardNo",bankNum.getText().toString());
                edit.commit();
                finish();
            }


        } else if (event instanceof FindPasswordBean) {
            FindPasswordBean bean = (FindPasswordBean) event;
            findBackPasswordEntity = bean.getFindBackPassword().get(0);
            // On success the countdown starts and the returned code is kept for the submit
            // comparison; on any other status nothing is shown.
            if (findBackPasswordEntity.getStatus() == 1) {
                timeCount.start();
                verifyCode = findBackPasswordEntity.getVerifyCode();
                Toast.makeText(WithdrawActivity.this, "验证码已发送，请查收", Toast.LENGTH_SHORT).show();
            }

        } else if (event instanceof GetVerBean) {
            GetVerBean bean = (GetVerBean) event;
            resigerEntity = bean.getResiger().get(0);
            // Studio code replies, like studio withdrawals, treat the string "0" as success.
            if (resigerEntity.getStatus().equals("0")) {
                timeCount.start();
                verifyCode = resigerEntity.getVerifyCode();
                Toast.makeText(WithdrawActivity.this, "验证码已发送，请查收", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 获取触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN gets the keyboard check before normal dispatch; other actions go to the
        // window first and fall back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The check returns true only when v is an EditText, so v is never null when its
            // window token is read.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * bounds; a null or non-text focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // For a field at (40, 300) that is 600 by 120, right is 640 and bottom is 420.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // With those bounds a touch at (100, 350) is inside and keeps the keyboard, while
            // (100, 500) is outside and hides it; the strict comparisons count a touch exactly on
            // an edge as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the finished activity and could still
        // deliver replies to it.
        EventBus.getDefault().unregister(this);
    }


}
