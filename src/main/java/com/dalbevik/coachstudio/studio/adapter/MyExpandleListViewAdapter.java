/*
 * Shows courses as an expandable list. Each FindleagueEntity is one group row with its name, price
 * and an edit link, and each group has exactly one child row with its schedule, description,
 * booking counts and working weekdays. Both view methods reuse a recycled convertView through a
 * holder kept in its tag, and both read the entity at the group position. The edit link starts
 * ReleaseCourseActivity with the whole CoursesBean, the group position, the studio id and the
 * number 200.
 */
package com.dalbevik.coachstudio.studio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.activity.ReleaseCourseActivity;
import com.dalbevik.coachstudio.studio.bean.CoursesBean;

import java.util.ArrayList;
import java.util.List;

public class MyExpandleListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Caches the group row's views so a recycled row needs no findViewById calls.
     */
    class ParentViewHolder{
        TextView courseName;  //课程名称
        TextView coursePrice; //课程价格
        TextView eidtText;//编辑文本

    }

    class ChildViewHolder{
        TextView openTime; //开始结束时间段
        TextView courseIntroduce; //课程description
        TextView alreadyNum; //已预约数量
        TextView courseNum;  //课程总量
        TextView workTimeSpan; //每天工作时间
        TextView weekTimeSpan; //每周休息时间
        Button day1;  //周一
        Button day2;  //周二
        Button day3;  //周三
        Button day4;  //周四
        Button day5;  //周五
        Button day6;  //周六
        Button day7;  //周日
    }


    /**
     * One entry per group; each index serves as both the group and its single child.
     */
    private List<CoursesBean.FindleagueEntity> findleague;
    /**
     * span, workWeekSpan and buttonList are scratch fields that getChildView overwrites on every
     * call, so they hold nothing from one row to the next.
     */
    private String[] span;
    private String workWeekSpan;
    private List<Button> buttonList = new ArrayList<>();
    private Context context;
    /**
     * Kept only to be put whole into the edit Intent.
     */
    private CoursesBean coursesBean;
    private String studioId;

    public MyExpandleListViewAdapter(Context context,List<CoursesBean.FindleagueEntity> findleague,CoursesBean coursesBean, String studioId) {
        this.findleague = findleague;
        this.context = context;
        this.coursesBean = coursesBean;
        this.studioId = studioId;
    }

    /**
     * Scratch fields reassigned in each getGroupView and getChildView call.
     */
    private CoursesBean.FindleagueEntity findleagueEntity;
    private CoursesBean.FindleagueEntity findleagueEntity1;
    @Override
    public int getGroupCount() {
        return findleague.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has a single detail child for the same entity, which is why getChild returns
        // the group's entity.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return findleague.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return findleague.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Since each group has one child, the child id is always 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = null;
        ParentViewHolder holder = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_parent_course_layout, null);
            holder = new ParentViewHolder();
            holder.courseName = (TextView) view.findViewById(R.id.course_name);
            holder.coursePrice = (TextView) view.findViewById(R.id.course_price);
            holder.eidtText = (TextView) view.findViewById(R.id.launch);
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (ParentViewHolder) view.getTag();
        }

        findleagueEntity = findleague.get(groupPosition);
        holder.courseName.setText(findleagueEntity.getLeangueName());
        // The price gets a yuan sign in front, so a total price of 120 shows as "￥120".
        holder.coursePrice.setText("￥" + findleagueEntity.getTotalPrice());
        String appointmentMan = findleagueEntity.getAppointmentMan();
        // The edit link shows only when the booking count text is exactly "0". getAppointmentMan
        // must not return null here, because equals is called on it.
        if (!appointmentMan.equals("") && appointmentMan.equals("0")) {
            holder.eidtText.setVisibility(View.VISIBLE);//编辑课程
            // A new listener is set on every bind and replaces the one left from the row's earlier
            // group, so the captured groupPosition always matches the group being shown.
            holder.eidtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReleaseCourseActivity.class);
                    intent.putExtra("course",coursesBean);
                    intent.putExtra("position",groupPosition);
                    intent.putExtra("studioId",studioId);
                    intent.putExtra("id",200);
                    context.startActivity(intent);
                }
            });
        }else{
            // INVISIBLE keeps the link's space in the layout, so the row does not shift.
            holder.eidtText.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        ChildViewHolder holder = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_child_course_layout, null);
            holder = new ChildViewHolder();
            holder.openTime = (TextView) view.findViewById(R.id.start_end_time);
            holder.courseIntroduce = (TextView) view.findViewById(R.id.course_introduce);
            holder.alreadyNum = (TextView) view.findViewById(R.id.already_num);
            holder.courseNum = (TextView) view.findViewById(R.id.course_num);
            holder.workTimeSpan = (TextView) view.findViewById(R.id.work_time_span);
            holder.weekTimeSpan = (TextView) view.findViewById(R.id.week_time_span);
            holder.day1 = (Button) view.findViewById(R.id.day1);
            holder.day2 = (Button) view.findViewById(R.id.day2);
            holder.day3 = (Button) view.findViewById(R.id.day3);
            holder.day4 = (Button) view.findViewById(R.id.day4);
            holder.day5 = (Button) view.findViewById(R.id.day5);
            holder.day6 = (Button) view.findViewById(R.id.day6);
            holder.day7 = (Button) view.findViewById(R.id.day7);
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (ChildViewHolder) view.getTag();
        }
        // only the buttons of the view being bound
        buttonList.clear();
        buttonList.add(holder.day1);
        buttonList.add(holder.day2);
        buttonList.add(holder.day3);
        buttonList.add(holder.day4);
        buttonList.add(holder.day5);
        buttonList.add(holder.day6);
        buttonList.add(holder.day7);
        // Every day is hidden first, so a reused row drops the days of the group it showed before;
        // only the days listed for this group become visible again.
        for (Button day : buttonList) day.setVisibility(View.GONE);
        findleagueEntity1 = findleague.get(groupPosition);
        holder.openTime.setText(findleagueEntity1.getDateTime());
        holder.courseIntroduce.setText(findleagueEntity1.getLeagueDesc());
        // Concatenating with "" turns whatever getMaxMan returns into a String, so the text
        // overload of setText is used.
        holder.courseNum.setText(""+findleagueEntity1.getMaxMan());
        holder.alreadyNum.setText(findleagueEntity1.getAppointmentMan());
        holder.workTimeSpan.setText(findleagueEntity1.getWorkTimeSpan());
        holder.weekTimeSpan.setText(findleagueEntity1.getRestTimeSpan());
        //工作日(1-7表示周一-周日)
        workWeekSpan = findleagueEntity1.getWorkWeekSpan();
        // workWeekSpan is a comma-separated list of weekday numbers 1-7. For example, "1,3,5"
        // shows day1, day3 and day5. Tokens are compared as trimmed text, so a number outside 1-7,
        // a token that is not a number, or the single "" from an empty span matches no button.
        span = workWeekSpan.split(",");
        for (int j = 0; j< span.length; j++) {
            for (int k = 0;k < buttonList.size();k++) {
                // k+1 maps list index 0–6 to the tokens "1" to "7". The break ends the inner loop
                // once a token's button is found, and a repeated token like "1,1" only makes day1
                // visible again.
                if (span[j].trim().equals(String.valueOf(k+1))){
                    buttonList.get(k).setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        return view;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks.
        return true;
    }
}
