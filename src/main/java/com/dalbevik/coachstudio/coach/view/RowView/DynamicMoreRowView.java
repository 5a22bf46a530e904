/*
 * Shows any number of a post's images in a grid. The adapter is created and attached once in
 * onFindViewById, and each setUpView call hands it the item's image list.
 */
package com.dalbevik.coachstudio.coach.view.RowView;

import android.content.Context;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.adapter.DynamicImageAdapter;
import com.dalbevik.coachstudio.studio.view.MyGridView;

public class DynamicMoreRowView extends DynamicRowView {
    protected MyGridView mgv_dynamic_more;

    protected DynamicImageAdapter adapter;

    public DynamicMoreRowView(Context context, int isDatails) {
        super(context, isDatails);
    }

    @Override
    protected void onInflatView() {
        view = inflater.inflate(R.layout.layout_dynamic_item_more, null);
    }

    @Override
    protected void onFindViewById() {
        mgv_dynamic_more = (MyGridView) view
                .findViewById(R.id.mgv_dynamic_more);
        // Built here rather than in a field initializer because this runs inside the super
        // constructor, where the base context field is already set.
        adapter = new DynamicImageAdapter(context);
        mgv_dynamic_more.setAdapter(adapter);

    }

    @Override
    protected void onSetUpView() {
        adapter.setDataToAdapter(info.getImagerUrls());
        // Each setUpView replaces the adapter's data, so the grid is told to redraw with the new
        // list.
        adapter.notifyDataSetChanged();
    }
}
