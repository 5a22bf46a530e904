/* Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), not served
 * by any registry here: a pull-to-refresh ListView. The inner ListView gets the layout's
 * attributes (divider, selector, ...) and one header row (the pull indicator), so item positions
 * in onItemClick start at 1, plus one footer row for pulling up. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private ListAdapter adapter;
    private View emptyView;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onInvalidated() {
            updateEmptyView();
        }
    };

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = attrs != null ? new ListView(context, attrs) : new ListView(context);
        // id 和可见性属于外层
        list.setId(android.R.id.list);
        list.setVisibility(VISIBLE);
        list.addHeaderView(headerLayout, null, false);
        list.addFooterView(footerLayout, null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        // 位置 0 是平时高度为 0 的提示行, 列表可能不把它排进可见范围, 所以从位置 1 起也算在顶部
        return list.getFirstVisiblePosition() <= 1
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int children = list.getChildCount();
        if (children == 0) {
            return true;
        }
        // 最后一个位置是底部提示行, 同理
        return list.getLastVisiblePosition() >= list.getCount() - 2
                && list.getChildAt(children - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        getRefreshableView().setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        updateEmptyView();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * 列表没有数据时显示的视图。它被移到本控件里、盖在列表上居中显示;
     * 列表本身保持可见, 空列表也能下拉刷新。
     */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            ViewGroup.LayoutParams old = view.getLayoutParams();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LayoutParams lp = new LayoutParams(
                    old != null ? old.width : LayoutParams.WRAP_CONTENT,
                    old != null ? old.height : LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(view, lp);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter == null || adapter.isEmpty() ? VISIBLE : GONE);
        }
    }
}
