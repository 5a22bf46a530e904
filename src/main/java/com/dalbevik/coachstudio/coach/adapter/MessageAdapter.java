/*
 * Feeds one of four message lists into a RecyclerView, with the list picked by the type given at
 * construction. Data arrives through setEntityList and grows through addEntityList. onBindHolder
 * reads the row's entry to fill in the name, avatar and content. It then shows either a date
 * (types 3 and 4) or a follow icon (types 1 and 2) and wires the taps. A row tap opens a profile
 * or post screen, and a follow-icon tap goes to the registered listener with the row's user id and
 * position. changeGuanZhu applies a follow change to the list and redraws.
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
 * 消息界面的Adapter
 */
public class MessageAdapter extends ClickLoadRecycleAdapter {

    /**
     * Selects the list kind for the whole adapter. Only values 1 to 4 change display or click
     * behaviour; any other value shows the follow-icon layout, but neither row taps nor icon taps
     * do anything.
     */
    private int type;
    /**
     * Shared by getCount and onBindHolder; while it is still null the adapter reports zero rows.
     */
    private List<MessageBean.MessageEntity> entityList;
    /**
     * Used as the launch context for row taps and for avatar loading.
     */
    private Context context;
    //关注的点击监听
    private Interfaces.onGuanZhuListener guanZhuListener;

    public MessageAdapter(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference itself, so later addEntityList and changeGuanZhu calls
     * change that same list. This method does not redraw, so a refresh has to follow it.
     */
    public void setEntityList(List<MessageBean.MessageEntity> entityList) {
        this.entityList = entityList;
    }

    /**
     * Appends without redrawing. If setEntityList has not run yet, the new items are dropped, so
     * the first page must go through setEntityList. The list held must accept addAll.
     */
    public void addEntityList(List<MessageBean.MessageEntity> list) {
        if (entityList != null) {
            entityList.addAll(list);
        }
    }

    /**
     * 更改被点击的关注
     *
     * @param position
     */
    public void changeGuanZhu(int position, int isFollow) {
        // In list 2 the row is removed whatever isFollow is passed. With 5 rows, changeGuanZhu(1,
        // 0) leaves 4 rows, and the rows that were at indexes 2 to 4 move up one index.
        if (type == 2) {
            entityList.remove(position);
        } else {
            // Other lists keep the row and store the flag as text. For example, 1 becomes "1",
            // which is the value onBindHolder tests to pick the filled icon.
            entityList.get(position).setIsFollow(isFollow + "");
        }

        // Rebinds every row so each click handler captures its current position; after a removal,
        // a stale captured position would point at the wrong entry.
        notifyDataSetChanged();
    }

    /**
     * 设置关注监听
     *
     * @param guanZhuListener
     */
    public void setGuanZhuListener(Interfaces.onGuanZhuListener guanZhuListener) {
        this.guanZhuListener = guanZhuListener;
    }

    @Override
    public int getCount() {
        return entityList != null ? entityList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list_layout, null));
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // position indexes entityList directly, so getCount and the list must stay in step.
        final MessageBean.MessageEntity entity = entityList.get(position);

        //处理显示
        if (type == 4 || type == 3) {
            //隐藏掉关注图标
            viewHolder.iv_message_guanzhu.setVisibility(View.GONE);
            //显示时间View
            viewHolder.tv_message_date.setVisibility(View.VISIBLE);
            // Lists 3 and 4 show the creation time and clear the content; the msgType block below
            // may then fill it in.
            viewHolder.tv_message_date.setText(entity.getCreateTime());
            viewHolder.tv_message_content.setText("");
        } else {
            // Visibility and text are set in both branches because holders are reused across rows
            // and would otherwise keep a previous row's state.
            viewHolder.iv_message_guanzhu.setVisibility(View.VISIBLE);
            viewHolder.tv_message_date.setVisibility(View.GONE);
            viewHolder.tv_message_content.setText(entity.getAutograph());
            //设置关注状态
            if ("1".equals(entity.getIsFollow())) {
                // Only the exact string "1" counts as followed; null or any other value shows the
                // empty icon.
                viewHolder.iv_message_guanzhu.setImageResource(R.drawable.attention_true);
            } else {
                viewHolder.iv_message_guanzhu.setImageResource(R.drawable.attention_false);
            }
        }

        // The row click uses the type and the entity captured at this binding. Type 3 rows, and
        // list 4 rows with an unmatched msgType, do nothing on tap.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (type == 1) {
                    //关注我的用户
                    intent.setClass(context, PersonalCenterActivity.class);
                    // List 1 opens the profile of the follower id and list 2 the followed id; isMe
                    // is passed as false in every branch that opens a profile.
                    intent.putExtra("beuserId", entity.getFollowId());
                    intent.putExtra("isMe", false);
                    context.startActivity(intent);
                } else if (type == 2) {
                    //我关注的用户
                    intent.setClass(context, PersonalCenterActivity.class);
                    intent.putExtra("beuserId", entity.getBefollowId());
                    intent.putExtra("isMe", false);
                    context.startActivity(intent);
                } else if (type == 3) {

                } else if (type == 4) {
                    // In list 4, msgType "1" opens the post by its rowId with the sender as
                    // beuserId. Types "2" and "4" open the sender's profile, and any other type
                    // does nothing.
                    if (entity.getMsgType().equals("1")) {//点击后进入该条帖子详情
                        intent.setClass(context, DynamicDatailsActivity.class);
                        intent.putExtra("beuserId", entity.getFromId());
                        intent.putExtra("rowId", entity.getRowId());
                        context.startActivity(intent);
                    } else if (entity.getMsgType().equals("2") || entity.getMsgType().equals("4")) {
                        //点击后进入人员详情
                        intent.setClass(context, PersonalCenterActivity.class);
                        intent.putExtra("beuserId", entity.getFromId());
                        intent.putExtra("isMe", false);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // msgType 1 means a comment, 2 a follow and 4 a like. Any other value leaves the content
        // set above: the autograph in lists 1 and 2, empty in lists 3 and 4.
        if ("1".equals(entity.getMsgType())) {
            viewHolder.tv_message_content.setText(entity.getNickName() + "评论了你");
        } else if ("2".equals(entity.getMsgType())) {
            viewHolder.tv_message_content.setText(entity.getNickName() + "关注了你");
        } else if ("4".equals(entity.getMsgType())) {
            viewHolder.tv_message_content.setText(entity.getNickName() + "为你点赞");
        }

        //关注操作对应的用户Id
        final String beUserId = (type == 2) ? entity.getBefollowId() :
                (type ==1)? entity.getFollowId() : "";

        // The avatar URL is the fixed server path with the entry's image path appended; a null
        // path is formatted as the text "null".
        ImageUtils.loadCircleImage(viewHolder.iv_message_head, String
                .format("http://app.example:9089/appProject/%s", entity.getImgpath()), context);
        viewHolder.tv_message_name.setText(entity.getNickName());
        //设置监听
        if (type == 2 || type == 1) {
            // Only lists 1 and 2 get an icon listener. It reads isFollow at tap time: "1" calls
            // NoGuanZhu and anything else calls GuanZhu, both with beUserId and this row's
            // position.
            viewHolder.iv_message_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps on the icon are ignored.
                    if (guanZhuListener != null) {
                        if ("1".equals(entity.getIsFollow())) {
                            //取消关注
                            guanZhuListener.NoGuanZhu(beUserId, position);
                        } else {
                            //点击关注
                            guanZhuListener.GuanZhu(beUserId, position);
                        }
                    }
                }
            });
        }

    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row root, which carries the row click listener.
         */
        private View view;
        //日期
        private TextView tv_message_date;
        //关注图标
        private ImageView iv_message_guanzhu;
        //名字
        private TextView tv_message_name;
        //内容
        private TextView tv_message_content;
        //头像
        private CircleImageView iv_message_head;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            tv_message_date = (TextView) view.findViewById(R.id.tv_message_date);
            tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
            tv_message_name = (TextView) view.findViewById(R.id.tv_message_name);
            iv_message_guanzhu = (ImageView) view.findViewById(R.id.iv_message_guanzhu);
            //头像
            iv_message_head = (CircleImageView) view.findViewById(R.id.iv_message_head);
        }
    }
}
