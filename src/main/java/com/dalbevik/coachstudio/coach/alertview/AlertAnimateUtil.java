/*
 * Maps a gravity and an in/out flag to a slide animation for bottom gravity or a fade animation
 * for center gravity.
 */
package com.dalbevik.coachstudio.coach.alertview;

import android.view.Gravity;

import com.dalbevik.coachstudio.R;

public class AlertAnimateUtil {

    private static final int INVALID = -1;


    static int getAnimationResource(int gravity, boolean isInAnimation) {

        // Any gravity other than BOTTOM or CENTER, for example Gravity.TOP, falls through and
        // returns -1.
        int animationResId = INVALID;

        switch (gravity) {
            case Gravity.BOTTOM:
                animationResId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;

            case Gravity.CENTER:
                animationResId = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
                break;
        }

        return animationResId;
    }
}
