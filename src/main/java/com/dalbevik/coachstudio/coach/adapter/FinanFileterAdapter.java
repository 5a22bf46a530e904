/*
 * Adapter for filter drop-downs that turns each string into a centred 40dp TextView row built in
 * code, with no layout file. A null list is treated as empty.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 财务筛选下拉框（日期、类型、教练）的选项列表：每个字符串一行，居中显示。
 */
public class FinanFileterAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;

    public FinanFileterAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only a TextView can be recycled, because every row this adapter produces is a bare
        // TextView.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // 40dp converted to pixels for the current screen density, giving every row the same
            // fixed height.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            // AbsListView.LayoutParams is the type a list parent expects for its row views.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackgroundColor(Color.WHITE);
        }
        // Set on every call, because a recycled view still holds the text of its previous row.
        textView.setText(getItem(position));
        return textView;
    }
}
