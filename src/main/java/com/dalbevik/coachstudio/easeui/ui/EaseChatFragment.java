/*
 * Runs a one-to-one chat with the user whose chat id arrives in the "userId" argument. On view
 * creation it registers as an SDK message listener and loads the conversation. refresh reloads
 * every message, marks them read, updates the list and signals the unread change. Sending and
 * receiving both end in refresh, and the adapter reads the shared messages list. The listener must
 * be removed in onDestroyView, matching its registration here.
 */
package com.dalbevik.coachstudio.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.easeui.utils.EaseCommonUtils;
import com.dalbevik.coachstudio.easeui.utils.EaseSmileUtils;
import com.dalbevik.coachstudio.easeui.utils.EaseUserUtils;
import com.dalbevik.coachstudio.studio.utils.Manager.ReceiveChatMessageUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面：参数 chatType（1=单聊）和 userId（对方的聊天 id）。
 * 列出会话里的消息（昵称和头像取自本地数据库），输入框发送文字，收到对方的消息时刷新。
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    private String toChatUsername;
    private EMConversation conversation;
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageListAdapter adapter;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
        // The arguments must be set and hold "userId"; it names the conversation and is the
        // recipient of every message sent.
        toChatUsername = getArguments().getString("userId");
        TextView title = (TextView) view.findViewById(R.id.chat_title);
        EaseUserUtils.setUserNick(toChatUsername, title);
        view.findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        input = (EditText) view.findViewById(R.id.chat_input);
        view.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(input.getText().toString());
            }
        });
        adapter = new MessageListAdapter();
        ((ListView) view.findViewById(R.id.chat_list)).setAdapter(adapter);
        // Registered here and removed in onDestroyView; without that removal, callbacks would keep
        // reaching this fragment after its views are gone.
        EMClient.getInstance().chatManager().addMessageListener(this);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    private void sendText(String text) {
        // Blank or all-space input is ignored, but non-blank text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
        // On any status other than SUCCESS, the input is kept so the user can retry, and the list
        // is not refreshed.
        if (message.status() != EMMessage.Status.SUCCESS) {
            Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        input.setText("");
        // The sent message is passed on to ReceiveChatMessageUtils before the list reloads.
        ReceiveChatMessageUtils.getInstance().sendMessage(message);
        refresh();
    }

    /** 重新读取会话并标为已读，通知未读数变化 */
    private void refresh() {
        // The last argument asks the SDK to create the conversation if none exists; the null check
        // still covers a null return.
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        // Runs after marking messages read, so unread counts shown elsewhere can update.
        ReceiveChatMessageUtils.getInstance().changeMessageState();
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // The SDK may call listeners off the UI thread, so the refresh is posted there. isAdded
        // skips it if the fragment has since detached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    refresh();
                }
            }
        });
    }

    private class MessageListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view is set on each call and a reused row shows no
            // earlier message's data.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ease_row_chat, parent, false);
            }
            EMMessage message = messages.get(position);
            // Head and nickname come from the sender id, so both sides' messages show their own
            // profile.
            EaseUserUtils.setUserAvatar(getActivity(), message.getFrom(), (ImageView) convertView.findViewById(R.id.chat_row_head));
            EaseUserUtils.setUserNick(message.getFrom(), (TextView) convertView.findViewById(R.id.chat_row_nick));
            ((TextView) convertView.findViewById(R.id.chat_row_content)).setText(
                    EaseSmileUtils.getSmiledText(getActivity(), EaseCommonUtils.getMessageDigest(message, getActivity())));
            return convertView;
        }
    }
}
