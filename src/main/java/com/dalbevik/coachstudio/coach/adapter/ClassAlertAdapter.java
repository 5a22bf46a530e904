/*
 * Binds class reminder entries into rows taken from the base adapter's holder: student photo,
 * nickname, time span, date and order number. Tapping the photo opens UserInfoActivity with that
 * row's entry as the "class" extra, which Intent.putExtra accepts only for a Serializable or
 * Parcelable object.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.UserInfoActivity;
import com.dalbevik.coachstudio.coach.bean.CoachDataBean;
import com.dalbevik.coachstudio.studio.adapter.MyBaseAdapter;
import com.dalbevik.coachstudio.studio.adapter.MyViewHolder;
import com.dalbevik.coachstudio.studio.utils.MyCacheUtils;

import java.util.List;

public class ClassAlertAdapter extends MyBaseAdapter<CoachDataBean.ClassReminderEntity> {

    private List<CoachDataBean.ClassReminderEntity> dataList;
    private Context context;
    private RequestQueue requestQueue;
    /**
     * Overwritten with the row being bound on every fileData call, so after binding it holds the
     * most recently bound row, not any particular one.
     */
    private CoachDataBean.ClassReminderEntity classReminderEntity;

    public ClassAlertAdapter(List<CoachDataBean.ClassReminderEntity> list, int resId, Context context, int count,RequestQueue requestQueue) {
        super(list, resId, context, count);
        this.dataList = list;
        this.requestQueue=requestQueue;
        this.context=context;
    }

    @Override
    protected void fileData(MyViewHolder holder, final int position) {
        classReminderEntity=dataList.get(position);
        ImageView classIcon=(ImageView)holder.findView(R.id.class_icon);
        classIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry by position when the tap happens rather than using the shared
                // field, which by then may hold another row.
                Intent intent=new Intent(context, UserInfoActivity.class);
                intent.putExtra("class",dataList.get(position));
                context.startActivity(intent);
            }
        });
        TextView className=(TextView)holder.findView(R.id.class_studentName);
        TextView classTime=(TextView)holder.findView(R.id.class_time);
        TextView classDate=(TextView)holder.findView(R.id.class_date);
        TextView classOrderId=(TextView)holder.findView(R.id.class_orderId);
        // The image path of the entry is appended to a fixed host URL. It is loaded through
        // MyCacheUtils with the request queue from the constructor, sizes 120 and 120, and
        // info_head given as both drawable arguments.
        String url=String.format("http://images.example:9089/project/%s",classReminderEntity.getImgpath());
        MyCacheUtils.imageCache(url,requestQueue,classIcon,context,120,120,R.drawable.info_head,R.drawable.info_head);
        className.setText(classReminderEntity.getNickName());
        classTime.setText(classReminderEntity.getTimeSpan());
        classDate.setText(classReminderEntity.getClassDate());
        classOrderId.setText(classReminderEntity.getOrderNum());
    }
}
