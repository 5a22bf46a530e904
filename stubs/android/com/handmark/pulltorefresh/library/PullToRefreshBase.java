/* Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), not served
 * by any registry here. It wraps a scrolling view; a vertical drag that starts while that view
 * sits at its top (or bottom) pulls, and letting go after at least RELEASE_DP calls the refresh
 * listener. onRefreshComplete() ends the refresh. A small text line at the start (end) shows the
 * pull and the refresh. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps the view from createRefreshableView and intercepts a vertical drag once it passes the
 * touch slop while that view reports it is ready at the matching end. Letting go after
 * releaseDistance sets refreshing and calls whichever listener was set last. No new pull starts
 * until onRefreshComplete(). Unlike the library's PullToRefreshBase, which is a LinearLayout that
 * adds its own animated loading layouts, this stub is a FrameLayout. It only pads and shows a grey
 * text line inside headerLayout and footerLayout, and subclasses must place those layouts
 * themselves.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** 允许的拉动方向 */
    public enum Mode {
        /** 只能下拉 (刷新) */
        PULL_FROM_START,
        /** 下拉刷新和上拉加载都可以 */
        BOTH;

        /**
         * This stub has only two modes. The library's Mode also has DISABLED, PULL_FROM_END and
         * MANUAL_REFRESH_ONLY, so a pull from the end alone cannot be chosen here.
         */
        boolean canPullStart() {
            return true;
        }

        boolean canPullEnd() {
            return this == BOTH;
        }
    }

    /** 任一方向拉动松开后调用 */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 下拉和上拉分别回调 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 松手时至少要拉动的距离 (dp) 才会刷新 */
    static final int RELEASE_DP = 48;

    private static final int NONE = 0;
    private static final int FROM_START = 1;
    private static final int FROM_END = -1;

    /** 顶部/底部的提示行, 由子类放进被包裹的视图 (如 ListView 的 header/footer) */
    protected final LinearLayout headerLayout;
    protected final LinearLayout footerLayout;
    private final TextView headerText;
    private final TextView footerText;

    private final T refreshableView;
    private final int touchSlop;
    private final int releaseDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private int pulling = NONE;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RELEASE_DP,
                getResources().getDisplayMetrics());
        headerText = newIndicator(context);
        footerText = newIndicator(context);
        headerLayout = wrap(context, headerText);
        footerLayout = wrap(context, footerText);

        refreshableView = createRefreshableView(context, attrs);
        // 内边距由被包裹的视图处理, 外层不再重复
        setPadding(0, 0, 0, 0);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 创建被包裹的视图; 在父类构造过程中调用, 子类自己的字段此时尚未初始化 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 被包裹的视图是否已在顶部, 可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 被包裹的视图是否已在底部, 可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** 数据加载完后调用, 收起提示行, 允许下一次拉动 */
    public final void onRefreshComplete() {
        refreshing = false;
        hideIndicators();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling == NONE) {
                    pulling = pullDirection(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = NONE;
                break;
        }
        return pulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子视图接手时, 由这里接收后续事件
                downY = ev.getY();
                pulling = NONE;
                return isEnabled() && !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (pulling == NONE) {
                    pulling = pullDirection(dy);
                }
                if (pulling != NONE) {
                    showPull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling == NONE) {
                    return false;
                }
                int direction = pulling;
                pulling = NONE;
                hideIndicators();
                if (Math.abs(dy) >= releaseDistance) {
                    startRefresh(direction);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = NONE;
                if (!refreshing) {
                    hideIndicators();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private int pullDirection(float dy) {
        if (refreshing || !isEnabled()) {
            return NONE;
        }
        if (dy > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
            return FROM_START;
        }
        if (dy < -touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
            return FROM_END;
        }
        return NONE;
    }

    private void showPull(float dy) {
        boolean far = Math.abs(dy) >= releaseDistance;
        int stretch = (int) Math.abs(dy) / 2;
        if (pulling == FROM_START) {
            headerText.setText(far ? "松开刷新" : "下拉刷新");
            headerText.setVisibility(VISIBLE);
            headerLayout.setPadding(0, stretch, 0, 0);
        } else {
            footerText.setText(far ? "松开加载更多" : "上拉加载更多");
            footerText.setVisibility(VISIBLE);
            footerLayout.setPadding(0, 0, 0, stretch);
        }
    }

    private void startRefresh(int direction) {
        refreshing = true;
        if (direction == FROM_START) {
            headerText.setText("正在刷新...");
            headerText.setVisibility(VISIBLE);
        } else {
            footerText.setText("正在加载...");
            footerText.setVisibility(VISIBLE);
        }
        if (onRefreshListener2 != null) {
            if (direction == FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void hideIndicators() {
        headerText.setVisibility(GONE);
        footerText.setVisibility(GONE);
        headerLayout.setPadding(0, 0, 0, 0);
        footerLayout.setPadding(0, 0, 0, 0);
    }

    private static TextView newIndicator(Context context) {
        TextView text = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        text.setPadding(0, pad, 0, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setVisibility(GONE);
        return text;
    }

    /** 提示行外面再包一层: ListView 里的 header 自身设 GONE 仍会占位, 所以只隐藏里面的文字 */
    private static LinearLayout wrap(Context context, TextView text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
