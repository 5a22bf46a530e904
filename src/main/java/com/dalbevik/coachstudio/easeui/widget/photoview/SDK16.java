/*
 * Calls View.postOnAnimation, which exists only from API 16 (Jelly Bean), so callers must check
 * the SDK level first.
 */
package com.dalbevik.coachstudio.easeui.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {

	/**
	 * 仅能用于API 16以上版本
	 * 
	 * @param v
	 * @param r
	 */
	public static void postOnAnimation(View v, Runnable r) {
		v.postOnAnimation(r);
	}
}
