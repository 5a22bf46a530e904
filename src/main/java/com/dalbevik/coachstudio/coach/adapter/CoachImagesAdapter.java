/*
 * Shows up to six picked image paths in a grid, plus an add tile appended when fewer than six are
 * set. Real images load through Glide and show a delete button tagged with their position, which
 * reports to the listener from the constructor. The add tile shows the add icon and hides the
 * delete button.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.adapter.MyBaseBaseAdapter;

import java.util.List;

public class CoachImagesAdapter extends MyBaseBaseAdapter<String> {

    private View.OnClickListener listener;
    /**
     * Marker item for the add tile. A real path equal to this string would also be drawn as the
     * add tile.
     */
    public final String ADD_IMAGE_ICON = "add_image_icon";

    public CoachImagesAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void setDataToAdapter(List<String> dataList) {
        super.setDataToAdapter(dataList);
        // Five paths give six items, the last being the add tile. Six paths give six items and no
        // add tile.
        if (dataList.size() < 6) addDataToAdapter(ADD_IMAGE_ICON);
    }


    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_edit_info_gv_selecte_img, null);

        ImageView edit_info_img = (ImageView) view.findViewById(R.id.edit_info_img);
        ImageView edit_delete_img = (ImageView) view.findViewById(R.id.edit_delete_img);

        if (getItem(position).equals(ADD_IMAGE_ICON)) {
            edit_delete_img.setVisibility(View.GONE);
            edit_info_img.setImageResource(R.drawable.select_img_add);
        } else {
            edit_delete_img.setVisibility(View.VISIBLE);
            edit_delete_img.setTag(position);
            edit_delete_img.setOnClickListener(listener);
            Glide.with(context).load(getItem(position)).into(edit_info_img);
        }


        return view;
    }
}
