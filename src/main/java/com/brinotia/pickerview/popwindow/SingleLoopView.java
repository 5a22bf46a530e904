/*
 * Shows a full-screen PopupWindow holding a non-looping LoopView over the given string list. The
 * wheel's listener stores each snapped index in loopPos, and the confirm button passes that index
 * and its string to the caller's OnClickListener. showPopWin slides the picker container up from
 * below, and every close path goes through dismissPopWin, which slides it down and then dismisses
 * the window after the same duration.
 */
package com.brinotia.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brinotia.pickerview.LoopListener;
import com.brinotia.pickerview.LoopView;
import com.brinotia.pickerview.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  function: 单列滚动选择弹窗（如提现方式）。点“确定”回调选中的文字和它在列表中的位置，
 *  点“取消”或弹窗外的半透明区域关闭。初始选中第一项。
 */
public class SingleLoopView extends PopupWindow implements View.OnClickListener {
    private Context context;
    public View contentView;
    public View pickerContainerV;
    public LoopView loopView;
    public Button cancelBtn, confirmBtn;

    private OnClickListener onClickListener;
    private List<String> list;
    /**
     * Kept in step with the wheel by the LoopListener. It starts at 0 to match the initial
     * selection set in initView.
     */
    private int loopPos = 0;
    private static final long ANIM_DURATION = 200;

    public SingleLoopView(Context pContext, List<String> list, OnClickListener l) {
        context = pContext;
        onClickListener = l;
        this.list = list;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_singleloopview, null);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        loopView = (LoopView) contentView.findViewById(R.id.single_loop_view);
        // Called before the list is set, so the wheel stops at the first and last items instead of
        // wrapping.
        loopView.setNotLoop();
        loopView.setTextSize(20);
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                loopPos = item;
            }
        });
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The content view fills the whole window, so a tap that no child handles, such as one on
        // the dimmed area, closes the popup.
        contentView.setOnClickListener(this);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // An ArrayList is passed straight through; any other List is copied into one, because
        // LoopView takes only ArrayList.
        loopView.setArrayList(list instanceof ArrayList ? (ArrayList<String>) list : new ArrayList<String>(list));
        // Resets the wheel to row 0, with zero scroll offset and no listener call.
        loopView.setInitPosition(loopPos);
    }

    @Override
    public void onClick(View v) {
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();
        } else if (v == confirmBtn) {
            // Requires loopPos to be inside the list, so confirming an empty list only closes the
            // popup.
            if (onClickListener != null && list != null && loopPos < list.size()) {
                onClickListener.onSelectComplete(list.get(loopPos), loopPos);
            }
            dismissPopWin();
        }
    }

    public void showPopWin(Activity activity) {
        if (null != activity) {
            // The Y offset runs from one full height of the container below its place up to its
            // final position, so the picker slides up.
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
            // The window is shown first, because the animation targets a view that has to be
            // attached to run.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(ANIM_DURATION);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }
    }

    /**
     * 播放下滑动画，动画时长过后关闭弹窗（用 Handler 计时，不依赖动画回调）。
     */
    public void dismissPopWin() {
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        trans.setDuration(ANIM_DURATION);
        trans.setInterpolator(new AccelerateInterpolator());
        // Keeps the container at its slid-out position until the window is actually dismissed, so
        // it does not flash back.
        trans.setFillAfter(true);
        pickerContainerV.startAnimation(trans);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against dismissing twice when dismissPopWin is called again before the
                // delay ends.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, ANIM_DURATION);
    }

    public interface OnClickListener {
        /**
         * @param value    选中的文字
         * @param position 它在列表中的位置（从 0 开始）
         */
        void onSelectComplete(String value, int position);
    }
}
