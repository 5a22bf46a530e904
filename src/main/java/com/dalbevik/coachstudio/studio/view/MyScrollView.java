/*
 * Decides per touch sequence whether this scroll view takes over the gesture. It records where the
 * finger went down and, on each move, compares horizontal and vertical travel from that point.
 */
package com.dalbevik.coachstudio.studio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 教练页外层的 ScrollView。里面放着横向滑动的教练列表（HorizontallListView），
 * 手指明显横向移动时不拦截触摸，让横向列表自己滚动；竖向移动照常由本控件滚动。
 */
public class MyScrollView extends ScrollView {

    private float downX;
    private float downY;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    // Example: moving 30 px right and 10 px down is left to the child. A later
                    // move that has become mostly vertical is checked again and can still be
                    // intercepted.
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
