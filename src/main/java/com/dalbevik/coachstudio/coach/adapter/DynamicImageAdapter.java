/*
 * Shows one post's images in a grid, loading each thumbnail through xUtils from a fixed host plus
 * the item's image name. A tap opens PhotoPagerActivity at the tapped position, with a full URL
 * list built from every item's h_image name and deletion turned off.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.DynamicInfo;
import com.dalbevik.coachstudio.studio.adapter.MyBaseBaseAdapter;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

import org.xutils.x;

public class DynamicImageAdapter extends MyBaseBaseAdapter<DynamicInfo.DynamicImageInfo> {

    public DynamicImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_dynamic_image_item, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_item_dynamic_image);
        // The thumbnail uses getImage, while the pager list below uses getH_image.
        x.image().bind(imageView, "http://images.example:9089/projectCircles/" + getItem(position).getImage());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到点击预览图片
                Intent PhotoIntent = new Intent(context, PhotoPagerActivity.class);
                // getImageList adds one entry per item in the same order, so the tapped position
                // points at the same image in the pager.
                PhotoIntent.putExtra("current_item", position);
                PhotoIntent.putStringArrayListExtra("photos", getImageList());
                PhotoIntent.putExtra("show_delete", false);
                context.startActivity(PhotoIntent);
            }
        });
        return convertView;
    }

    /**
     * Rebuilt on every tap from the current data list, so it includes items added after the row
     * was bound.
     */
    private ArrayList<String> getImageList(){
        ArrayList<String> list=new ArrayList<>();
        for (DynamicInfo.DynamicImageInfo imageInfo:getDataList()){
            list.add("http://images.example:9089/projectCircles/"+imageInfo.getH_image());
        }
        return list;
    }
}
