/*
 * Shows a post's images as four fixed thumbnails through the DynamicRowView hooks. The layout is
 * inflated and its views are found while the base constructor runs, and the images are bound once
 * setUpView supplies the item.
 */
package com.dalbevik.coachstudio.coach.view.RowView;

import android.content.Context;
import android.widget.ImageView;

import com.dalbevik.coachstudio.R;

import org.xutils.x;

public class DynamicFourRowView extends DynamicRowView {

    /**
     * Filled in onFindViewById from the base constructor; giving them initializers would reset
     * them after super returns.
     */
    protected ImageView iv_dynamic_img_1, iv_dynamic_img_2, iv_dynamic_img_3,
            iv_dynamic_img_4;

    public DynamicFourRowView(Context context,int isDatails) {
        super(context,isDatails);
    }

    @Override
    protected void onInflatView() {
        view = inflater.inflate(R.layout.layout_dynamic_item_four, null);
    }

    @Override
    protected void onFindViewById() {
        iv_dynamic_img_1 = (ImageView) view
                .findViewById(R.id.iv_dynamic_img_1);
        iv_dynamic_img_2 = (ImageView) view
                .findViewById(R.id.iv_dynamic_img_2);
        iv_dynamic_img_3 = (ImageView) view
                .findViewById(R.id.iv_dynamic_img_3);
        iv_dynamic_img_4 = (ImageView) view
                .findViewById(R.id.iv_dynamic_img_4);
    }

    @Override
    protected void onSetUpView() {

        // Uses entries 0 to 3 of the item's image list, appending each getImage name to the server
        // base path; fewer than four entries makes get throw.
        x.image().bind(iv_dynamic_img_1, "http://app.studio.example:9089/projectCircles/" + info.getImagerUrls().get(0).getImage());
        x.image().bind(iv_dynamic_img_2, "http://app.studio.example:9089/projectCircles/" + info.getImagerUrls().get(1).getImage());
        x.image().bind(iv_dynamic_img_3, "http://app.studio.example:9089/projectCircles/" + info.getImagerUrls().get(2).getImage());
        x.image().bind(iv_dynamic_img_4, "http://app.studio.example:9089/projectCircles/" + info.getImagerUrls().get(3).getImage());

        // Taps open the photo pager from DynamicRowView.onClick at the matching index.
        iv_dynamic_img_1.setOnClickListener(this);
        iv_dynamic_img_2.setOnClickListener(this);
        iv_dynamic_img_3.setOnClickListener(this);
        iv_dynamic_img_4.setOnClickListener(this);
    }
}
