/*
 * Volley error callback whose handler does nothing, so a failed request it is attached to produces
 * no reaction; neither constructor stores any state.
 */
package com.dalbevik.coachstudio.studio.listener;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MyErrorListener implements Response.ErrorListener {

    public MyErrorListener(Context context) {
    }

    public MyErrorListener() {
        super();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
