/*
 * Declares one callback, onDismiss, receiving a single untyped object.
 */
package com.dalbevik.coachstudio.coach.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
