/*
 * Lists nine fixed course names as checkboxes and records the ticked ones in a set of 1-based
 * course numbers. getView attaches a listener that adds or removes position + 1 and then re-ticks
 * any box whose number is in the set. setChoose and getChoose share the set by reference, so the
 * caller sees later taps.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalbevik.coachstudio.R;

import java.util.HashSet;
import java.util.Set;

public class CoachCourseAdapter extends BaseAdapter {

    private final String[] courses = {
            "燃脂瘦身", "增肌训练", "运动康复",
            "产后修复", "瑜伽训练", "综合体能",
            "核心力量", "心肺功能", "自由搏击"
    };

    /**
     * Course numbers are 1-based: position 0 is stored as 1, so the ninth course is 9.
     */
    private Set<Integer> choose = new HashSet<>();
    private Context context;

    public CoachCourseAdapter(Context context) {
        this.context = context;
    }

    public Set<Integer> getChoose() {
        return choose;
    }

    public void setChoose(Set<Integer> choose) {
        this.choose = choose;
    }

    @Override
    public int getCount() {
        return courses.length;
    }

    @Override
    public Object getItem(int position) {
        return courses[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new view is inflated on each call, so no listener or checked state carries over from
        // another row.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_course_item, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_course_item);
        checkBox.setText(courses[position]);
        // The listener is attached before the checked state is restored, so setChecked(true) below
        // also fires it. This re-adds the same number, which changes nothing in a set, and paints
        // the text white.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTextColor(Color.WHITE);
                    choose.add(position + 1);
                } else {
                    // Unticked text returns to an orange tone, RGB 255, 110, 46.
                    buttonView.setTextColor(Color.rgb(255, 110, 46));
                    choose.remove(position + 1);
                }
            }
        });
        if (choose != null) {
            for (Integer integer : choose) {
                if (integer - 1 == position) checkBox.setChecked(true);
            }
        }
        return view;
    }
}
