/*
 * Minimal list adapter that reads straight from the caller's list and hands each row to fileData.
 */
package com.dalbevik.coachstudio.studio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：直接使用 setDataList 传入的列表（不复制），子类在 fileData 里生成每一行。
 */
public abstract class BaseBaseAdapter<T> extends BaseAdapter {

    private List<T> dataList;

    /**
     * This does not call notifyDataSetChanged; callers refresh the list themselves, and later
     * edits to the passed list show up on the next refresh.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return fileData(position, convertView, parent);
    }

    protected abstract View fileData(int position, View convertView, ViewGroup parent);
}
