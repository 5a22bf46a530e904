/*
 * Pages a ViewPager forward on a timer. A Runnable on a main-thread Handler calls scrollOnce every
 * INTERVAL and re-posts itself while autoScroll is set. startAutoScroll and stopAutoScroll flip
 * that flag and clear pending posts. Touches and window attach and detach also restart or clear
 * the timer.
 */
package com.dalbevik.coachstudio.studio.view.viewpager_widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：startAutoScroll 之后每隔 3 秒翻到下一页，最后一页之后回到第一页；
 * stopAutoScroll 停止。手指按住时暂停，松开后重新计时。少于两页时不翻。
 */
public class AutoScrollViewPager extends ViewPager {

    /** 翻页间隔，毫秒 */
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll = false;
    private boolean touching = false;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without re-posting once autoScroll has been cleared.
            if (!autoScroll) {
                return;
            }
            // While a finger is down the page is not changed, but the task keeps re-posting, so
            // paging continues once the finger lifts.
            if (!touching) {
                scrollOnce();
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始自动翻页；已经在翻时重新计时，不会叠加。
     */
    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count < 2) {
            return;
        }
        // Example: with 4 pages and item 3 showing, next is 4, so paging jumps to page 0 without
        // animation.
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // 从最后一页回到第一页时不做滑动动画
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // getActionMasked strips the pointer index bits, so down and up are recognised even in
            // multi-touch streams.
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            if (autoScroll) {
                // Restarting after release gives a full 3-second wait before the next page instead
                // of flipping right after the finger lifts.
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时停掉计时，避免 Handler 持有已关闭的页面；autoScroll 标记保留，
        // 重新挂到窗口上时继续翻页。
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-arms the timer that onDetachedFromWindow cleared, starting again with a full
        // interval.
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, INTERVAL);
        }
    }
}
