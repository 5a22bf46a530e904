/*
 * Renders finance records in a recycled row of four text views, with one branch per type code.
 * Type "1" is a paid course showing the student nickname, a plus sign and the date by day only.
 * "2" is a subsidy and "3" a withdrawal with a minus sign, both with an empty name. "4" is a
 * lesson card with nickname and a plus sign. Types 2 to 4 parse a full date-time and show month,
 * day, hour and minute.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.FinanceBean;
import com.dalbevik.coachstudio.studio.adapter.MyBaseBaseAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FinanceAdapter extends MyBaseBaseAdapter<FinanceBean.FinanceEntity> {
    public FinanceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // The holder is made once per inflated view and stored as its tag, so recycled views skip
        // the findViewById lookups.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_finance_layout, null);
            holder = new ViewHolder();
            holder.tv_finance_time = (TextView) convertView.findViewById(R.id.tv_finance_time);
            holder.tv_finance_name = (TextView) convertView.findViewById(R.id.tv_finance_name);
            holder.tv_finance_money = (TextView) convertView.findViewById(R.id.tv_finance_money);
            holder.tv_finance_type = (TextView) convertView.findViewById(R.id.tv_finance_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FinanceBean.FinanceEntity financeEntity = getItem(position);

        // A type code other than "1" to "4" sets no text at all, so a recycled row keeps the
        // previous record's values.
        if ("1".equals(financeEntity.getType())) {
            holder.tv_finance_type.setText("已付款的课程");
            holder.tv_finance_name.setText(financeEntity.getNickName());
            holder.tv_finance_money.setText("+" + financeEntity.getAmount());
            // Type 1 dates are parsed as year-month-day only and shown as month and day with the 月
            // and 日 suffixes.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(financeEntity.getDate());
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM月dd日");
                holder.tv_finance_time.setText(simpleDateFormat1.format(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if ("2".equals(financeEntity.getType())) {
            holder.tv_finance_type.setText("补助");
            holder.tv_finance_name.setText("");
            holder.tv_finance_money.setText("+" + financeEntity.getAmount());
            // The stored value must include hours, minutes and seconds here. A date-only string
            // fails to parse and falls into the catch.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = simpleDateFormat.parse(financeEntity.getDate());
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM月dd日 HH:mm");
                holder.tv_finance_time.setText(simpleDateFormat1.format(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if ("3".equals(financeEntity.getType())) {
            holder.tv_finance_type.setText("提现");
            holder.tv_finance_name.setText("");
            // Withdrawals are the only type shown with a minus sign, and the amount string is used
            // as given.
            holder.tv_finance_money.setText("-" + financeEntity.getAmount());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = simpleDateFormat.parse(financeEntity.getDate());
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM月dd日 HH:mm");
                holder.tv_finance_time.setText(simpleDateFormat1.format(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if("4".equals(financeEntity.getType())){
            // Lesson card entries show the nickname like type 1 but use the date-time format of
            // types 2 and 3.
            holder.tv_finance_type.setText("课时卡");
            holder.tv_finance_name.setText(financeEntity.getNickName());
            holder.tv_finance_money.setText("+" + financeEntity.getAmount());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = simpleDateFormat.parse(financeEntity.getDate());
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM月dd日 HH:mm");
                holder.tv_finance_time.setText(simpleDateFormat1.format(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. Its fields are filled once, when the row
     * view is inflated.
     */
    public static class ViewHolder {
        public TextView tv_finance_name;
        public TextView tv_finance_type;
        public TextView tv_finance_money;
        public TextView tv_finance_time;
    }
}
