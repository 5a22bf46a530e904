/*
 * Keeps one lazily created fragment per bottom tab in fragments, indexed like TABS, and switches
 * tabs by hiding all of them and then showing or adding the chosen one. The RadioGroup listener
 * and selectPage both end in changePage. onNewIntent throws away every fragment and rebuilds from
 * the new id. Each new fragment gets the current studioId as an argument.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.fragment.CourseFragment;
import com.dalbevik.coachstudio.studio.fragment.FinancialFragment;
import com.dalbevik.coachstudio.studio.fragment.ManageFragment;
import com.dalbevik.coachstudio.studio.fragment.StudioCoachFragment;

/**
 * 工作室主界面：课程、教练、财务、管理四个模块。
 * "id" 选模块：5000=教练（审核/解雇后），300=管理（切换场馆后），其余=课程；
 * 单实例（singleTask），再次打开时重建各模块，没带 studioId 时沿用原来的。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The order fixes each page index: 0 course, 1 coach, 2 financial, 3 manage; selectPage,
     * changePage and fragment creation all rely on it.
     */
    private static final int[] TABS = {R.id.main_course, R.id.main_coach, R.id.main_financial, R.id.main_manage};
    private Fragment[] fragments = new Fragment[TABS.length];
    private RadioGroup group;
    /**
     * Copied into a fragment's arguments only when that fragment is created, so a later change
     * reaches only fragments made afterwards.
     */
    private String studioId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        group = (RadioGroup) findViewById(R.id.main_navigation);
        group.setOnCheckedChangeListener(this);
        studioId = getIntent().getStringExtra("studioId");
        selectPage(getIntent().getIntExtra("id", 200));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old studioId is kept when the new intent carries none.
        if (intent.getStringExtra("studioId") != null) {
            studioId = intent.getStringExtra("studioId");
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                ft.remove(fragment);
            }
        }
        // commitAllowingStateLoss lets this run even after state has been saved, at the cost of
        // losing the change if the activity is restored.
        ft.commitAllowingStateLoss();
        // A fresh array makes changePage create new fragments instead of showing the ones just
        // removed.
        fragments = new Fragment[TABS.length];
        selectPage(intent.getIntExtra("id", 200));
    }

    private void selectPage(int id) {
        // For example, 5000 gives 1 (coach), 300 gives 3 (manage), and 200 or any other value
        // gives 0 (course).
        int page = id == 5000 ? 1 : id == 300 ? 3 : 0;
        // check fires onCheckedChanged only if the checked button changes, and that also calls
        // changePage; the second call here then just re-shows the same fragment.
        group.check(TABS[page]);
        changePage(page);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button id back to its index; an id not in TABS changes nothing.
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == checkedId) {
                changePage(i);
            }
        }
    }

    private void changePage(int page) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        if (fragments[page] != null) {
            ft.show(fragments[page]);
        } else {
            // A fragment is created on the first visit only; later visits reuse the hidden
            // instance, so its state is kept.
            Fragment fragment = page == 0 ? new CourseFragment() : page == 1 ? new StudioCoachFragment()
                    : page == 2 ? new FinancialFragment() : new ManageFragment();
            Bundle args = new Bundle();
            args.putString("studioId", studioId);
            fragment.setArguments(args);
            fragments[page] = fragment;
            ft.add(R.id.main_container, fragment);
        }
        ft.commitAllowingStateLoss();
        // Colors the button at index page and greys the rest, which relies on the group's children
        // being in TABS order.
        for (int i = 0; i < group.getChildCount(); i++) {
            ((RadioButton) group.getChildAt(i)).setTextColor(i == page ? Color.rgb(250, 110, 46) : Color.rgb(144, 143, 141));
        }
    }
}
