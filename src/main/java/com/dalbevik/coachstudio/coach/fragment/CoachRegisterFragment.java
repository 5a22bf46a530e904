/*
 * Supplies the coach registration layout and prepares a preferences editor, a DbUtils instance and
 * a progress dialog; this class adds no listeners or requests.
 */
package com.dalbevik.coachstudio.coach.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.fragment.MyBaseFragment;
import com.dalbevik.coachstudio.studio.utils.DbUtils;

/**
 * 教练注册界面
 * 
 */
public class CoachRegisterFragment extends MyBaseFragment {

	private SharedPreferences.Editor edit;
	private DbUtils dbUtils;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setView(Bundle savedInstanceState) {
		return R.layout.fragment_coach_register;
	}

	@Override
	protected void initView(View view) {
		// CoachLoginFragment does this same setup in setView, while this class does it in
		// initView.
		isInternet = true;
		edit = myApplication.getSharedPreferences().edit();
		dbUtils = new DbUtils(myApplication.getDaoConfig());
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载，请稍后...");
	}


}
