/*
 * Binds one row of a financial details list for each FinancialBean.InfomationEntity. getItemView
 * inflates item_financial_details_layout only when there is no recycled row, keeps its views in a
 * ViewHolder stored as the row's tag, and rebinds the row from the item at the position on every
 * call. The status string picks the icon, the two label texts and whether the amount gets a minus
 * sign. Order number, nickname, user ID, memo and date are copied from the item unchanged.
 */
package com.dalbevik.coachstudio.studio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.bean.FinancialBean;

//财务明细
public class FinancialAdapter extends MyBaseBaseAdapter<FinancialBean.InfomationEntity>{

    /**
     * Only a context is passed here; no item list is given to the constructor.
     */
    public FinancialAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as a tag, so only a fresh inflation needs
        // a new holder and setTag, and the else branch depends on that tag being set.
        if (convertView == null) {
            // With a null parent, the layout_* attributes of the row's root are not resolved
            // against the list.
            convertView = layoutInflater.inflate(R.layout.item_financial_details_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

    else {
            holder = (ViewHolder) convertView.getTag();
        }
        FinancialBean.InfomationEntity infomationEntity=getItem(position);
        // A reused row first drops the previous item's icon and amount; a known status sets its
        // own icon, labels and amount, and the shared fields after the switch are filled always.
        Glide.clear(holder.order_image);
        // The amount is set before the switch, so an empty status or a code that matches no case
        // still shows the plain amount; each case then sets it again.
        holder.order_money.setText(infomationEntity.getAmount());
        if(!TextUtils.isEmpty(infomationEntity.getStatus())){
            // Status is compared as text. Codes 1, 3 and 5 label the person fields as coach name
            // and ID, codes 2 and 6 as user name and ID, and code 4 as account name and withdrawal
            // account. Code 4 is the only one that prefixes the amount with a minus, so "50.00"
            // shows as "-50.00".
            switch (infomationEntity.getStatus()){
                case "1"://私教
                    Glide.with(context).load(R.drawable.sijiaoke).into(holder.order_image);
                    holder.coach_name_text.setText("教练姓名：");
                    holder.coach_id.setText("教练ID：");
                    holder.order_money.setText(infomationEntity.getAmount());
                    break;
                case "2"://团课
                    Glide.with(context).load(R.drawable.tuanke).into(holder.order_image);
                    holder.coach_name_text.setText("用户姓名：");
                    holder.coach_id.setText("用户ID：");
                    holder.order_money.setText(infomationEntity.getAmount());
                    break;
                case "3"://补助
                    Glide.with(context).load(R.drawable.buzhu).into(holder.order_image);
                    holder.coach_name_text.setText("教练姓名：");
                    holder.coach_id.setText("教练ID：");
                    holder.order_money.setText(infomationEntity.getAmount());
                    break;
                case "4"://提现
                    Glide.with(context).load(R.drawable.tixian).into(holder.order_image);
                    holder.coach_name_text.setText("账户姓名：");
                    holder.coach_id.setText("提现帐号：");
                    holder.order_money.setText("-"+infomationEntity.getAmount());
                    break;
                case "5"://课时卡
                    Glide.with(context).load(R.drawable.keshika).into(holder.order_image);
                    holder.coach_name_text.setText("教练姓名：");
                    holder.coach_id.setText("教练ID：");
                    holder.order_money.setText(infomationEntity.getAmount());
                    break;
                case "6"://个人通卡
                    Glide.with(context).load(R.drawable.gerentongka).into(holder.order_image);
                    holder.coach_name_text.setText("用户姓名：");
                    holder.coach_id.setText("用户ID：");
                    holder.order_money.setText(infomationEntity.getAmount());
                    break;
            }
        }
        // These fields are filled the same way for every status code, empty or not.
        holder.order_num.setText (infomationEntity.getOrderNum());
        holder.order_user_name.setText(infomationEntity.getNickName());
        holder.order_userid.setText(infomationEntity.getUserId());
        holder.order_remarks.setText(infomationEntity.getOrderMemo());
        holder.order_date.setText(infomationEntity.getCreateDate());

        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter. Its views are looked up once for
     * each inflated row.
     */
    static class ViewHolder{
        private TextView order_num,order_date,order_user_name,order_userid,order_remarks,coach_name_text,coach_id,order_money;
        private ImageView order_image;
        public  ViewHolder(View view){
            order_num= (TextView) view.findViewById(R.id.order_num);
            order_date=(TextView) view.findViewById(R.id.order_date);
            order_image=(ImageView)view.findViewById(R.id.order_image);
            coach_name_text=(TextView)view.findViewById(R.id.coach_name_text);
            order_user_name=(TextView)view.findViewById(R.id.order_user_name);
            coach_id=(TextView)view.findViewById(R.id.coach_id);
            order_userid=(TextView)view.findViewById(R.id.order_userid);
            order_money=(TextView)view.findViewById(R.id.order_money);
            order_remarks=(TextView)view.findViewById(R.id.order_remarks);

        }
    }
}
