/*
 * Recycler adapter for message rows whose behaviour is chosen by the type given to the
 * constructor. Types 1 and 2 show a follow icon and a signature, and types 3 and 4 show a date
 * instead. Rows come from setEntityList and addEntityList. onBindHolder fills each row and sets
 * its click target, and for types 1 and 2 it wires the follow icon to the listener given to
 * setGuanZhuListener. After a follow change the caller calls changeGuanZhu to update or remove the
 * row and redraw.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.DynamicDatailsActivity;
import com.dalbevik.coachstudio.coach.activity.PersonalCenterActivity;
import com.dalbevik.coachstudio.coach.bean.MessageBean;
import com.dalbevik.coachstudio.coach.common.Interfaces;
import com.dalbevik.coachstudio.studio.utils.ImageUtils;
import com.dalbevik.coachstudio.studio.view.CircleImageView;
import com.dalbevik.coachstudio.studio.view.ClickLoadRecycleAdapter;

import java.util.List;

/**
 * <消息列表适配器>
 */
public class AttAndFansMessageAdapter extends ClickLoadRecycleAdapter {

    /**
     * Holds the caller's list by reference; addEntityList appends to it in place.
     */
    private List<MessageBean.MessageEntity> entityList;
    private Interfaces.onGuanZhuListener guanZhuListener;
    /**
     * The code below tests for 1, 2, 3 and 4; any other value is bound like 1 and 2 but gets no
     * row click and no follow action.
     */
    private int type;

    private Context context;

    public AttAndFansMessageAdapter(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    public void setEntityList(List<MessageBean.MessageEntity> entityList) {
        this.entityList = entityList;
    }

    /**
     * Appends only after setEntityList has given a list; before that the new entries are dropped.
     */
    public void addEntityList(List<MessageBean.MessageEntity> entityList) {
        if (this.entityList != null) {
            this.entityList.addAll(entityList);
        }
    }

    /**
     * In type 2 the row at p is removed, so with three rows changeGuanZhu(1, 0) leaves two and
     * moves the last row up. Other types store isFollow as a string such as "1".
     * notifyDataSetChanged rebinds every row, which keeps the positions captured by the listeners
     * current.
     */
    public void changeGuanZhu(int p, int isFollow) {
        if (this.type == 2) {
            entityList.remove(p);
        } else {
            entityList.get(p).setIsFollow(isFollow + "");
        }
        notifyDataSetChanged();
    }

    public void setGuanZhuListener(Interfaces.onGuanZhuListener guanZhuListener) {
        this.guanZhuListener = guanZhuListener;
    }

    @Override
    public int getCount() {
        // An unset list counts as empty, so no rows show before setEntityList.
        return entityList != null ? entityList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final MessageBean.MessageEntity entity = entityList.get(position);
        // Types 3 and 4 hide the follow icon, show the creation time and clear the content, which
        // the msgType text further down may then fill.
        if (type == 3 || type == 4) {
            viewHolder.iv_message_guanzhu.setVisibility(View.GONE);
            viewHolder.tv_message_date.setVisibility(View.VISIBLE);
            viewHolder.tv_message_date.setText(entity.getCreateTime());
            viewHolder.tv_message_content.setText("");
        } else {
            viewHolder.iv_message_guanzhu.setVisibility(View.VISIBLE);
            viewHolder.tv_message_date.setVisibility(View.GONE);
            viewHolder.tv_message_content.setText(entity.getAutograph());
            // Only the string "1" counts as followed; null or any other value shows the unfollowed
            // icon.
            if ("1".equals(entity.getIsFollow())) {
                viewHolder.iv_message_guanzhu.setImageResource(R.drawable.attention_true);
            } else {
                viewHolder.iv_message_guanzhu.setImageResource(R.drawable.attention_false);
            }
        }
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Type 1 opens the profile of followId, and type 2 opens the profile of
                // befollowId.
                if (type == 1) {
                    intent.setClass(context, PersonalCenterActivity.class);
                    intent.putExtra("beuserId", entity.getFollowId());
                    intent.putExtra("isMe", false);
                    context.startActivity(intent);
                } else if (type == 2) {
                    intent.setClass(context, PersonalCenterActivity.class);
                    intent.putExtra("beuserId", entity.getBefollowId());
                    intent.putExtra("isMe", false);
                    context.startActivity(intent);
                } else if (type == 4) {
                    if (entity.getMsgType().equals("1")) {//动态评论
                        intent.setClass(context, DynamicDatailsActivity.class);
                        intent.putExtra("beuserId", entity.getFromId());
                        intent.putExtra("rowId", entity.getRowId());
                        context.startActivity(intent);
                    } else if (entity.getMsgType().equals("2") || entity.getMsgType().equals("4")) {
                        intent.setClass(context, PersonalCenterActivity.class);
                        intent.putExtra("beuserId", entity.getFromId());
                        intent.putExtra("isMe", false);
                        context.startActivity(intent);
                    }
                } else if (type == 3) {
                }
            }
        });
        // Runs after the type branch, so for any type a msgType of 1, 2 or 4 replaces the content
        // with the nickname and an action phrase.
        if ("1".equals(entity.getMsgType())) {
            viewHolder.tv_message_content.setText(entity.getNickName() + "评论了你");
        } else if ("2".equals(entity.getMsgType())) {
            viewHolder.tv_message_content.setText(entity.getNickName() + "关注了你");
        } else if ("4".equals(entity.getMsgType())) {
            viewHolder.tv_message_content.setText(entity.getNickName() + "为你点赞");
        }
        // The user the follow icon acts on: befollowId in type 2, followId in type 1, and empty
        // for other types, which get no follow listener.
        String beUserId = "";
        if (type == 2) {
            beUserId = entity.getBefollowId();
        } else if (type == 1) {
            beUserId = entity.getFollowId();
        }
        ImageUtils.loadCircleImage(viewHolder.iv_message_head, String.format("http://app.fitness.example:9089/appProject/%s", entity.getImgpath()),context);
        viewHolder.tv_message_name.setText(entity.getNickName());
        if (type == 2 || type == 1) {
            final String finalBeUserId = beUserId;
            viewHolder.iv_message_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (guanZhuListener != null) {
                        // A followed row calls NoGuanZhu and any other row calls GuanZhu, each
                        // with the bound position, which the caller can pass back to
                        // changeGuanZhu.
                        if ("1".equals(entity.getIsFollow())) {//已关注
                            guanZhuListener.NoGuanZhu(finalBeUserId, position);
                        } else {//未关注
                            guanZhuListener.GuanZhu(finalBeUserId, position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's child views once per inflated row; view is the whole row and serves as
     * the click target.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_message_date;
        private TextView tv_message_content;
        private TextView tv_message_name;
        private ImageView iv_message_guanzhu;
        private CircleImageView iv_message_head;
        private View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            tv_message_date = (TextView) view.findViewById(R.id.tv_message_date);
            tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
            tv_message_name = (TextView) view.findViewById(R.id.tv_message_name);
            iv_message_guanzhu = (ImageView) view.findViewById(R.id.iv_message_guanzhu);
            iv_message_head = (CircleImageView) view.findViewById(R.id.iv_message_head);
        }
    }
}
