/*
 * Recycler adapter for the chat conversation list, with one EMConversation from setEntityList per
 * row. Binding looks up the peer's ChatUserBean in the local database by user name to get the
 * nickname and head image. It also formats the time and digest of the last message and shows an
 * unread badge. Tapping a row opens ChatActivity for that user name.
 */
package com.dalbevik.coachstudio.coach.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.ChatActivity;
import com.dalbevik.coachstudio.coach.bean.ChatUserBean;
import com.dalbevik.coachstudio.easeui.utils.EaseCommonUtils;
import com.dalbevik.coachstudio.easeui.utils.EaseSmileUtils;
import com.dalbevik.coachstudio.studio.utils.ImageUtils;
import com.dalbevik.coachstudio.studio.view.CircleImageView;
import com.dalbevik.coachstudio.studio.view.ClickLoadRecycleAdapter;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * <消息列表适配器>
 */
public class ChatMessageAdapter extends ClickLoadRecycleAdapter {

    private List<EMConversation> entityList;
    private int type;

    private Context context;
    private DbManager dbManager;
    /**
     * One formatter is built per adapter and reused for every row; the pattern MM-dd HH:mm gives
     * month and day with 24-hour time and no year.
     */
    private SimpleDateFormat format;
    public ChatMessageAdapter(DbManager dbManager, Context context) {
        this.context=context;
        this.dbManager=dbManager;
        format = new SimpleDateFormat("MM-dd HH:mm");
    }

    public void setEntityList(List<EMConversation> entityList) {
        this.entityList = entityList;
    }

    @Override
    public int getCount() {
        // An unset list counts as empty.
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
        final EMConversation entity = entityList.get(position);

        try {
            // findFirst gives the first ChatUserBean whose name equals the conversation's user
            // name, or null when none is stored.
            final ChatUserBean userBean= dbManager.selector(ChatUserBean.class).where("name","=",entity.getUserName()).findFirst();
            EMMessage emMessage=entity.getLastMessage();
            // Only a conversation with a last message gets the chat block made visible, the follow
            // icon hidden, and the time and smiley-processed digest set.
            if (emMessage!=null){
                viewHolder.iv_message_guanzhu.setVisibility(View.GONE);
                viewHolder.ll_message_chat.setVisibility(View.VISIBLE);
                viewHolder.tv_message_date.setText(format.format(new Date(emMessage.getMsgTime())));
                viewHolder.tv_message_content.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(emMessage, context)));
            }
            // A count of 0 hides the badge, 1 to 99 shows the number, and 100 or more shows 99+,
            // so 150 unread reads 99+.
            int num=entity.getUnreadMsgCount();
            if (num==0){
                viewHolder.tv_message_num.setVisibility(View.GONE);
            }else{
                viewHolder.tv_message_num.setVisibility(View.VISIBLE);
                if (num<100){
                    viewHolder.tv_message_num.setText(num+"");
                }else{
                    viewHolder.tv_message_num.setText("99+");
                }
            }
            // A stored user supplies the nickname and head image; otherwise the raw user name is
            // shown.
            if (userBean!=null){
                viewHolder.tv_message_name.setText(userBean.getNick());
                ImageUtils.loadCircleImage(viewHolder.iv_message_head,userBean.getHead(),context);
            }else{
                viewHolder.tv_message_name.setText(entity.getUserName());
                ImageUtils.loadCircleImage(viewHolder.iv_message_head,null,context); // 默认头像，并取消该行之前的加载
            }
            // The user name is passed to ChatActivity under the key beuserId.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, ChatActivity.class);
                    intent.putExtra("beuserId",entity.getUserName());
                    context.startActivity(intent);
                }
            });
        } catch (DbException e) {
            // A DbException from the lookup skips the rest of this row's binding and is only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row views once per inflated row; tv_message_num is the unread badge, and
     * ll_message_chat is made visible only by this adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_message_date;
        private TextView tv_message_content;
        private TextView tv_message_name;
        private TextView tv_message_num;
        private ImageView iv_message_guanzhu;
        private CircleImageView iv_message_head;
        private View view;
        private LinearLayout ll_message_chat;
        public ViewHolder(View view) {
            super(view);
            this.view = view;
            tv_message_date = (TextView) view.findViewById(R.id.tv_message_date);
            tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
            tv_message_num = (TextView) view.findViewById(R.id.tv_message_num);
            tv_message_name = (TextView) view.findViewById(R.id.tv_message_name);
            iv_message_guanzhu = (ImageView) view.findViewById(R.id.iv_message_guanzhu);
            iv_message_head = (CircleImageView) view.findViewById(R.id.iv_message_head);
            ll_message_chat= (LinearLayout) view.findViewById(R.id.ll_message_chat);
        }
    }
}
