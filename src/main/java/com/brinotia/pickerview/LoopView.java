/*
 * Draws a vertical wheel of strings and turns drags and flings into one pixel offset,
 * totalScrollY, measured from initPosition. The gesture detector's onScroll moves that offset
 * directly. onFling and a finger lift both end in snapFrom, which rounds the offset to a whole
 * row, reports the new index and starts a Scroller animation. computeScroll copies the Scroller's
 * value back into totalScrollY on each frame, and onDraw works out the visible rows from that
 * offset alone. Non-loop mode clamps the offset to the list bounds, while loop mode wraps indices
 * through normalize.
 */
package com.brinotia.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 滚轮选择控件：竖直排列一列文字，中间两条横线之间的一项是选中项。
 * 手指上下拖动或快速滑动来滚动，松手后对齐到最近的一项，并立即通过
 * {@link LoopListener#onItemSelect(int)} 告知新选中项的位置（对齐动画随后播放）。
 * 默认首尾相连循环滚动；{@link #setNotLoop()} 之后滚到第一项 / 最后一项为止。
 */
public class LoopView extends View {

    /** 可见的行数（奇数，中间一行是选中项） */
    private static final int ITEMS_VISIBLE = 5;
    /** 行高是字号的多少倍 */
    private static final float LINE_SPACING = 1.8f;
    private static final int COLOR_CENTER = Color.parseColor("#333333");
    private static final int COLOR_OUTER = Color.parseColor("#AFAFAF");
    private static final int COLOR_LINE = Color.parseColor("#D5D5D5");

    private ArrayList<String> items = new ArrayList<>();
    private boolean loop = true;
    /**
     * Row that totalScrollY 0 lines up with; setInitPosition resets the offset to 0 whenever it
     * changes.
     */
    private int initPosition = 0;
    /**
     * Written by setInitPosition and snapFrom; onDraw never reads it and works from the scroll
     * offset instead.
     */
    private int selectedItem = 0;
    /** 相对 initPosition 滚过的像素，向上滚为正 */
    private int totalScrollY = 0;
    private float textSize;
    private LoopListener listener;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Set by onFling so that the following ACTION_UP does not snap a second time; onDown clears it
     * for each new gesture.
     */
    private boolean flung = false;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centerPaint.setColor(COLOR_CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(COLOR_OUTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
        linePaint.setStrokeWidth(1);
        setTextSize(16);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running snap animation, so the drag continues from
                // wherever the wheel currently is.
                scroller.forceFinished(true);
                flung = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag once it has
                    // started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceY is positive when the finger moves up, so the offset grows and later
                // rows rise into the centre.
                totalScrollY = clampScroll(totalScrollY + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flung = true;
                // velocityY is negated so that an upward fling also increases the offset. In loop
                // mode the bounds are half the int range, which leaves the run effectively
                // unbounded.
                scroller.fling(0, totalScrollY, 0, (int) -velocityY, 0, 0,
                        loop ? Integer.MIN_VALUE / 2 : minScroll(),
                        loop ? Integer.MAX_VALUE / 2 : maxScroll());
                // Only the predicted end point of the fling is used. The fling is cancelled, and
                // snapFrom covers the whole distance in one 250 ms animation.
                int finalY = scroller.getFinalY();
                scroller.forceFinished(true);
                snapFrom(finalY);
                return true;
            }
        });
    }

    /**
     * 字号，单位 sp。
     */
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        outerPaint.setTextSize(textSize * 0.85f);
        // Row height depends on the text size, so the measured size changes along with it.
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        // Pulls an offset that was legal in loop mode back inside the list once the ends become
        // hard stops.
        totalScrollY = clampScroll(totalScrollY);
        invalidate();
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setArrayList(ArrayList<String> list) {
        items = list != null ? list : new ArrayList<String>();
        // Re-applies the stored position so it is clamped to the new list's length.
        setInitPosition(initPosition);
    }

    /**
     * 设置初始选中项（不回调监听）。超出列表范围时取最近的一端。
     */
    public void setInitPosition(int position) {
        int count = items.size();
        if (count == 0) {
            // With no items yet, the position is kept as given (only made non-negative); it gets
            // clamped when a list arrives through setArrayList.
            initPosition = Math.max(0, position);
        } else {
            initPosition = Math.max(0, Math.min(position, count - 1));
        }
        selectedItem = initPosition;
        scroller.forceFinished(true);
        totalScrollY = 0;
        invalidate();
    }

    private int itemHeight() {
        // At least 1 pixel, because callers divide by this value. Example: 16sp at density 2 gives
        // 32px, and 32 × 1.8 gives 57px.
        return Math.max(1, (int) (textSize * LINE_SPACING));
    }

    private int minScroll() {
        // Scrolling back far enough to bring row 0 to the centre. With initPosition 2 and h 57
        // this is -114.
        return -initPosition * itemHeight();
    }

    private int maxScroll() {
        // Scrolling forward to the last row. With 6 items, initPosition 2 and h 57 this is 3 × 57
        // = 171.
        return Math.max(0, items.size() - 1 - initPosition) * itemHeight();
    }

    private int clampScroll(int scrollY) {
        if (loop) {
            return scrollY;
        }
        // Both bounds are whole multiples of the row height, so a clamped, snapped offset always
        // divides evenly by h.
        return Math.max(minScroll(), Math.min(scrollY, maxScroll()));
    }

    private int normalize(int index) {
        int count = items.size();
        if (count == 0) {
            return 0;
        }
        // Adding count once fixes Java's negative remainder. With count 5: -1 % 5 is -1, +5 gives
        // 4, and % 5 gives 4, which is the last item.
        return ((index % count) + count) % count;
    }

    /**
     * 以 fromY 为停点对齐到最近的一项：立即确定选中项并回调，然后播放对齐动画。
     */
    private void snapFrom(int fromY) {
        if (items.isEmpty()) {
            return;
        }
        int h = itemHeight();
        // Example with h 50 and fromY 130: 130/50 is 2.6, which rounds to 3, so targetY is 150.
        // With initPosition 2 and 4 items, the index is normalize(5) = 1.
        int target = Math.round(clampScroll(fromY) / (float) h);
        int targetY = clampScroll(target * h);
        selectedItem = normalize(initPosition + targetY / h);
        // Animates from where the wheel is now, not from fromY, so a fling's predicted end is
        // reached by one smooth move.
        scroller.startScroll(0, totalScrollY, 0, targetY - totalScrollY, 250);
        invalidate();
        // The listener fires before the animation finishes, as soon as the target row is known.
        if (listener != null) {
            listener.onItemSelect(selectedItem);
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the snap animation is running; the invalidate keeps frames coming
        // until it ends.
        if (scroller.computeScrollOffset()) {
            totalScrollY = scroller.getCurrY();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector has to run first, so that onFling can set flung before the lift check
        // below.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A slow release or a cancelled gesture still snaps to the nearest row; a fling has
        // already done so.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung) {
            snapFrom(totalScrollY);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (String item : items) {
            maxTextWidth = Math.max(maxTextWidth, centerPaint.measureText(item == null ? "" : item));
        }
        // The widest item plus padding, plus one row height as horizontal breathing room.
        int wantWidth = (int) maxTextWidth + getPaddingLeft() + getPaddingRight() + itemHeight();
        int wantHeight = itemHeight() * ITEMS_VISIBLE + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        // Centre of the padded area. The two divider lines sit half a row above and below it.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
        if (items.isEmpty()) {
            return;
        }
        // 当前滚到的位置（以项为单位，可带小数）
        float position = initPosition + totalScrollY / (float) h;
        // Example: initPosition 3, totalScrollY 75 and h 50 give position 4.5, so base is 4 and
        // fraction is 0.5.
        int base = (int) Math.floor(position);
        float fraction = position - base;
        // 5/2+1 = 3, so seven rows are drawn. The extra row on each side is the one that slides in
        // partly visible while scrolling.
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = base + k;
            // In non-loop mode, rows before the first item and after the last are left blank
            // instead of wrapping.
            if (!loop && (index < 0 || index >= items.size())) {
                continue;
            }
            String text = items.get(normalize(index));
            if (text == null) {
                text = "";
            }
            float distance = k - fraction; // 离中线多少项
            float y = centerY + distance * h;
            // Only the row within half a row of the centre line gets the larger, darker paint.
            boolean center = Math.abs(distance) < 0.5f;
            Paint paint = center ? centerPaint : outerPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // ascent is negative, so this shifts the baseline to centre the glyphs vertically on
            // y.
            float baseline = y - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }
}
