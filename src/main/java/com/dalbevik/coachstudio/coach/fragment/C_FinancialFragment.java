/*
 * Shows a coach's account balance and financial order history, with dropdown filters for month and
 * order type. Each load sends a Volley POST to one of two endpoints, carrying either a
 * CoachFinancialBean (full history plus balance) or a FilterBean (filtered orders).
 * onEventMainThread branches on those same two bean types to rebuild the list. The filter state
 * (monthData, pos, year, month) is shared between the popup click handler and getParams, so the
 * popup must set it before getParams is called. The balance cached in account gates the withdraw
 * button.
 */
package com.dalbevik.coachstudio.coach.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.CoachSetActivity;
import com.dalbevik.coachstudio.coach.activity.WithDrawRuleActivity;
import com.dalbevik.coachstudio.coach.adapter.FinanFileterAdapter;
import com.dalbevik.coachstudio.coach.bean.CoachFinancialBean;
import com.dalbevik.coachstudio.coach.bean.FilterBean;
import com.dalbevik.coachstudio.coach.common.Constant;
import com.dalbevik.coachstudio.studio.activity.WithdrawActivity;
import com.dalbevik.coachstudio.studio.adapter.MyBaseAdapter;
import com.dalbevik.coachstudio.studio.adapter.MyViewHolder;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_FinancialFragment extends Fragment implements View.OnClickListener {
    private View view;
    private Button withdraw;
    private Activity context;
    private TextView rule;
    private ListView lv;
    private LinearLayout empty;
    private LinearLayout setting;
    private ProgressDialog dialog;
    private RequestQueue requestQueue;
    /**
     * Full-history orders from the last CoachFinancialBean; kept as a field because the adapter's
     * fileData reads rows from here by position.
     */
    private List<CoachFinancialBean.OrderEntity> order;
    /**
     * Filtered orders from the last FilterBean, read by position in the same way as order.
     */
    private List<FilterBean.OrderEntity> order1;
    /**
     * Null until the first CoachFinancialBean arrives; onClick uses it to block withdrawals before
     * the balance is known.
     */
    private CoachFinancialBean.AccountEntity account;
    private SharedPreferences sharedPreferences;
    /**
     * First taken from the fragment arguments, then replaced in every onResume by the
     * "coachUserId" preference; getParams sends whichever value was set last.
     */
    private String userId;
    private TextView coachAccount;
    private LinearLayout ll_date, ll_type;
    private TextView date, type;
    private PopupWindow popup;
    private ListView lvPopup;
    private List<String> listDate = new ArrayList<>();
    private List<String> listType = new ArrayList<>();
    /**
     * year and month hold today's date, with month as 1-12. monthData is the month picked in the
     * date popup, 0 for "全部" and otherwise 1-12.
     */
    private int year, month, monthData;
    /**
     * Label of the item last picked in either popup.
     */
    private String data;
    /**
     * Index last picked in either popup; for the type popup it becomes the orderType parameter.
     */
    private int pos;
    /**
     * Container that stays as inflated until the first response arrives, when onEventMainThread
     * makes it visible.
     */
    private LinearLayout viewById;

    /**
     * Keeps the host activity so dialogs, toasts, intents and adapters can use it; onDetach clears
     * it again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, fills the dropdown lists, looks up views, and takes the shared
     * RequestQueue and SharedPreferences from MyApplication. No request is sent here; onResume
     * loads the data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_coach_financial, container,
                false);
        // Registered here so that responses delivered before onResume completes still reach
        // onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initData();
        viewById = (LinearLayout) view.findViewById(R.id.linearLayout2);
        withdraw = (Button) view.findViewById(R.id.c_f_withdraw);
        rule = (TextView) view.findViewById(R.id.rule);
        setting = (LinearLayout) view.findViewById(R.id.coach_setting);
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        coachAccount = (TextView) view.findViewById(R.id.coach_account);
        ll_date = (LinearLayout) view.findViewById(R.id.c_finan_frag_ll_date);
        date = (TextView) view.findViewById(R.id.c_finan_frag_date);
        ll_type = (LinearLayout) view.findViewById(R.id.c_finan_frag_ll_type);
        type = (TextView) view.findViewById(R.id.c_finan_frag_type);
        lv = (ListView) view.findViewById(R.id.c_f_lv);
        empty = (LinearLayout) view.findViewById(R.id.c_f_empty);
        //得到请求队列
        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        sharedPreferences = myApplication.getSharedPreferences();
        userId = getArguments().getString("userId");
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH 从 0 开始，这里换成 1-12 以便与所选月份比较
        month = calendar.get(Calendar.MONTH) + 1;

        ll_date.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        withdraw.setOnClickListener(this);
        rule.setOnClickListener(this);
        setting.setOnClickListener(this);
        return view;
    }

    /**
     * Detaches the cached root view from its current parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
    }

    /**
     * Reloads the full history and balance each time the fragment returns to the foreground, for
     * example after WithdrawActivity closes. Flag 100 makes getParams send only userId.
     */
    @Override
    public void onResume() {
        super.onResume();
        dialog.show();
        // Overrides the userId read from the arguments in onCreateView; it falls back to null if
        // the preference is missing.
        userId = sharedPreferences.getString("coachUserId", null);
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.coachstudio.example:9089/project/coachOrder/allOldCoachOrder.html", new CoachFinancialBean(), getParams(100), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // context is null after onDetach, so a late network failure skips the toast but
                // still hides the dialog.
                if (context != null) { // 页面已关闭时不再提示
                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
                dialog.hide();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the popup labels so that a list position maps directly to a filter value.
     */
    private void initData() {
        // Index 0 is "全部" and index i is "i月", so a position in the date popup equals its month
        // number. For example, position 5 is "5月", and monthData becomes 5.
        for (int i = 0; i < 13; i++) {
            if (i == 0) {
                listDate.add("全部");
            } else {
                listDate.add(i + "月");
            }
        }
        // Positions 1-4 here become orderType 1-4 in getParams, the same codes the adapters use to
        // pick icons and labels.
        listType.add("全部");
        listType.add("私教课订单");
        listType.add("私教课补助");
        listType.add("提现记录");
        listType.add("课时卡订单");
    }

    /**
     * Dismisses the progress dialog for good and stops receiving events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置请求参数
     *
     * @return map
     */
    private Map<String, String> getParams(int flag) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // Flag 200 filters by month only and flag 300 by type only; the unused filter is sent as
        // an empty string, so the two filters never combine. Any other flag, such as the 100 used
        // for full loads, sends just userId.
        if (flag == 200) {
            map.put("orderType", "");
            // A month later than the current month is taken to be in the previous year. For
            // example, in March (month 3), picking 11 gives "(year-1)-11", while picking 2 gives
            // "year-02". The month is zero-padded to two digits.
            if (monthData > month) {
                if (monthData < 10) {
                    map.put("orderDate", (year - 1) + "-0" + monthData);
                } else {
                    map.put("orderDate", (year - 1) + "-" + monthData);
                }
            } else {
                if (monthData < 10) {
                    map.put("orderDate", year + "-0" + monthData);
                } else {
                    map.put("orderDate", year + "-" + monthData);
                }
            }
        } else if (flag == 300) {
            // pos is the index in listType, so 1 is 私教课订单 and 4 is 课时卡订单. Index 0 never reaches
            // here, because "全部" uses flag 100.
            map.put("orderType", pos + "");
            map.put("orderDate", "");
        }
        return map;
    }

    /**
     * Handles both response types: CoachFinancialBean replaces the list and balance, and
     * FilterBean replaces only the list. Both close the progress dialog first.
     */
    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        dialog.dismiss();
        // Reveals the content container once any response has arrived.
        viewById.setVisibility(View.VISIBLE);
        if (baseBean instanceof CoachFinancialBean) {
            CoachFinancialBean baseBean1 = (CoachFinancialBean) baseBean;
            account = baseBean1.getAccount();
            order = baseBean1.getOrder();
            // With an empty history the previous adapter is kept, but the balance below is still
            // updated.
            if (order.size() != 0) {
                MyBaseAdapter<CoachFinancialBean.OrderEntity> adapter = new MyBaseAdapter<CoachFinancialBean.OrderEntity>(order, R.layout.item_financial_details_layout, context) {
                    private CoachFinancialBean.OrderEntity orderEntity;

                    @Override
                    protected void fileData(MyViewHolder holder, int position) {
                        // Reads from the fragment's order field rather than the adapter's copy.
                        // Both refer to the list passed to the constructor until the next response
                        // replaces the field.
                        orderEntity = C_FinancialFragment.this.order.get(position);
                        TextView order = (TextView) holder.findView(R.id.order_num);
                        TextView date = (TextView) holder.findView(R.id.order_date);
                        TextView name = (TextView) holder.findView(R.id.order_user_name);
                        TextView userId = (TextView) holder.findView(R.id.order_userid);
                        TextView money = (TextView) holder.findView(R.id.order_money);
                        TextView remarks = (TextView) holder.findView(R.id.order_remarks);
                        ImageView icon = (ImageView) holder.findView(R.id.order_image);

                        order.setText(orderEntity.getOrderNum());
                        date.setText(orderEntity.getOrderDate());
                        name.setText(orderEntity.getNickName());
                        userId.setText(orderEntity.getMemberId());
                        money.setText(orderEntity.getAmount() + "");
                        remarks.setText(orderEntity.getOrderMemo());
                        // Order type picks the icon and the two row captions. Types 1, 2 and 4
                        // show coach name and user ID, and type 3 (withdrawal) shows account name
                        // and bank card number. Any other type leaves the icon and captions
                        // untouched.
                        if (orderEntity.getOrderType() == 1) {
                            icon.setImageResource(R.drawable.sijiaoke);
                            ((TextView) holder.findView(R.id.coach_name_text)).setText("教练姓名：");
                            ((TextView) holder.findView(R.id.coach_id)).setText("用户ID：");
                        } else if (orderEntity.getOrderType() == 2) {
                            icon.setImageResource(R.drawable.buzhu);
                            ((TextView) holder.findView(R.id.coach_name_text)).setText("教练姓名：");
                            ((TextView) holder.findView(R.id.coach_id)).setText("用户ID：");
                        } else if (orderEntity.getOrderType() == 3) {
                            icon.setImageResource(R.drawable.tixian);
                            ((TextView) holder.findView(R.id.coach_name_text)).setText("账户姓名：");
                            ((TextView) holder.findView(R.id.coach_id)).setText("银行卡号：");
                        } else if (orderEntity.getOrderType() == 4) {
                            icon.setImageResource(R.drawable.keshika);
                            ((TextView) holder.findView(R.id.coach_name_text)).setText("教练姓名：");
                            ((TextView) holder.findView(R.id.coach_id)).setText("用户ID：");
                        }
                    }
                };
                lv.setAdapter(adapter);
                lv.setEmptyView(empty);
                lv.setVisibility(View.VISIBLE);
            }
            // The balance is shown as a plain number; the same value is later passed to
            // WithdrawActivity.
            coachAccount.setText(account.getCoachAmount() + "");
        } else if (baseBean instanceof FilterBean) {
            FilterBean baseBean1 = (FilterBean) baseBean;
            order1 = baseBean1.getOrder();
            // An empty filter result hides the list entirely instead of showing an empty adapter.
            if (order1.size() == 0) {
                lv.setVisibility(View.GONE);
            } else {
                MyBaseAdapter<FilterBean.OrderEntity> adapter = new MyBaseAdapter<FilterBean.OrderEntity>(order1, R.layout.item_financial_details_layout, context) {
                    private FilterBean.OrderEntity orderEntity1;

                    @Override
                    protected void fileData(MyViewHolder holder, int position) {
                        // As in the full-history adapter, rows come from the fragment's order1
                        // field by position.
                        orderEntity1 = C_FinancialFragment.this.order1.get(position);
                        TextView order = (TextView) holder.findView(R.id.order_num);
                        TextView date = (TextView) holder.findView(R.id.order_date);
                        TextView name = (TextView) holder.findView(R.id.order_user_name);
                        TextView userId = (TextView) holder.findView(R.id.order_userid);
                        TextView money = (TextView) holder.findView(R.id.order_money);
                        TextView remarks = (TextView) holder.findView(R.id.order_remarks);
                        ImageView icon = (ImageView) holder.findView(R.id.order_image);

                        order.setText(orderEntity1.getOrderNum());
                        date.setText(orderEntity1.getOrderDate());
                        name.setText(orderEntity1.getNickName());
                        userId.setText(orderEntity1.getMemberId());
                        money.setText(orderEntity1.getAmount() + "");
                        remarks.setText(orderEntity1.getOrderMemo());
                        if (orderEntity1.getOrderType() == 1) {
                            icon.setImageResource(R.drawable.sijiaoke);
                            ((TextView) holder.findView(R.id.coach_name_text)).setText("教练姓名：");
                            ((TextView) holder.findView(R.id.coach_id)).setText("用户ID：");
                        } else if (orderEntity1.getOrderType() == 2) {
                            icon.setImageResource(R.drawable.buzhu);
                            ((TextView) holder.findView(R.id.coach_name_text)).setText("教练姓名：");
                            ((TextView) holder.findView(R.id.coach_id)).setText("用户ID：");
                        } else if (orderEntity1.getOrderType() == 3) {
                            // In filtered results a withdrawal row is captioned 提现账号 rather than
                            // the 银行卡号 used in the full-history list.
                            icon.setImageResource(R.drawable.tixian);
                            ((TextView) holder.findView(R.id.coach_name_text)).setText("账户姓名：");
                            ((TextView) holder.findView(R.id.coach_id)).setText("提现账号：");
                        } else if (orderEntity1.getOrderType() == 4) {
                            icon.setImageResource(R.drawable.keshika);
                            ((TextView) holder.findView(R.id.coach_name_text)).setText("教练姓名：");
                            ((TextView) holder.findView(R.id.coach_id)).setText("用户ID：");
                        }
                    }
                };
                lv.setAdapter(adapter);
                lv.setEmptyView(empty);
                lv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the network error callbacks can tell the fragment has left its activity.
        context = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coach_setting:
                Intent setIntent = new Intent(context, CoachSetActivity.class);
                startActivity(setIntent);
                break;
            // Pressing withdraw does nothing until a CoachFinancialBean has set account.
            case R.id.c_f_withdraw:
                if (account == null) { // 余额尚未加载成功
                    break;
                }
                Intent intent = new Intent(context, WithdrawActivity.class);
                intent.putExtra("APP_TYPE", Constant.COACH_APP);
                // The balance is passed as a string, along with the coach APP_TYPE, for
                // WithdrawActivity to read.
                intent.putExtra("balance", account.getCoachAmount() + "");
                startActivity(intent);
                break;
            case R.id.rule:
                Intent ruleIntent = new Intent(context, WithDrawRuleActivity.class);
                startActivity(ruleIntent);
                break;
            case R.id.c_finan_frag_ll_date:
                showWindow(ll_date, date, listDate);
                break;
            case R.id.c_finan_frag_ll_type:
                showWindow(ll_type, type, listType);
                break;
        }
    }

    /**
     * Opens a dropdown under ll listing listP. Picking an item writes its label into tv, stores
     * data and pos, and sends either a full or a filtered request depending on the item. ll
     * identifies which filter is being changed, so callers must pass ll_date or ll_type.
     */
    public void showWindow(final LinearLayout ll, final TextView tv, final List<String> listP) {
        LinearLayout ll1 = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.close_dropdown, null);
        lvPopup = (ListView) ll1.findViewById(R.id.drop_lv);
        FinanFileterAdapter adapterFileter = new FinanFileterAdapter(listP, context);
        lvPopup.setAdapter(adapterFileter);
        // A new PopupWindow is built on each open; the field keeps only the one currently shown.
        popup = new PopupWindow();

        // The width matches the anchor row, and the height is fixed at 350 pixels.
        popup.setWidth(ll.getWidth());
        popup.setHeight(350);
        // A background drawable is set so that touches outside the popup dismiss it, together with
        // setOutsideTouchable.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setContentView(ll1);
        popup.showAsDropDown(ll, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // data and pos are stored before any request is built, because getParams reads pos
                // and monthData.
                data = listP.get(position);
                pos = position;
                popup.dismiss();
                popup = null;
                if (ll == ll_date) {
                    tv.setText(data);
                    // monthData is set to the position, which equals the month number, before
                    // getParams(200) derives the year and the zero-padded date from it.
                    monthData = position;
                    dialog.show();
                    // Choosing "全部" reloads the full history and balance, the same request
                    // onResume sends.
                    if (data.equals("全部")) {
                        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.coachstudio.example:9089/project/coachOrder/allOldCoachOrder.html", new CoachFinancialBean(), getParams(100), new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (context != null) { // 页面已关闭时不再提示
                                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                                }
                                dialog.hide();
                            }
                        });
                        requestQueue.add(stringRequest);
                    } else {
                        // A month filter goes to the order search endpoint with a FilterBean, so
                        // only the list changes and the balance stays.
                        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.coachstudio.example:9089/project/account/findOldOrder.html", new FilterBean(), getParams(200), new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (context != null) { // 页面已关闭时不再提示
                                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                                }
                                dialog.hide();
                            }
                        });
                        requestQueue.add(stringRequest);
                    }
                } else {
                    // Type filter: the same "全部" check decides between a full reload and a
                    // type-only search.
                    tv.setText(data);
                    dialog.show();
                    if (data.equals("全部")) {
                        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.coachstudio.example:9089/project/coachOrder/allOldCoachOrder.html", new CoachFinancialBean(), getParams(100), new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (context != null) { // 页面已关闭时不再提示
                                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                                }
                                dialog.hide();
                            }
                        });
                        requestQueue.add(stringRequest);
                    } else {
                        // Flag 300 sends pos as orderType, with an empty orderDate, so any month
                        // chosen earlier is not applied.
                        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://app.coachstudio.example:9089/project/account/findOldOrder.html", new FilterBean(), getParams(300), new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (context != null) { // 页面已关闭时不再提示
                                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                                }
                                dialog.hide();
                            }
                        });
                        requestQueue.add(stringRequest);
                    }
                }
            }
        });
    }
}
