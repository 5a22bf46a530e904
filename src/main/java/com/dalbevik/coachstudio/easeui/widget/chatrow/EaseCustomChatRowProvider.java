package com.dalbevik.coachstudio.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
	/**
	 * 
	 * 自定义聊天消息item的样式type
	 * 
	 * @param message
	 * @return new item type
	 */
	int getCustomChatRowType(EMMessage message);

	/**
	 * 
	 * 自定义消息类型的数目, 见 {@link #getCustomChatRowType(EMMessage)}
	 * 
	 * @return the count of new item types;
	 */
	int getCustomChatRowTypeCount();

	/**
	 * Customized view {@link EaseChatRow}, 这是根据上面的消息类型来改变的.
	 * 
	 * @param message
	 * @param position
	 * @param adapter
	 * @return the chat row for the message
	 */
	EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);

}
