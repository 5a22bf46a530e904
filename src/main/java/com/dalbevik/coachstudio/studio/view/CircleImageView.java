/*
 * Clips an ImageView to a circle at draw time. onDraw builds a circle path in the padded content
 * area and clips the canvas to it. It then lets ImageView draw its drawable as usual and restores
 * the canvas, so any image source works.
 */
package com.dalbevik.coachstudio.studio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：像普通 ImageView 一样设置图片（setImageResource、Glide、Volley 等都可以），
 * 绘制时裁成以控件中心为圆心、以较短边一半为半径的圆。
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the content size can be zero or negative. In that case the image is drawn
        // without clipping.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Example: a 120×100 view with 10 px padding on every side has 100×80 of content, giving
        // radius 40 and centre (60, 50).
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
