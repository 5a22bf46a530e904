/*
 * Shows a post's single image in one thumbnail, filling the DynamicRowView hooks with a one-image
 * layout.
 */
package com.dalbevik.coachstudio.coach.view.RowView;

import android.content.Context;
import android.widget.ImageView;

import com.dalbevik.coachstudio.R;

import org.xutils.x;

public class DynamicOneRowView extends DynamicRowView {
    protected ImageView iv_dynamic_img_1;

    public DynamicOneRowView(Context context, int isDatails) {
        super(context, isDatails);
    }

    @Override
    protected void onInflatView() {
        view = inflater.inflate(
                R.layout.layout_dynamic_item_one, null);
    }

    @Override
    protected void onFindViewById() {
        iv_dynamic_img_1 = (ImageView) view
                .findViewById(R.id.iv_dynamic_img_1);
    }

    @Override
    protected void onSetUpView() {
        // Needs at least one entry in the image list; a tap opens the photo pager at index 0
        // through DynamicRowView.onClick.
        x.image().bind(iv_dynamic_img_1, "http://app.studio.example:9089/projectCircles/" + info.getImagerUrls().get(0).getImage());
        iv_dynamic_img_1.setOnClickListener(this);
    }
}
