/*
 * List adapter base that owns its data list and calls notifyDataSetChanged after every change made
 * through it, so the view refreshes whenever data is set, added or cleared.
 */
package com.dalbevik.coachstudio.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：自己持有一份数据副本，子类在 getItemView 里生成每一行。
 * setDataToAdapter 复制传入的列表，所以之后对原列表的增删（或子类追加的“添加”占位项）
 * 互不影响。
 */
public abstract class MyBaseBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Declared final, so one list instance lives as long as the adapter and only its contents
     * change.
     */
    private final List<T> dataList = new ArrayList<>();

    public MyBaseBaseAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 用给定列表的内容替换当前数据；null 视为空列表。
     */
    public void setDataToAdapter(List<T> list) {
        // Clearing and then copying means later edits to list do not reach the adapter; e.g.
        // setting a 3-item list and then adding one item leaves the caller's list at 3 items.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加一项。
     */
    public void addDataToAdapter(T item) {
        dataList.add(item);
        notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新列表。
     */
    public void clearDataToAdaper() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; changing it directly skips notifyDataSetChanged, so the
     * caller must refresh the view.
     */
    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
