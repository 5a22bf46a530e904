/*
 * Base adapter for flat lists. A subclass gives a list and a layout id, and getView gets or
 * creates a MyViewHolder for the row and hands it to fileData to fill. The row count comes from
 * the list unless the constructor was given a fixed count.
 */
package com.dalbevik.coachstudio.studio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private List<T> dataList;
    private int resId;
    private Context context;
    /**
     * -2000 means that no fixed count was given.
     */
    private int count=-2000;

    public MyBaseAdapter(List<T> list, int resId, Context context) {
        this.context = context;
        this.dataList = list;
        this.resId = resId;
    }
    public MyBaseAdapter(List<T> list, int resId, Context context, int count) {
        this.context = context;
        this.dataList = list;
        this.resId = resId;
        this.count = count;
    }

    @Override
    public int getCount() {
        // With no fixed count, a null or empty list gives 0 and any other list gives its size. A
        // fixed count is returned as it is, so count 5 with a 2-item list reports 5.
        return count==-2000&&dataList!=null&&dataList.size()>0?dataList.size(): count!=-2000?count:0;
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder m = MyViewHolder.getHolder(view, resId, context);
        fileData(m, i);
        return m.getmConvertView();
    }

    /**
     * Called for each row shown, with a holder whose views belong to that row.
     */
    protected abstract void fileData(MyViewHolder m, int position);
}
