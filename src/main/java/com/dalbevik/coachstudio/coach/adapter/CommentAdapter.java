/*
 * Binds comment entities to a three-text row with the ViewHolder pattern. Reply entries (status
 * "2" with a target nickname) show "commenter 回复 target" in the name field, and all other entries
 * show the commenter alone. The creation date is formatted through TimeUtils.StringToDate.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.CommentBean;
import com.dalbevik.coachstudio.studio.adapter.MyBaseBaseAdapter;
import com.dalbevik.coachstudio.studio.utils.TimeUtils;

/**
 * 动态详情页的评论列表。status "2" 是回复，名字一栏显示“评论人 回复 被回复人”；
 * 其他（"1" 评论）只显示评论人。时间按 TimeUtils.StringToDate 显示。
 */
public class CommentAdapter extends MyBaseBaseAdapter<CommentBean.CommentEntity> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the three TextViews only for a new row; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_commentadapter_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.comment_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.comment_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.comment_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommentBean.CommentEntity entity = getItem(position);
        // A missing nickname becomes an empty string, so a reply can still show " 回复 target".
        String name = entity.getNickName() == null ? "" : entity.getNickName();
        // Both conditions are needed; a reply with no target nickname falls back to showing only
        // the commenter.
        if ("2".equals(entity.getStatus()) && !TextUtils.isEmpty(entity.getBeNickName())) {
            name = name + " 回复 " + entity.getBeNickName();
        }
        holder.name.setText(name);
        holder.content.setText(entity.getContent());
        holder.time.setText(TimeUtils.StringToDate(entity.getCreateDate()));
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView time;
        TextView content;
    }
}
