/*
 * Shows a coach's weekly working hours and course price and lets the coach edit and save them.
 * onResume registers with EventBus, shows a loading dialog and posts a query carrying only the
 * userId. onEventMainThread fills the screen from a SetTimeBean, or handles a SaveTimeBean by
 * showing its message and querying again when its status is "0". The save button posts the price
 * plus seven timespan values built from the adapter's grid. The minus and plus buttons step the
 * price within 100 to 1000. The data array, priceTemp and flag tie these steps together.
 */
package com.dalbevik.coachstudio.coach.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.adapter.ChooseTimeAdapter;
import com.dalbevik.coachstudio.coach.bean.SaveTimeBean;
import com.dalbevik.coachstudio.coach.bean.SetTimeBean;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.view.MyGridView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the click listener for the save, minus and plus buttons, and onClick tells them
 * apart by view id.
 */
public class TimeFragment extends Fragment implements View.OnClickListener{
    private TextView save;
    private RequestQueue requestQueue;
    private LinearLayout viewById;
    private CheckBox workTimeBox;
    private MyGridView mgv_time_choose;
    private ChooseTimeAdapter chooseTimeAdapter;
    private RadioGroup timeGroup;
    private ProgressDialog dialog;
    private View view;
    private Activity activity;
    private String userId;
    private TextView price;
    private ImageView sub, add;
    /**
     * Per-day work time entries from the last query; getTime reads the first seven of them.
     */
    private List<SetTimeBean.CoachworktimeEntity> coachworktime;
    private String status;
    private SetTimeBean.CoachcoursepriceEntity coachcoursepriceEntity;
    /**
     * Studio opening and closing hours, parsed as whole hours from the query result and passed to
     * the adapter.
     */
    private int openTime;
    private int closeTime;
    /**
     * Running price that the minus and plus buttons change; it is first set from the price the
     * server returns.
     */
    private int priceTemp;
    /**
     * Holds the day buttons in week_day1 to week_day7 order, so a button's index (0 to 6) is the
     * week index given to the adapter.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * One row of time span strings per day, seven rows in all; getTime fills it from the server
     * and getParams replaces it with the adapter's data.
     */
    private String[][] data = new String[7][];
    /**
     * Set by the save button so that only the next SaveTimeBean shows its message as a toast.
     */
    private boolean flag = false;
    private RadioButton weekDay1;
    private RadioButton weekDay2;
    private RadioButton weekDay3;
    private RadioButton weekDay4;
    private RadioButton weekDay5;
    private RadioButton weekDay6;
    private RadioButton weekDay7;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication application = (MyApplication) activity.getApplicationContext();
        SharedPreferences sharedPreferences = application.getSharedPreferences();
        userId = sharedPreferences.getString("coachUserId",null);
        requestQueue = application.getRequestQueue();
        // The view is built once and reused; the userId and request queue above are still read
        // again on every call.
        if(view != null){
            return view;
        }
        initView(inflater, container);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a hidden dialog still holds its window; onResume shows it again
        dialog.dismiss();
        // Detaches the cached view from its container so the next onCreateView can return it,
        // since a view may have only one parent.
        if(view != null){
            ViewGroup viewGroup = (ViewGroup)view.getParent();
            viewGroup.removeView(view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events are received only while the fragment
        // is resumed.
        EventBus.getDefault().unregister(this);
    }

    private void initView(LayoutInflater inflater, ViewGroup container){
        view = inflater.inflate(R.layout.frag_time,container,false);
        save = (TextView) view.findViewById(R.id.time_save);
        viewById = (LinearLayout) view.findViewById(R.id.linearLayout);
        workTimeBox = (CheckBox) view.findViewById(R.id.work_time_box);
        mgv_time_choose = (MyGridView) view.findViewById(R.id.mgv_time_choose);
        chooseTimeAdapter = new ChooseTimeAdapter(getActivity());
        mgv_time_choose.setAdapter(chooseTimeAdapter);
        chooseTimeAdapter.notifyDataSetChanged();
        timeGroup = (RadioGroup) view.findViewById(R.id.time_group);
        weekDay1 = (RadioButton)view.findViewById(R.id.week_day1);
        weekDay2 = (RadioButton)view.findViewById(R.id.week_day2);
        weekDay3 = (RadioButton)view.findViewById(R.id.week_day3);
        weekDay4 = (RadioButton)view.findViewById(R.id.week_day4);
        weekDay5 = (RadioButton)view.findViewById(R.id.week_day5);
        weekDay6 = (RadioButton)view.findViewById(R.id.week_day6);
        weekDay7 = (RadioButton)view.findViewById(R.id.week_day7);
        radioButtons.add(weekDay1);
        radioButtons.add(weekDay2);
        radioButtons.add(weekDay3);
        radioButtons.add(weekDay4);
        radioButtons.add(weekDay5);
        radioButtons.add(weekDay6);
        radioButtons.add(weekDay7);
        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tells the adapter which day (0 to 6) is checked, then restyles the day buttons
                // to match.
                for (int j = 0; j < radioButtons.size(); j++) {
                    if (radioButtons.get(j).isChecked()) {
                        chooseTimeAdapter.setWeek(j);
                    }
                }
                ergodicData();
            }
        });
        workTimeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes the checkbox state straight to the adapter's setAllInfo.
                if (isChecked) {
                    chooseTimeAdapter.setAllInfo(true);

                } else {
                    chooseTimeAdapter.setAllInfo(false);
                }
            }
        });
        // The dialog is created with the view, so it is reused along with it; onResume, the save
        // button and the event handler show or close it.
        dialog = new ProgressDialog(activity);
        dialog.setMessage("正在加载，请稍后...");
        sub = (ImageView) view.findViewById(R.id.time_sub);
        add = (ImageView) view.findViewById(R.id.time_add);
        price = (TextView) view.findViewById(R.id.time_price);
        save.setOnClickListener(this);
        sub.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    /**
     * Restyles the seven day buttons: the checked one gets white text on the get_ver_back
     * drawable, and every other one gets black text on a transparent background.
     */
    private void ergodicData() {
        for (int j = 0; j < radioButtons.size(); j++) {
            if (radioButtons.get(j).isChecked()) {
                radioButtons.get(j).setTextColor(getResources().getColor(R.color.white_color));
                radioButtons.get(j).setBackgroundResource(R.drawable.get_ver_back);
            } else {
                radioButtons.get(j).setTextColor(getResources().getColor(R.color.black));
                radioButtons.get(j).setBackgroundResource(R.color.transparent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers before the request is queued so the handler can receive the result; the error
        // listener below hides the dialog and shows a network error toast.
        EventBus.getDefault().register(this);
        dialog.show();
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST,
                "http://app.example:9089/appProject/coachWorkTimeAction/workmanageInfo.html",
                new SetTimeBean(), getParams(100), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                dialog.hide();
            }
        });
        requestQueue.add(stringRequest);
    }

        // 100: query params only; otherwise price and per-day time spans for saving
        private Map<String, String> getParams(int index){
            Map<String, String> map = new HashMap<>();
            if(index == 100){
                map.put("userId",userId);
            }else {
                map.put("userId",userId);
                map.put("coursePrice",price.getText().toString());
                // Takes the adapter's current grid as the saved state, so the values sent are
                // whatever the coach last selected.
                data = chooseTimeAdapter.getData();
                for (int j = 0; j < data.length; j++) {
                    // Joins a day's spans with commas, for example {"9","10"} becomes "9,10" for
                    // timespan1 when j is 0; an empty row sends an empty string.
                    if (data[j].length >= 1) {
                        StringBuffer stringBuffer = new StringBuffer();
                        boolean is = true;
                        for (String s : data[j]) {
                            if (is) {
                                stringBuffer.append(s);
                                is = false;
                            } else {
                                stringBuffer.append(",").append(s);
                            }
                        }
                        map.put("timespan" + (j + 1), stringBuffer.toString());
                    } else {
                        map.put("timespan" + (j + 1), "");
                    }
                }
            }
            return map;
        }

    private void getTime(List<SetTimeBean.CoachworktimeEntity> coachworktime) {
        // Needs at least seven entries; each day's comma-separated span string becomes one row of
        // data.
        for (int i = 0; i <7 ; i++) {
            data[i] = coachworktime.get(i).getAvailableTimeSpan().split(",");
        }
        // Business hours are given to the adapter before the day data, and the grid is then
        // refreshed.
        chooseTimeAdapter.setBusinessTime(openTime,closeTime);
        chooseTimeAdapter.setData(data);
        chooseTimeAdapter.notifyDataSetChanged();
    }




    @Subscribe
    public void onEventMainThread(BaseBean baseBean){
        // Any BaseBean closes the loading dialog and makes the main layout visible before its type
        // is checked.
        dialog.dismiss();
        viewById.setVisibility(View.VISIBLE);
        if(baseBean instanceof SetTimeBean){
            SetTimeBean setTimeBean = (SetTimeBean) baseBean;
            coachworktime = setTimeBean.getCoachworktime();
            // Only the first course price entry is used for the price, hours and day labels.
            coachcoursepriceEntity = setTimeBean.getCoachcourseprice().get(0);
            price.setText(coachcoursepriceEntity.getCoursePrice());
            // The price text must be a plain integer, otherwise parseInt throws
            // NumberFormatException.
            priceTemp = Integer.parseInt(price.getText().toString());
            // The opening time is read as "start~end" with "hour:minute" parts; for example
            // "09:00~21:00" gives openTime 9 and closeTime 21.
            openTime = Integer.parseInt(coachcoursepriceEntity.getStudioOpentime().split("~")[0].split(":")[0]);
            closeTime = Integer.parseInt(coachcoursepriceEntity.getStudioOpentime().split("~")[1].split(":")[0]);
            getTime(coachworktime);
            // Restyles the day buttons once the loaded data has been given to the adapter.
            ergodicData();
            // Each day button is labelled with the i-th comma-separated weekday and date on two
            // lines, so both lists need at least seven items.
            for (int i = 0; i < radioButtons.size(); i++) {
                radioButtons.get(i).setText(coachcoursepriceEntity.getShoweeks().split(",")[i] + "\n" +
                        coachcoursepriceEntity.getShowdata().split(",")[i]);
            }
        }else if(baseBean instanceof SaveTimeBean){
            SaveTimeBean saveTimeBean = (SaveTimeBean) baseBean;
            status = saveTimeBean.getCoachsetting().get(0).getStatus();
            // Clears the flag before the toast, so the message is shown once per save press.
            if(flag){
                flag = false;
                Toast.makeText(activity,""+saveTimeBean.getCoachsetting().get(0).getMessage(),Toast.LENGTH_SHORT).show();
            }
            // A status of "0" triggers a fresh query, so the grid and price are reloaded from the
            // server.
            if(status.equals("0")){
                StringRequest stringRequest = new MyStringReqeust(Request.Method.POST,
                        "http://app.example:9089/appProject/coachWorkTimeAction/workmanageInfo.html",
                        new SetTimeBean(), getParams(100), activity);
                requestQueue.add(stringRequest);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_save:
                // Marks that the coming SaveTimeBean answers this save, so its message will be
                // shown.
                flag = true;
                dialog.show();
                StringRequest stringRequest = new MyStringReqeust(Request.Method.POST,
                        "http://app.example:9089/appProject/coachWorkTimeAction/saveworkmanageInfo.html",
                        new SaveTimeBean(), getParams(200), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                        dialog.hide();
                    }
                });
                requestQueue.add(stringRequest);
                break;
            case R.id.time_sub:
                // Steps down by 10 with a floor of 100. For example, 110 becomes 100, and any
                // result below 100 shows "100" and sets priceTemp to 100.
                int result = Integer.parseInt(price.getText().toString()) - 10;
                if (result >= 100) {
                    priceTemp -= 10;
                    price.setText("" + priceTemp);
                } else {
                    priceTemp = 100;
                    price.setText("100");
                }
                break;
            case R.id.time_add:
                // Steps up by 10 with a ceiling of 1000. For example, 990 becomes 1000; at 1000 or
                // more the text and priceTemp are pinned at 1000.
                if (priceTemp >= 1000) {
                    priceTemp = 1000;
                    price.setText("1000");
                } else {
                    priceTemp += 10;
                    price.setText("" + priceTemp);
                }
                break;
        }
    }
}
