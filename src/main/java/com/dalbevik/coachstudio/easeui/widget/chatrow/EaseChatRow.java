/*
 * Lets a subclass build a row's views once and then refill them for each message the list hands
 * it, so a recycled row can show another message. onInflatView and onFindViewById run inside this
 * constructor, before the subclass's own field initializers run, so subclasses must not rely on
 * those fields in these two methods.
 */
package com.dalbevik.coachstudio.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

/**
 * 聊天列表里一条消息的行视图基类。构造时依次调用 onInflatView（加载布局）和
 * onFindViewById（找控件）；setUpView 换上要显示的消息后调用 onSetUpView 填内容。
 */
public abstract class EaseChatRow extends LinearLayout {

    /**
     * context, inflater and adapter are fixed at construction; message and position change with
     * each setUpView.
     */
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        onInflatView();
        onFindViewById();
    }

    /**
     * The message and position are stored before onSetUpView runs, so the subclass reads the new
     * values.
     */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        onSetUpView();
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();
}
