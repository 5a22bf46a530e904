/*
 * Popup that lets the user pick an opening time and a closing time from two non-looping wheels,
 * then reports them as one "start~end" string. Each wheel's listener stores its selected index in
 * loopPos or loopPos2. Confirming reads the two strings at those indexes and compares the numbers
 * before their first colon. Only when the start hour is smaller does it pass the pair to the
 * OnClickListener and close. Cancel, or a tap on the full-screen content view, closes without
 * reporting, and showPopWin and dismissPopWin wrap showing and closing in a zero-length slide of
 * the picker container.
 */
package com.brinotia.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.Toast;

import com.brinotia.pickerview.LoopListener;
import com.brinotia.pickerview.LoopView;
import com.brinotia.pickerview.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  function: 场馆开放时间滚动选择控件
 */
public class VenueLoopView extends PopupWindow implements View.OnClickListener {
    private Context context;
    public View contentView;
    private String[] startTime;
    private String[] endTime;
    public View pickerContainerV;
    public LoopView loopView, loopView2;

    private OnClickListener onClickListener;

    public Button cancelBtn, confirmBtn;

    /**
     * Default wheel indexes, used both as the starting positions and as the confirmed indexes if
     * the user never scrolls, so the lists then need at least 10 and 11 entries.
     */
    private int loopPos = 9, loopPos2 = 10;

    /**
     * Must be ArrayList instances, because initDateView casts them before handing them to the
     * wheels.
     */
    private List<String> venusList, venusList2;

    public VenueLoopView(Context pContext, List<String> venusList, List<String> venusList2, OnClickListener l) {
        context = pContext;
        onClickListener = l;
        this.venusList = venusList;
        this.venusList2 = venusList2;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.venue_layout, null);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        loopView = (LoopView) contentView.findViewById(R.id.venue_view);
        loopView2 = (LoopView) contentView.findViewById(R.id.venue_view2);
        loopView.setNotLoop();
        loopView.setTextSize(25);
        loopView2.setNotLoop();
        loopView2.setTextSize(25);
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                loopPos = item;
            }
        });

        loopView2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                loopPos2 = item;
            }
        });
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The content view fills the screen (MATCH_PARENT width and height below), so this catches
        // taps outside the picker and treats them like cancel.
        contentView.setOnClickListener(this);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        initDateView();
    }

    private void initDateView() {
        loopView.setArrayList((ArrayList<String>) venusList);
        loopView.setInitPosition(loopPos);
        loopView2.setArrayList((ArrayList<String>) venusList2);
        loopView2.setInitPosition(loopPos2);
    }

    @Override
    public void onClick(View v) {
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();
        } else if (v == confirmBtn) {
            String startT = venusList.get(loopPos);
            String endT = venusList2.get(loopPos2);
            // Only the part before the first colon is compared: "08:00" and "21:30" give 8 < 21
            // and report "08:00~21:30", while "12:00" and "12:30" have equal hours and get the
            // toast; a non-numeric hour makes parseInt throw.
            startTime = startT.split(":");
            endTime = endT.split(":");
            int start = Integer.parseInt(startTime[0]);
            int end = Integer.parseInt(endTime[0]);
            if (start < end) {
                // Without a listener a valid choice still closes the popup and simply reports
                // nothing.
                if (onClickListener != null) {
                    StringBuffer timeStr = new StringBuffer();
                    timeStr.append(startT).append("~").append(endT);
                    onClickListener.onSelectComplete(timeStr.toString());
                }
                dismissPopWin();
            } else {
                Toast.makeText(context, "请设置正确的开放时间", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showPopWin(Activity activity) {
        // A null activity makes this a no-op and nothing is shown.
        if (null != activity) {
            // Starts the container one of its own heights below its place and moves it to 0; with
            // duration 0 below, the move is immediate.
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
                    0);

            showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
            trans.setDuration(0);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }
    }

    public void dismissPopWin() {
        // Mirror of the show slide, from its place down one height; dismiss() runs only from
        // onAnimationEnd, so the popup closes when the animation finishes rather than at this
        // call.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);

        trans.setDuration(0);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });

        pickerContainerV.startAnimation(trans);
    }


    /**
     * Receives the "start~end" string, and is called only when confirm passes the hour check.
     */
    public interface OnClickListener {
        public void onSelectComplete(String time);
    }

}
