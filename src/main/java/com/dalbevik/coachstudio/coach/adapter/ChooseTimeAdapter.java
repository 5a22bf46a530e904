/*
 * Shows 24 hourly cells for one weekday at a time and lets the user toggle hours inside a business
 * range, while the picks for all seven days are kept in a grid of hour strings. Each hour carries
 * a state string: "0" lies outside starTime..endTime and is not clickable, "1" is open and "2" is
 * picked. Taps change only infos. saveData folds the picked hours into data[week], and initData
 * rebuilds infos from that row. setBusinessTime only stores the bounds, so they take effect at the
 * next initInfo or setAllInfo call.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.ChooseTimeInfo;
import com.dalbevik.coachstudio.studio.adapter.BaseBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimeAdapter extends BaseBaseAdapter<ChooseTimeInfo> {

    private Context context;
    private List<ChooseTimeInfo> infos;
    private int starTime = 0;
    private int endTime = 23;
    private int week = 0;
    /**
     * One row per weekday, indexed by week from 0 to 6. A row holding a single empty string means
     * no hours are picked for that day.
     */
    private String[][] data = {{""}, {""}, {""}, {""}, {""}, {""}, {""}};

    public ChooseTimeAdapter(Context context) {
        this.context = context;
        infos = new ArrayList<>();
        initInfo();
    }
    public void setBusinessTime(int starTime,int endTime) {
        this.starTime=starTime;
        this.endTime=endTime;

    }

    /**
     * Rebuilds all 24 entries in hour order, "1" inside starTime..endTime inclusive and "0"
     * outside, dropping any picks. For example, with 9 and 18, hours 9 through 18 give ten open
     * cells.
     */
    private void initInfo() {
        infos.clear();
        for (int i=0; i<24; i++) {
            ChooseTimeInfo info;
            if (i >= starTime && i <= endTime) {
                info = new ChooseTimeInfo(""+i, "1");
            } else {
                info = new ChooseTimeInfo(""+i, "0");
            }
            infos.add(info);
        }
        setDataList(infos);
    }

    /**
     * Picks (true) or clears (false) every open hour of the shown day, while hours outside the
     * range stay "0". Nothing reaches data until saveData runs.
     */
    public void setAllInfo(boolean isChoose) {
        infos.clear();
        for (int i = 0; i < 24; i++) {
            ChooseTimeInfo info;
            if (i >= starTime && i <= endTime) {
                if (isChoose) {
                    info = new ChooseTimeInfo("" + i, "2");
                } else {
                    info = new ChooseTimeInfo("" + i, "1");
                }
            } else {
                info = new ChooseTimeInfo("" + i, "0");
            }
            infos.add(info);
        }

        setDataList(infos);
        notifyDataSetChanged();
    }

    /**
     * Saving first stores the shown day's picks under the old week index before the new day is
     * loaded over infos.
     */
    public void setWeek(int week) {
        saveData();
        this.week = week;
        initData();
    }

    /**
     * The grid is replaced by reference and redrawn at once. It needs a row for the current week,
     * and each non-empty entry must parse as an hour from 0 to 23.
     */
    public void setData(String[][] data) {
        this.data = data;
        initData();
    }
    /**
     * Flushes the shown day first, so the returned grid includes taps not yet saved.
     */
    public String[][] getData() {
        saveData();
        return data;
    }
    /**
     * Joins picked hours with commas and then splits, so picks 8 and 9 store {"8","9"}. With
     * nothing picked, splitting "" yields {""}, which initData skips.
     */
    private void saveData() {
        String saveStr = "";
        boolean is_first = true;
        for (ChooseTimeInfo chooseTimeInfo : infos) {
            if (chooseTimeInfo.getState().equals("2")) {
                if (is_first) {
                    saveStr+=chooseTimeInfo.getTime();
                    is_first = false;
                } else {
                    saveStr+=","+chooseTimeInfo.getTime();
                }
            }
        }
        data[week] = saveStr.split(",");
    }

    /**
     * Resets to the range states, then marks each stored hour as picked. A non-numeric entry
     * throws NumberFormatException, and an hour outside 0–23 throws IndexOutOfBoundsException in
     * changeInfo.
     */
    private void initData() {
        initInfo();
        for (String hour : data[week]) {
            if (!hour.equals("")) {
                int num = Integer.parseInt(hour);
                changeInfo(num, "2");
            }
        }
        notifyDataSetChanged();
    }

    /**
     * num is both the list index and the hour, because initInfo adds hours 0 to 23 in order.
     */
    private void changeInfo(int num, String str) {
        if (infos != null) {
            infos.get(num).setState(str);
            setDataList(infos);
            notifyDataSetChanged();
        }

    }

    /**
     * A new row is inflated on each call and convertView is not reused. The position is stored as
     * the tag so the click handler knows which hour to toggle: open cells become picked and picked
     * cells become open, while "0" cells get no listener.
     */
    @Override
    protected View fileData(final int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_time_layout, null);
        TextView tv_choose_time = (TextView) view.findViewById(R.id.tv_choose_time);
        LinearLayout ll_choose_time = (LinearLayout) view.findViewById(R.id.ll_choose_time);

        final ChooseTimeInfo info = getItem(position);
        tv_choose_time.setText(info.getTime() + ":00");

        if (info.getState().equals("1")) {
            ll_choose_time.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.work_time_white));
            ll_choose_time.setTag(position);
            ll_choose_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = (int) v.getTag();
                    changeInfo(num, "2");
                }
            });
        } else if (info.getState().equals("2")) {
            ll_choose_time.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.work_time_fe6e2e));
            ll_choose_time.setTag(position);
            ll_choose_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = (int) v.getTag();
                    changeInfo(num, "1");
                }
            });
        } else
            ll_choose_time.setBackgroundDrawable(context.getResources().getDrawable(R.color.a9));

        return view;
    }

    private static class HodlerView {

        private LinearLayout ll_choose_time;
        private TextView tv_choose_time;

        public HodlerView(View view) {
            tv_choose_time = (TextView) view.findViewById(R.id.tv_choose_time);
            ll_choose_time = (LinearLayout) view.findViewById(R.id.ll_choose_time);
        }

    }
}
