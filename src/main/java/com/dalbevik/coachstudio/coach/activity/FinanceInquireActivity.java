/*
 * Hosts the coach finance fragment, passing it the coach user id held by the application object,
 * and wires the back button to finish().
 */
package com.dalbevik.coachstudio.coach.activity;

import android.os.Bundle;
import android.view.View;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.fragment.C_FinancialFragment;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;

/**
 * 教练财务查询，承载C_FinancialFragment
 */
public class FinanceInquireActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_inquire);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a recreation the FragmentManager restores the fragment on its own, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            C_FinancialFragment fragment = new C_FinancialFragment();
            Bundle args = new Bundle();
            args.putString("userId", ((MyApplication) getApplicationContext()).getCoachUserId());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.finance_container, fragment).commit();
        }
    }
}
