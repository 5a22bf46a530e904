/*
 * Renders a list of image strings. The entry equal to CHOOSE_IMAGE_DEFAULT is drawn as an add
 * tile, and every other entry is loaded as an image with a delete button. The delete button
 * carries its position as a tag and reports taps to the listener supplied at construction.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.adapter.MyBaseBaseAdapter;

import org.xutils.x;

/**
 * 添加图片
 */
public class PublishImageAdapter extends MyBaseBaseAdapter<String> {

    /**
     * Marker entry: any item equal to it gets the add tile instead of image loading and shows no
     * delete button.
     */
    public static final String CHOOSE_IMAGE_DEFAULT = "default_image";
    private View.OnClickListener listener;

    public PublishImageAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_publish_image_item, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_item_pulish_image);
        ImageView deleteView = (ImageView) convertView.findViewById(R.id.iv_item_pulish_delete);

        if (getItem(position).equals(CHOOSE_IMAGE_DEFAULT)) {
            imageView.setImageResource(R.drawable.add_item);
            deleteView.setVisibility(View.GONE);
        } else {
            x.image().bind(imageView, getItem(position));
            deleteView.setVisibility(View.VISIBLE);
            // The tag lets the single shared listener tell which row's delete button was tapped.
            deleteView.setTag(position);
            deleteView.setOnClickListener(listener);
        }

        return convertView;
    }
}
