/*
 * Volley image callback that puts the loaded bitmap on its view only when that view is an
 * ImageView. Load errors are ignored.
 */
package com.dalbevik.coachstudio.studio.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class MyImageListener implements ImageLoader.ImageListener {
    private View view;
    private Context context;

    public MyImageListener(View view, Context context) {
        this.view=view;
        this.context=context;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
       String url= imageContainer.getRequestUrl();
        // The bitmap is set only if the view's tag string still equals the request URL, so a view
        // re-tagged with another URL before this response arrived keeps its current image.
        if (url!=null&&view!=null&&view instanceof ImageView)
        if (url.equals(view.getTag().toString())){
            ((ImageView) view).setImageBitmap(imageContainer.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
