/*
 * Chooses one of six row view classes by how many image URLs a post has. Counts one to five each
 * get their own class, and any other count, zero included, uses the more-images row.
 * getItemViewType and getViewTypeCount make the list hand back only a recycled view of the same
 * type, so getItemView can reuse convertView and only call setUpView. Mode is passed only to a
 * row's constructor, so setMode reaches only rows built after the call.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevik.coachstudio.coach.bean.DynamicInfo;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicFiveRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicFourRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicMoreRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicOneRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicThreeRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicTwoRowView;
import com.dalbevik.coachstudio.studio.adapter.MyBaseBaseAdapter;

public class DynamicAdapter extends MyBaseBaseAdapter<DynamicInfo> {

    private int Mode = DynamicRowView.DYNAMIC_DEFAULT;

    /**
     * Only the ordinals are used, 0 to 5, one per row class.
     */
    private enum Dynamic_TYPE {
        ITEM1, ITEM2, ITEM3, ITEM4, ITEM5, ITEM6
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public DynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        DynamicInfo info = getItem(position);
        int Type;
        // Three URLs give ITEM3, ordinal 2. Zero or seven URLs give ITEM6, ordinal 5. This switch
        // must stay in step with the one in getItemView, or a recycled view would be cast to the
        // wrong row class.
        switch (info.getImagerUrls().size()) {
            case 1:
                Type = Dynamic_TYPE.ITEM1.ordinal();
                break;
            case 2:
                Type = Dynamic_TYPE.ITEM2.ordinal();
                break;
            case 3:
                Type = Dynamic_TYPE.ITEM3.ordinal();
                break;
            case 4:
                Type = Dynamic_TYPE.ITEM4.ordinal();
                break;
            case 5:
                Type = Dynamic_TYPE.ITEM5.ordinal();
                break;
            default:
                Type = Dynamic_TYPE.ITEM6.ordinal();
                break;
        }
        return Type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of Dynamic_TYPE values, since every type returned must be below
        // this count.
        return 6;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        // A non-null convertView already has the class for this count, because recycling follows
        // the type above. Only a new row takes the current Mode.
        switch (getItem(position).getImagerUrls().size()) {
            case 1:
                if (convertView == null) {
                    convertView = new DynamicOneRowView(context, Mode);
                }
                ((DynamicRowView) convertView).setUpView(getItem(position));
                break;

            case 2:
                if (convertView == null) {
                    convertView = new DynamicTwoRowView(context, Mode);
                }
                ((DynamicRowView) convertView).setUpView(getItem(position));
                break;

            case 3:
                if (convertView == null) {
                    convertView = new DynamicThreeRowView(context, Mode);
                }
                ((DynamicRowView) convertView).setUpView(getItem(position));
                break;

            case 4:
                if (convertView == null) {
                    convertView = new DynamicFourRowView(context, Mode);
                }
                ((DynamicRowView) convertView).setUpView(getItem(position));
                break;

            case 5:
                if (convertView == null) {
                    convertView = new DynamicFiveRowView(context, Mode);
                }
                ((DynamicRowView) convertView).setUpView(getItem(position));
                break;

            // Covers zero and six or more URLs, matching ITEM6 above.
            default:
                if (convertView == null) {
                    convertView = new DynamicMoreRowView(context, Mode);
                }
                ((DynamicRowView) convertView).setUpView(getItem(position));
                break;
        }
        return convertView;
    }
}
