/*
 * Shows a studio's account balance and a pull-to-refresh list of bill records, which can be
 * filtered by month, record type and coach through drop-down pickers. onResume clears all three
 * filters, fires the bill request and the coach-list request, and both replies come back through
 * the EventBus handler, which tells them apart by bean type. Each picker choice stores an id in
 * month, typeId or coachItemId, and getParams turns those ids into request parameters. The latest
 * balance entry is kept so the withdraw button can pass it on.
 */
package com.dalbevik.coachstudio.studio.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.adapter.FinanFileterAdapter;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.activity.SetActivity;
import com.dalbevik.coachstudio.studio.activity.WithdrawActivity;
import com.dalbevik.coachstudio.studio.adapter.FinancialAdapter;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.bean.CoachListBean;
import com.dalbevik.coachstudio.studio.bean.FinancialBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the three filter bars and the settings bar itself; the withdraw button and
 * pull-to-refresh get their own listeners in initView.
 */
public class FinancialFragment extends Fragment implements View.OnClickListener {
    // 指定日期
    private TextView date;
    // 类型
    private TextView type;
    //    教练
    private TextView coach;
    /**
     * Shown while a bill request is running; only the bill reply or the bill error listener
     * dismisses it.
     */
    private ProgressDialog dialog;
    private View view;
    private PullToRefreshListView listView;
    private LinearLayout studioSetting, ll_date, ll_type, ll_coach;
    /**
     * A new popup is built on every showWindow call, and the item-click listener dismisses the one
     * stored here.
     */
    private PopupWindow popup;
    private ListView lvPopup;
    private FinancialAdapter financialAdapter;
    private RequestQueue requestQueue;
    private TextView accountBalance;
    /**
     * Read from the fragment arguments in initView and sent with every request and every started
     * activity.
     */
    private String studioId;
    private TextView empty, withdrawRule;
    private Activity activity;
    private List<CoachListBean.CoachlistEntity> coachlist;
    // 日期选择器数据
    private List<String> dates = new ArrayList<>();
    // 类型选择器数据
    private List<String> types = new ArrayList<>();
    //    教练选择器数据
    private List<String> coachs = new ArrayList<>();
    /**
     * Runs in parallel with coachs: position i in the coach picker maps to coachIds.get(i), and
     * position 0 is the "all" entry with id 0.
     */
    private List<Integer> coachIds = new ArrayList<>();
    /**
     * Picker position i (1 to 6) shows typeNames[i - 1], and i itself is sent as findstatus.
     */
    private String[] typeNames = new String[]{"私课订单", "团课订单", "补助", "提现", "课时卡", "个人通卡",};
    /**
     * Set once in initView from the device calendar, so a month filter always queries the current
     * year.
     */
    private int year;
    //    账户信息实体类
    private FinancialBean.AccountbalanceEntity accountbalanceEntity;
    //    时间id
    private int month = 0;
    //    类型id
    private int typeId;
    //    教练id
    private int coachItemId = 0;

    /**
     * The stored activity is the context for dialogs, toasts, popups and intents, and it also
     * supplies the application-wide request queue.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers on every view creation; onDestroyView unregisters, so each registration is
        // matched.
        EventBus.getDefault().register(this);
        MyApplication myApplication = (MyApplication) activity.getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        initData();
        // The inflated view is cached in a field and reused when the fragment's view is created
        // again, so initView and its listeners run only once.
        if (view == null) {
            initView(inflater, container);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Detaches the cached view from its old parent so it can be attached to a new container on
        // the next onCreateView.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
    }

    /**
     * Builds the picker lists so that a picker position equals the stored id: dates holds "all" at
     * 0 and then months 1 to 12, and types holds "all" at 0 and then the six type names.
     */
    private void initData() {
        dates.clear();
        types.clear();
        for (int i = 0; i < 13; i++) {
            if (i == 0) {
                dates.add("全部");
            } else {
                dates.add(i + "月");
            }
        }
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                types.add("全部");
            } else {
                types.add(typeNames[i - 1]);
            }
        }
    }

    /**
     * Code 100 builds the bill query; any other code sends only studioId, which is what the
     * coach-list request uses.
     */
    private Map<String, String> getParams(int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("studioId", studioId);
        if (requestCode == 100) {
            // When no filter is set the request sends type "0"; otherwise it sends "1" and adds
            // only the filters that are non-zero.
            if (month == 0 && typeId == 0 && coachItemId == 0) {
                params.put("type", "0");
            } else {
                params.put("type", "1");
                if (month != 0) {
                    params.put("year", "" + year);
                    // Pads the month to two digits, so month 3 gives "03" and month 11 gives "11".
                    if (month < 10) {
                        params.put("month", "0" + month);
                    } else {
                        params.put("month", "" + month);
                    }
                }
                if (typeId != 0) {
                    params.put("findstatus", "" + typeId);
                }
                if (coachItemId != 0) {
                    params.put("coach", "" + coachItemId);
                }
            }
        }
        return params;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_financial, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.financial_details_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        studioSetting = (LinearLayout) view.findViewById(R.id.studio_setting);
        empty = (TextView) view.findViewById(R.id.financial_empty);
        withdrawRule = (TextView) view.findViewById(R.id.withdraw_rule);
        accountBalance = (TextView) view.findViewById(R.id.account_balance);
        dialog = new ProgressDialog(activity);
        dialog.setMessage("正在加载，请稍后...");
        //指定日期
        ll_date = (LinearLayout) view.findViewById(R.id.c_finan_frag_ll_date);
        date = (TextView) view.findViewById(R.id.c_finan_frag_date);
        //类型
        ll_type = (LinearLayout) view.findViewById(R.id.c_finan_frag_ll_type);
        type = (TextView) view.findViewById(R.id.c_finan_frag_type);
        // 教练
        ll_coach = (LinearLayout) view.findViewById(R.id.c_finan_frag_ll_coach);
        coach = (TextView) view.findViewById(R.id.c_finan_frag_coach);
        ll_coach.setOnClickListener(this);
        ll_date.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        studioSetting.setOnClickListener(this);
        // Underlines the withdraw-rule text by setting the paint flag.
        withdrawRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        withdrawRule.getPaint().setAntiAlias(true);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        studioId = getArguments().getString("studioId");
        view.findViewById(R.id.withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WithdrawActivity.class);
                intent.putExtra("studioId", studioId);
                // The balance extra is added only when a bill reply has given a non-empty balance,
                // so the withdraw screen can receive no balance at all.
                if (accountbalanceEntity != null && accountbalanceEntity.getAccountbalance() != null && !accountbalanceEntity.getAccountbalance().equals("")) {
                    intent.putExtra("balance", accountbalanceEntity.getAccountbalance());
                }
                intent.putExtra("APP_TYPE", Constant.STUDIO_APP);
                startActivity(intent);
            }
        });
        financialAdapter = new FinancialAdapter(getActivity());
        listView.setAdapter(financialAdapter);
        listView.setEmptyView(empty);
        // Pull-to-refresh reloads with the current filters and does not show the progress dialog;
        // the reply handler ends the refresh.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
    }

    /**
     * Every resume clears the labels and the filter ids, so a filter chosen earlier does not last
     * after the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        dialog.show();
        //初始化选择器数据
        date.setText("日期");
        type.setText("类型");
        coach.setText("教练");
        month = 0;
        typeId = 0;
        coachItemId = 0;
        getData();
        getCoachData();
    }

    private void getData() {
        // Only failures are handled here; a successful reply reaches onEventMainThread as a
        // FinancialBean.
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.studio.example:9089/appProject/leagueAction/newStudioBill.html", new FinancialBean(), getParams(100), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        // Sets a 10 second timeout with one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Seeds the coach lists with the "all" entry before the request starts, so the coach picker
     * has that entry even if the request fails.
     */
    private void getCoachData() {
        coachIds.clear();
        coachs.clear();
        coachs.add("全部");
        coachIds.add(0);
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.studio.example:9089/appProject/studioRegAction/findbyIdAllleagueCourse.html", new CoachListBean(), getParams(0), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Leaves the dialog alone, because the bill request started at the same time is
                // the one that dismisses it.
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * @param listP 数据集合
     *              选择器
     */
    public void showWindow(final LinearLayout ll, final TextView tv, final List<String> listP) {
        // Fills a drop-down under the tapped filter bar with listP; picking an entry sets the
        // matching filter, puts the entry's text on tv and reloads the bills.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.close_dropdown, null);
        lvPopup = (ListView) layout.findViewById(R.id.drop_lv);
        FinanFileterAdapter adapterFileter = new FinanFileterAdapter(listP, activity);
        lvPopup.setAdapter(adapterFileter);

        popup = new PopupWindow();
        // Matches the popup width to the filter bar; the height is a fixed 350 pixels.
        popup.setWidth(ll.getWidth());
        popup.setHeight(350);
        // A background drawable is set together with outside-touchable and focusable so that a tap
        // outside closes the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setContentView(layout);
        popup.showAsDropDown(ll, 0, 0);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // 设置ListView的item的点击事件
        lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
                popup.dismiss(); // 让该窗口消失
                // Finds the filter by comparing the anchor object itself; date and type store the
                // position directly because of how initData orders their lists.
                if (ll == ll_date) {
                    month = pos;
                } else if (ll == ll_type) {
                    typeId = pos;
                } else if (ll == ll_coach) {
                    // The coach filter stores the real coach id, so the list with three coaches
                    // gives positions 0 to 3 mapped through coachIds.
                    coachItemId = coachIds.get(pos);
                }

                tv.setText(listP.get(pos));
                dialog.show();
                getData();
            }
        });
    }

    //    两个请求共用
    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        // Both requests post their results here on the main thread, and the bean class decides
        // which branch runs.
        if (baseBean instanceof FinancialBean) {
            dialog.dismiss();
            listView.onRefreshComplete();
            FinancialBean financialBean = (FinancialBean) baseBean;
            // Status "0" means success; any other status empties the list and shows the server
            // message.
            if (financialBean.getStatus().equals("0")) {
                // Only the first balance entry is used, and it stays stored for the withdraw
                // button. When the reply has no entries, the earlier balance text and entity stay
                // as they were.
                if (financialBean.getAccountbalance() != null && financialBean.getAccountbalance().size() > 0) {
                    accountbalanceEntity = financialBean.getAccountbalance().get(0);
                    accountBalance.setText(accountbalanceEntity.getAccountbalance());
                }
                financialAdapter.setDataToAdapter(financialBean.getInfomation());
                financialAdapter.notifyDataSetChanged();
            } else {
                financialAdapter.clearDataToAdaper();
                Toast.makeText(getActivity(), financialBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (baseBean instanceof CoachListBean) {
            CoachListBean coachListBean = (CoachListBean) baseBean;
            coachlist = coachListBean.getCoachlist();
            // When the reply has no list, the lists keep the "all" entry seeded by getCoachData.
            if (coachlist != null) {
                coachs.clear();
                coachIds.clear();
                // Loops one extra time so "all" takes index 0 and each coach moves up by one, so
                // three coaches give four entries.
                for (int i = 0; i < coachlist.size() + 1; i++) {
                    if (i == 0) {
                        coachs.add("全部");
                        coachIds.add(0);
                    } else {
                        coachs.add(coachlist.get(i - 1).getNickName());
                        coachIds.add(coachlist.get(i - 1).getCoachId());
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each filter bar opens a picker with its own label and list; the settings bar opens the
        // settings screen with the studio id.
        switch (v.getId()) {
            case R.id.c_finan_frag_ll_date://选择日期
                showWindow(ll_date, date, dates);
                break;
            case R.id.c_finan_frag_ll_type://选择类型
                showWindow(ll_type, type, types);
                break;
            case R.id.c_finan_frag_ll_coach://选择教练

                showWindow(ll_coach, coach, coachs);

                break;
            case R.id.studio_setting://设置
                Intent intent = new Intent(activity, SetActivity.class);
                intent.putExtra("studioId", studioId);
                startActivity(intent);
                break;

        }
    }
}
