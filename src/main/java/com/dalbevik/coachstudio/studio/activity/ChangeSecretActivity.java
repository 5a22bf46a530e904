/*
 * Screen for changing the login password in either the coach or the studio app. The APP_TYPE
 * intent extra selects the stored password and user-id keys, the request URL, the parameter names
 * and the result bean. On submit the fields are checked locally, then a Volley POST is queued. The
 * parsed reply arrives as a BaseBean in onEventMainThread, which dismisses the progress dialog
 * and, on success, opens the matching login screen. A touch outside the focused text field hides
 * the soft keyboard.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.CoachLoginActivity;
import com.dalbevik.coachstudio.coach.bean.CoachChangeSecretBean;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.bean.ChangeSecretBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.PhoneNoUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class ChangeSecretActivity extends BaseActivity {
	private RequestQueue requestQueue;
	private SharedPreferences sharedPreferences;
	private EditText oldSecret;
	private EditText newSecret;
	private ChangeSecretBean.ChangePasswordEntity changePasswordEntity;
	private ProgressDialog dialog;
	private int appType;
	private String pwd;
	private EditText reNewSecret;
	private String userId;
	private CoachChangeSecretBean.ChangePasswordEntity coachChangePasswordEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_secret);
		MyApplication myApplication = (MyApplication) getApplicationContext();
		requestQueue = myApplication.getRequestQueue();
		sharedPreferences = myApplication.getSharedPreferences();
		// Paired with unregister in onDestroy; without it onEventMainThread would never receive
		// the result beans.
		EventBus.getDefault().register(this);
		// The -1000 default matches neither app type, so pwd stays null. Any old password then
		// fails the equals check with the wrong-password toast, and no request is sent.
		appType = getIntent().getIntExtra("APP_TYPE", -1000);
		myApplication.addActivity(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		View rl = findViewById(R.id.change_secret_title);
		TextView title = (TextView) rl.findViewById(R.id.title);
		title.setText("修改密码");
		oldSecret = (EditText) findViewById(R.id.old_secret);
		newSecret = (EditText) findViewById(R.id.new_secret);
		reNewSecret = (EditText) findViewById(R.id.re_new_secret);
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载，请稍后...");

		// Only the two known app types load credentials; any other value leaves pwd and userId
		// null.
		switch (appType){
			case Constant.COACH_APP:
				pwd = sharedPreferences.getString("coachPwd", null);
				userId = sharedPreferences.getString("coachUserId",null);
				break;
			case Constant.STUDIO_APP:
				pwd = sharedPreferences.getString("pwd", null);
				userId = sharedPreferences.getString("userId",null);
				break;
		}
	}

	/**
	 * The coach request sends userId, the stored password as oldPassword, and newPassword. The
	 * studio request sends only userId and the new password as password. Any other app type gets
	 * an empty map.
	 */
	private Map<String,String> getChangePasswordParams(){
		Map<String,String> map=new HashMap<>();
		switch (appType){
			case Constant.COACH_APP:
				map.put("userId",userId);
				map.put("oldPassword",pwd);
				map.put("newPassword",newSecret.getText().toString());
				break;
			case Constant.STUDIO_APP:
				map.put("userId", userId);
				map.put("password", newSecret.getText().toString());
				break;
		}
		return map;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				ChangeSecretActivity.this.finish();
				break;
			case R.id.submit_change_secret:
				// Checks run in this order, and the first one that fails shows its toast and
				// stops. The old password is compared with the locally stored value, not by the
				// server.
				if (TextUtils.isEmpty(oldSecret.getText().toString())) {
					Toast.makeText(ChangeSecretActivity.this, "当前密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (!oldSecret.getText().toString().equals(pwd)) {
					Toast.makeText(ChangeSecretActivity.this, "当前密码输入错误", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(newSecret.getText().toString())) {
					Toast.makeText(ChangeSecretActivity.this, "新密码不能为空", Toast.LENGTH_SHORT)
							.show();
				}  else if (TextUtils.isEmpty(reNewSecret.getText().toString())) {
			Toast.makeText(ChangeSecretActivity.this, "确认新密码不能为空", Toast.LENGTH_SHORT)
					.show();
		}else if (!PhoneNoUtil.isSecret(newSecret.getText().toString()))  {
					Toast.makeText(ChangeSecretActivity.this, "密码格式错误，请输入6-12位字母和数字组合", Toast.LENGTH_SHORT)
							.show();
				} else if (!newSecret.getText().toString().equals(reNewSecret.getText().toString())) {
					Toast.makeText(ChangeSecretActivity.this, "新密码两次输入不同，请重新输入", Toast.LENGTH_SHORT)
							.show();
				}else {

					switch (appType){
						case Constant.COACH_APP:
							dialog.show();
							// Only network errors are handled here. Otherwise the dialog is
							// dismissed in onEventMainThread when a result bean arrives.
							StringRequest coachRequest = new MyStringReqeust(Request.Method.POST,
									"http://app.example:9089/project/install/changePassword.html",
									new CoachChangeSecretBean(),
									getChangePasswordParams(),
									new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											Toast.makeText(ChangeSecretActivity.this, R.string.network_error,
													Toast.LENGTH_SHORT)
													.show();
											dialog.dismiss();
										}
									});
							requestQueue.add(coachRequest);
							break;
						case Constant.STUDIO_APP:
							dialog.show();
							StringRequest userRequest = new MyStringReqeust(Request.Method.POST,
									"http://app.example:9089/project/userRegisterAction/changePassword.html",
									new ChangeSecretBean(),
									getChangePasswordParams(),
									new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											Toast.makeText(ChangeSecretActivity.this, R.string.network_error,
													Toast.LENGTH_SHORT)
													.show();
											dialog.dismiss();
										}
									});
							requestQueue.add(userRequest);
							break;

					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * Receives every BaseBean posted while this screen is registered, and dismisses the dialog for
	 * any of them before checking the type.
	 */
	@Subscribe
	public void onEventMainThread(BaseBean parser) {
		dialog.dismiss();
		if (parser instanceof ChangeSecretBean) {
			ChangeSecretBean changeSecretBean = (ChangeSecretBean) parser;
			// Only the first entry is read, so an empty list throws. The server message is always
			// shown, and only status "7" goes on to the studio login screen.
			changePasswordEntity = changeSecretBean.getChangePassword().get(0);
			Toast.makeText(this, changePasswordEntity.getMessage() + "", Toast.LENGTH_SHORT).show();
			if (changePasswordEntity.getStatus().equals("7")) {
				Intent toLogin = new Intent(ChangeSecretActivity.this,
						LoginActivity.class);
				startActivity(toLogin);
			}
		}else if(parser instanceof CoachChangeSecretBean){
			CoachChangeSecretBean coachChangeSecretBean= (CoachChangeSecretBean) parser;
			coachChangePasswordEntity=coachChangeSecretBean.getChangePassword().get(0);
			// The coach reply uses an integer status; 0 shows a fixed success toast and opens the
			// coach login, and any other value shows nothing.
			if (coachChangePasswordEntity.getStatus()==0){
				Toast.makeText(this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
				Intent toLogin = new Intent(ChangeSecretActivity.this,
						CoachLoginActivity.class);
				startActivity(toLogin);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only ACTION_DOWN may hide the keyboard, and that event still goes through normal
		// dispatch afterwards.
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
	 * Returns true when the touch lies outside the focused EditText's window bounds. For example,
	 * a field at left 40, top 300, 600 by 100 gives a touch at (50, 350) false and one at (50,
	 * 400) true, because the edges count as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// A null or non-EditText focus returns false, so the keyboard is left alone.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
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
