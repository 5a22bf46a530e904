/*
 * Binds each row to the studio name of the matching relieve status entry, reading from the list
 * given to the constructor. It uses the three-argument base constructor rather than the form that
 * takes a count.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.OrderStatusBean;
import com.dalbevik.coachstudio.studio.adapter.MyBaseAdapter;
import com.dalbevik.coachstudio.studio.adapter.MyViewHolder;

import java.util.List;

public class EditStudioSelectAdadpter extends MyBaseAdapter<OrderStatusBean.RelieveStatusEntity> {
    private List<OrderStatusBean.RelieveStatusEntity> dataList;
    public EditStudioSelectAdadpter(List<OrderStatusBean.RelieveStatusEntity> list, int resId, Context context) {
        super(list, resId, context);
        this.dataList=list;
    }

    @Override
    protected void fileData(MyViewHolder holder, int position) {
        TextView editStudioName=(TextView)holder.findView(R.id.edit_studio_select_tv);
        // The position indexes the constructor's list directly, so that list must stay the same
        // one the base adapter counts.
        editStudioName.setText(dataList.get(position).getStudioName());

    }
}
