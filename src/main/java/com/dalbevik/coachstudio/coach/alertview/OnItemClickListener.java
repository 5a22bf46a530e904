/*
 * Declares one callback receiving an untyped object and a position index.
 */
package com.dalbevik.coachstudio.coach.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
