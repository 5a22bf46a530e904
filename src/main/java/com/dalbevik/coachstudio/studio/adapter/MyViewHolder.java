/*
 * Generic row holder used by MyBaseAdapter. It inflates the layout once, scales it with
 * AutoUtils.autoSize, and stores itself as the root view's tag so getHolder can find it again for
 * a recycled view. findView searches under that root on every call and caches nothing.
 */
package com.dalbevik.coachstudio.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

public class MyViewHolder {
    private View mConvertView;
    private int resId;
    private Context context;

    public View getmConvertView() {
        return mConvertView;
    }

    public MyViewHolder(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        this.mConvertView = LayoutInflater.from(context).inflate(resId, null);
        AutoUtils.autoSize(mConvertView);
        mConvertView.setTag(this);

    }

    /**
     * A non-null view must have been made by this class, because its tag is cast back to
     * MyViewHolder. resId and context are used only when view is null.
     */
    public static MyViewHolder getHolder(View view, int resId, Context context) {
        MyViewHolder m = null;
        if (view == null) {
            m = new MyViewHolder(context, resId);
        } else {
            m = (MyViewHolder) view.getTag();
        }
        return m;
    }

    public View findView(int viewId) {
        return mConvertView.findViewById(viewId);
    }
}
