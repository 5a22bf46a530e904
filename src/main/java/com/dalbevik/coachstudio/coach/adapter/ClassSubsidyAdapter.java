/*
 * Fills each row's single text view with the coach assistance value of the matching entry in the
 * list passed to the constructor.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.CoachDataBean;
import com.dalbevik.coachstudio.studio.adapter.MyBaseAdapter;
import com.dalbevik.coachstudio.studio.adapter.MyViewHolder;

import java.util.List;

public class ClassSubsidyAdapter extends MyBaseAdapter<CoachDataBean.AssistanceEntity> {
    private List<CoachDataBean.AssistanceEntity> dataList;
    /**
     * Reassigned for each row in fileData and not read anywhere else.
     */
    private CoachDataBean.AssistanceEntity assistanceEntity;

    public ClassSubsidyAdapter(List<CoachDataBean.AssistanceEntity> list, int resId, Context context, int count) {
        super(list, resId, context, count);
        this.dataList = list;
    }

    @Override
    protected void fileData(MyViewHolder holder, final int position) {
        assistanceEntity = dataList.get(position);
        TextView subsidy=(TextView)holder.findView(R.id.lv_subsidy_tv);
        subsidy.setText(assistanceEntity.getCoachAssistance());

    }
}
