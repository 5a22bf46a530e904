/*
 * Builds an iOS-style alert or action sheet entirely in code and overlays it on the activity's
 * content frame. The constructor copies the button labels and assembles the view tree once,
 * through buildAlert or buildActionSheet. Both layouts get their numbered buttons from
 * itemButtons. show attaches the overlay, and each button click or cancelable backdrop tap goes
 * through dismiss, which plays the exit animation and then detaches the overlay after the
 * animation's duration. The showing and dismissing flags keep show and dismiss from running twice
 * and block clicks during the exit.
 */
package com.dalbevik.coachstudio.coach.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿 iOS 的提示框 / 底部选项菜单，直接盖在当前 Activity 的内容上（不是单独的窗口）。
 * <p>
 * 按钮的位置编号：先是 destructive（红字）各项，再是 others 各项，从 0 开始依次编号；
 * 取消按钮的位置是 {@link #CANCELPOSITION}（-1）。点任意按钮先回调
 * {@link OnItemClickListener#onItemClick(Object, int)}（第一个参数是这个 AlertView），再关闭。
 * 关闭完成后回调 {@link OnDismissListener#onDismiss(Object)}。
 * <p>
 * Style.Alert 居中显示；按钮（含取消）不超过两个时横排，取消在左；否则竖排，取消在最后。
 * Style.ActionSheet 从底部滑出，取消按钮单独放在最下面。
 * setCancelable(true) 时点内容框外的半透明背景也会关闭（不回调 onItemClick）。
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    /**
     * Position passed to onItemClick for the cancel button, kept apart from the 0-based item
     * numbers.
     */
    public static final int CANCELPOSITION = -1;

    private static final int COLOR_NORMAL = Color.parseColor("#007AFF");
    private static final int COLOR_DESTRUCTIVE = Color.parseColor("#FF3B30");
    private static final int COLOR_TITLE = Color.parseColor("#333333");
    private static final int COLOR_MSG = Color.parseColor("#666666");
    private static final int COLOR_DIVIDER = Color.parseColor("#DDDDDD");

    private final Context context;
    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    /**
     * Starts false, so backdrop taps do nothing until setCancelable(true) is called.
     */
    private boolean cancelable = false;

    private ViewGroup decorView;
    private FrameLayout rootView;
    private LinearLayout contentContainer;
    /**
     * Fixed by the style. It is both where the box sits and the key for choosing the enter and
     * exit animations.
     */
    private final int gravity;
    private boolean showing = false;
    /**
     * True from the start of dismiss until the overlay is removed. Button clicks are ignored
     * during this time.
     */
    private boolean dismissing = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            for (String s : destructive) {
                this.destructive.add(s);
            }
        }
        if (others != null) {
            for (String s : others) {
                this.others.add(s);
            }
        }
        this.context = context;
        // A null style falls back to Alert.
        this.style = style == null ? Style.Alert : style;
        this.onItemClickListener = onItemClickListener;
        this.gravity = this.style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER;
        initViews();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private GradientDrawable roundBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dp(10));
        return drawable;
    }

    private void initViews() {
        // The context must be an Activity. The overlay is later added to its content frame, not to
        // a separate window.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);

        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A translucent dark backdrop that covers the whole content area.
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        // Clickable so that touches on the backdrop never reach the activity underneath, even when
        // it is not cancelable.
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true); // 点内容框本身不算“点外面”
        FrameLayout.LayoutParams params;
        if (style == Style.ActionSheet) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            // Leaves a 10dp gap at the sides and bottom so the sheet floats above the screen edge.
            params.setMargins(dp(10), 0, dp(10), dp(10));
            buildActionSheet();
        } else {
            params = new FrameLayout.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            // Only the alert box gets the rounded background; the action sheet rounds its button
            // group and its cancel button separately.
            contentContainer.setBackgroundDrawable(roundBackground());
            buildAlert();
        }
        rootView.addView(contentContainer, params);
    }

    private void addHeader(LinearLayout parent) {
        // With neither a title nor a message, no header and no divider are added.
        if (title == null && msg == null) {
            return;
        }
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setPadding(dp(16), dp(16), dp(16), dp(16));
        if (title != null) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextColor(COLOR_TITLE);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setGravity(Gravity.CENTER);
            header.addView(tvTitle);
        }
        if (msg != null) {
            TextView tvMsg = new TextView(context);
            tvMsg.setText(msg);
            tvMsg.setTextColor(COLOR_MSG);
            tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvMsg.setGravity(Gravity.CENTER);
            // The 8dp gap above the message is added only when a title sits above it.
            tvMsg.setPadding(0, title != null ? dp(8) : 0, 0, 0);
            header.addView(tvMsg);
        }
        parent.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(divider(true));
    }

    private View divider(boolean horizontalLine) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_DIVIDER);
        if (horizontalLine) {
            // The lines are 1 pixel thick, not 1dp, so they stay hairline at any density.
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        } else {
            line.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return line;
    }

    private TextView button(String text, int color, boolean bold, final int position) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        if (bold) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(45));
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that arrive while the exit animation is playing, so a callback
                // cannot fire twice.
                if (dismissing) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                // Closes after the listener has run, on every button including cancel.
                dismiss();
            }
        });
        return button;
    }

    /** 按编号顺序列出所有非取消按钮：destructive 在前，others 在后 */
    private List<TextView> itemButtons() {
        List<TextView> buttons = new ArrayList<>();
        // Example: destructive ["删除"] and others ["A","B"] are numbered 0, 1 and 2. The cancel
        // button is built elsewhere with CANCELPOSITION.
        int position = 0;
        for (String s : destructive) {
            buttons.add(button(s, COLOR_DESTRUCTIVE, false, position++));
        }
        for (String s : others) {
            buttons.add(button(s, COLOR_NORMAL, false, position++));
        }
        return buttons;
    }

    private void buildAlert() {
        addHeader(contentContainer);
        List<TextView> buttons = itemButtons();
        // Example: one other button plus cancel gives 2, so they share a row; two others plus
        // cancel gives 3, so they stack.
        int total = buttons.size() + (cancel != null ? 1 : 0);
        if (total <= 2) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            boolean first = true;
            if (cancel != null) {
                // Cancel is added first, so it sits on the left. The weight of 1 splits the row
                // evenly.
                row.addView(button(cancel, COLOR_NORMAL, true, CANCELPOSITION),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                first = false;
            }
            for (TextView b : buttons) {
                if (!first) {
                    // A vertical line goes between neighbouring buttons but not before the first
                    // one.
                    row.addView(divider(false));
                }
                row.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                first = false;
            }
            contentContainer.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            for (int i = 0; i < buttons.size(); i++) {
                if (i > 0) {
                    contentContainer.addView(divider(true));
                }
                contentContainer.addView(buttons.get(i));
            }
            // In the stacked layout, cancel goes last, below a divider.
            if (cancel != null) {
                contentContainer.addView(divider(true));
                contentContainer.addView(button(cancel, COLOR_NORMAL, true, CANCELPOSITION));
            }
        }
    }

    private void buildActionSheet() {
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackgroundDrawable(roundBackground());
        addHeader(group);
        List<TextView> buttons = itemButtons();
        for (int i = 0; i < buttons.size(); i++) {
            if (i > 0) {
                group.addView(divider(true));
            }
            group.addView(buttons.get(i));
        }
        contentContainer.addView(group, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The cancel button is a separate rounded block, 8dp below the group.
        if (cancel != null) {
            TextView cancelButton = button(cancel, COLOR_NORMAL, true, CANCELPOSITION);
            cancelButton.setBackgroundDrawable(roundBackground());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(8);
            contentContainer.addView(cancelButton, params);
        }
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // A second show while visible is ignored, so rootView is never added to its parent twice.
        if (showing) {
            return;
        }
        showing = true;
        dismissing = false;
        decorView.addView(rootView);
        // -1 means there is no enter animation for this gravity, and the box simply appears.
        int animRes = AlertAnimateUtil.getAnimationResource(gravity, true);
        if (animRes != -1) {
            contentContainer.startAnimation(AnimationUtils.loadAnimation(context, animRes));
        }
    }

    /**
     * 播放退出动画，动画结束后从界面上移除并回调 onDismiss。
     */
    public void dismiss() {
        // Does nothing when hidden or already closing, so backdrop and button taps cannot queue a
        // second removal.
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        long duration = 0;
        int animRes = AlertAnimateUtil.getAnimationResource(gravity, false);
        if (animRes != -1) {
            Animation out = AnimationUtils.loadAnimation(context, animRes);
            // Without an animation the delay stays 0, and removal runs on the next pass of the
            // main loop.
            duration = out.getDuration();
            contentContainer.startAnimation(out);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the exit animation before detaching the view, so the view can be added
                // again later by show.
                contentContainer.clearAnimation();
                decorView.removeView(rootView);
                // Resetting both flags lets the same AlertView be shown again after it closes.
                showing = false;
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(AlertView.this);
                }
            }
        }, duration);
    }
}
