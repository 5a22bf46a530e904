/*
 * Logs a coach in with two chained POST requests and handles both answers in one EventBus
 * subscriber. A click on the login label checks that the phone and password are non-empty and that
 * the phone passes PhoneNoUtil. It then shows the progress dialog and sends the credentials. A
 * CoachLoginBean with status 2 stores the phone and user id and triggers a second request keyed by
 * that user id. The IsPerfectBean answer then opens either the main coach screen or the profile
 * screen. The dialog stays up across both requests and is dismissed on either network error, on a
 * login status other than 2, or when the second answer arrives.
 */
package com.dalbevik.coachstudio.coach.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.CoachMainActivity;
import com.dalbevik.coachstudio.coach.activity.PerfectDataActivity;
import com.dalbevik.coachstudio.coach.activity.FindBackSecretActivity;
import com.dalbevik.coachstudio.coach.bean.CoachLoginBean;
import com.dalbevik.coachstudio.coach.bean.IsPerfectBean;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.fragment.MyBaseFragment;
import com.dalbevik.coachstudio.studio.listener.MyErrorListener;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.DbUtils;
import com.dalbevik.coachstudio.studio.utils.PhoneNoUtil;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 教练登录界面
 * 
 */
public class CoachLoginFragment extends MyBaseFragment implements View.OnClickListener {

	private EditText et_login_phone;
	private EditText et_login_pass;
	private TextView tv_login_logining;
	private TextView tv_login_find;
	private SharedPreferences.Editor edit;
	/**
	 * Set by the login answer and read by getParams(200), so it must be assigned before the second
	 * request is built.
	 */
	private CoachLoginBean.CoachLoginEntity coachLoginEntity;
	private DbUtils dbUtils;
	private ProgressDialog dialog;
	private IsPerfectBean.StatusCoachEntity statusCoachEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setView(Bundle savedInstanceState) {
		isInternet = true;
		edit = myApplication.getSharedPreferences().edit();
		dbUtils = new DbUtils(myApplication.getDaoConfig());
		// Created here but shown only when a valid login click sends the first request.
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载，请稍后...");
		return R.layout.fragment_coach_login;
	}

	@Override
	protected void initView(View view) {
		et_login_phone = (EditText) view.findViewById(R.id.et_login_phone);
		et_login_pass = (EditText) view.findViewById(R.id.et_login_pass);
		tv_login_logining = (TextView) view.findViewById(R.id.tv_login_logining);
		tv_login_find = (TextView) view.findViewById(R.id.tv_login_find);
		tv_login_logining.setOnClickListener(this);
		tv_login_find.setOnClickListener(this);

	}

	/**
	 * id 100 builds the login body from the two fields as typed, untrimmed. id 200 builds the
	 * status body from the logged-in user id. Any other id yields an empty map.
	 */
	private Map<String, String> getParams(int id) {
		Map<String, String> map = new HashMap<String, String>();
		if (id == 100) {
			map.put("mobilePhoneNo",
					et_login_phone.getText().toString());
			map.put("password",
					et_login_pass.getText().toString());
		} else if (id == 200) {
			map.put("userId", coachLoginEntity.getUserId() + "");
		}
		return map;
	}

	@Subscribe
	public void onEventMainThread(BaseBean baseBean) {
		if (baseBean instanceof CoachLoginBean) {
			CoachLoginBean coachLoginBean = (CoachLoginBean) baseBean;
			coachLoginEntity = coachLoginBean.getCoachLogin().get(0);
			// Status 2 is the only value that continues the flow; any other value ends it with the
			// message sent back by the server.
			if (coachLoginEntity.getStatus() == 2) {
				// The saved phone is trimmed, unlike the value sent in getParams(100).
				myApplication.saveUserPhoneNum(et_login_phone.getText().toString().trim());
				myApplication.saveCoachUserId(coachLoginEntity.getUserId()+"");
				
				StringRequest stringRequest = new MyStringReqeust(
						Method.POST, "http://app.coachstudio.example:9089/studioProject/install/statusCoach.html",
						new IsPerfectBean(), getParams(200), new MyErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
				requestQueue.add(stringRequest);
			} else {
				dialog.dismiss();
				Toast.makeText(getActivity(), coachLoginEntity.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (baseBean instanceof IsPerfectBean) {
			IsPerfectBean isPerfectBean = (IsPerfectBean) baseBean;
			statusCoachEntity = isPerfectBean.getStatusCoach().get(0);
			dialog.dismiss();
			// Status "1" leads to the main screen; any other value, including a missing match,
			// opens PerfectDataActivity with the login screen left underneath.
			if (statusCoachEntity.getStatus().equals("1")) {
				String coachId = statusCoachEntity.getCoachId();
				// 保存聊天用户
				String name = statusCoachEntity.getNickname();
				String head = statusCoachEntity.getImgpath();
				// Underscores are removed and letters lowercased, so coachId "AB_12" becomes chat
				// id "ab12"; the image path is appended to the fixed server prefix.
				String chatId = coachId.replace("_", "").toLowerCase();
				dbUtils.setChatUser(chatId, String.format("http://app.coachstudio.example:9089/studioProject/%s", head), name);
				myApplication.saveCoachId(coachId);
				Intent intent = new Intent(getActivity(), CoachMainActivity.class);
				intent.putExtra("fag", 1000);
				startActivity(intent);
				// Finishing the hosting activity takes the login screen off the stack, so Back
				// from the main screen does not return to it.
				getActivity().finish();
			} else {
				Intent intent = new Intent(getActivity(), PerfectDataActivity.class);
				startActivity(intent);
			}
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_logining:
			// Checks run in order: both fields non-empty, then the phone format; the dialog is
			// shown and the request sent only when both pass.
			if (!TextUtils.isEmpty(et_login_phone.getText().toString())
					&& !TextUtils.isEmpty(et_login_pass.getText().toString())) {
				if (PhoneNoUtil.isMobileNO(et_login_phone.getText().toString())) {
					dialog.show();
					StringRequest stringRequest = new MyStringReqeust(
					Method.POST, "http://app.coachstudio.example:9089/studioProject/loginRegister/coachLogin.html", new CoachLoginBean(),
					getParams(100), new MyErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
						requestQueue.add(stringRequest);
					} else {
						Toast.makeText(getActivity(), "请输入合法的手机号", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
				}
			break;
		case R.id.tv_login_find:
			// 找回密码
			Intent intent = new Intent(getActivity(), FindBackSecretActivity.class);
			startActivity(intent);
			break;
		}
	}

}
