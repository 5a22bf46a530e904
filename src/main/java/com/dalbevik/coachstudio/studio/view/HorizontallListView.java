/*
 * Lays adapter items side by side and scrolls them by moving the view's own scroll offset rather
 * than the children. rebuildChildren creates one child per adapter item whenever the adapter is
 * set or reports a change. onMeasure sums the item widths into contentWidth, onLayout places the
 * items left to right, and clamp keeps scroll positions between 0 and maxScroll. Touches pass
 * first through a GestureDetector that drags the row, flings it through the Scroller (advanced in
 * computeScroll) and turns taps into item clicks.
 */
package com.dalbevik.coachstudio.studio.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：把适配器的每一项从左到右排成一行，手指左右拖动或快速滑动来滚动，
 * 轻点某一项时回调 setOnItemClickListener 设置的监听（position 是该项在适配器中的位置）。
 * 适配器数据变化（notifyDataSetChanged）时整行重建；setEmptyView 设置的空视图在
 * 适配器为空时显示。条目数量不多（如场馆的教练列表），所以每项都建出来，不做回收。
 */
public class HorizontallListView extends AdapterView<ListAdapter> {

    /**
     * Null until setAdapter is called. The data observer is only registered on the current
     * adapter.
     */
    private ListAdapter adapter;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /** 所有条目加起来的宽度 */
    private int contentWidth;

    /**
     * Invalidation is treated the same as a change: the whole row is rebuilt from the adapter's
     * current items.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };

    public HorizontallListView(Context context) {
        this(context, null);
    }

    public HorizontallListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontallListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping a running fling lets a new touch grab the row at once. Returning true
                // makes dispatchTouchEvent report the down as handled, so the rest of the gesture
                // keeps arriving.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A mostly horizontal drag asks the parents not to intercept, so an enclosing
                // scroll view leaves the rest of the gesture to this row.
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the finger's movement since the last event and is positive when
                // moving left, so adding it makes the content follow the finger. Dragging 30 px
                // left from scrollX 0 moves to 30 if maxScroll allows.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because the scroll offset grows as the finger moves left.
                // The fling is bounded to 0 through maxScroll, and postInvalidate starts the
                // computeScroll loop.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are laid out in content coordinates, so the scroll offset is added to
                // the touch x. A tap at x 50 while scrolled by 200 is tested at content x 250.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()
                            && y >= child.getTop() && y < child.getBottom()) {
                        // The child index equals the adapter position because rebuildChildren adds
                        // one child per item, in order.
                        performItemClick(child, i, adapter != null ? adapter.getItemId(i) : i);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        scroller.forceFinished(true);
        scrollTo(0, 0);
        rebuildChildren();
    }

    @Override
    public View getSelectedView() {
        // No selection model exists, so this row never reports a selected view.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Out-of-range positions are ignored. Otherwise the item's left edge is scrolled to the
        // padded start, clamped so the last items cannot leave blank space on the right.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clamp(getChildAt(position).getLeft() - getPaddingLeft()), 0);
        }
    }

    private void rebuildChildren() {
        // The InLayout variants add and remove children without requesting a layout for each one.
        // The single requestLayout at the end covers them all.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No convertView is passed, so the adapter has nothing to recycle and builds every
                // item view anew on each rebuild.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                // Index -1 appends the child at the end. The true flag suppresses a layout request
                // for this add.
                addViewInLayout(child, -1, params, true);
            }
        }
        // 重新设置一次空视图，AdapterView 会按适配器是否为空切换它和本控件的显示。
        setEmptyView(getEmptyView());
        requestLayout();
        invalidate();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Widths are measured unconstrained unless the item asks for an exact size, so each
            // item takes its natural width. match_parent is negative and also falls into the
            // unconstrained branch.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Heights follow the parent's measure spec with vertical padding removed, so
            // match_parent items fill the row height.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingV, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // contentWidth feeds maxScroll, so the scroll bounds are refreshed on every measure pass.
        contentWidth = totalWidth;
        // resolveSize limits the wanted width to the space offered. When the content is wider than
        // that, the rest is reached by scrolling.
        int width = resolveSize(totalWidth + paddingH, widthMeasureSpec);
        int height = resolveSize(maxHeight + paddingV, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // After a rebuild or resize the content may have shrunk, so the offset is pulled back into
        // range. For example, scrollX 400 with maxScroll now 150 becomes 150.
        if (getScrollX() != clamp(getScrollX())) {
            scrollTo(clamp(getScrollX()), 0);
        }
    }

    @Override
    public void computeScroll() {
        // During a fling, each frame reads the next scroller position and schedules another frame
        // until the scroller reports it is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 所有触摸先交给手势识别（即使子项自己可点击），再照常分发给子项。
        boolean handled = gestureDetector.onTouchEvent(ev);
        // Combining both results keeps the gesture alive even when no child consumed the event.
        return super.dispatchTouchEvent(ev) || handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch on the row itself means a gesture that starts on empty space still
        // delivers its moves and up.
        return true;
    }

    private int maxScroll() {
        // Example: 900 px of content in a 360 px view with no padding gives 540. Content narrower
        // than the view gives 0, so the row cannot scroll.
        int visible = getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, contentWidth - visible);
    }

    private int clamp(int scrollX) {
        return Math.max(0, Math.min(scrollX, maxScroll()));
    }
}
