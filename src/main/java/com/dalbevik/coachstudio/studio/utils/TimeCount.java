/*
 * A CountDownTimer that runs a button countdown. Each tick disables the button and shows the whole
 * seconds remaining, and finishing restores the original label and clickability.
 */
package com.dalbevik.coachstudio.studio.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer {
    private long millisInFuture;
    private long countDownInterval;
    private Button view;

    public TimeCount(long millisInFuture, long countDownInterval,Button view) {
        super(millisInFuture, countDownInterval);
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.view=view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        // Integer division drops the fraction: 59500 ms left shows "59s".
        view.setText(millisUntilFinished/1000+ "s");
    }

    @Override
    public void onFinish() {
        view.setText("获取验证码");
        view.setClickable(true);
    }
}
