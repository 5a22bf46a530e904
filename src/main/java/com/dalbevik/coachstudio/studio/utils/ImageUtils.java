/*
 * Loads pictures with Glide as round bitmaps. loadCircleImage builds a request that decodes to a
 * bitmap and shows the default head image while loading and on error. Every result then passes
 * through CircleTransform, which crops the centre square and paints it through a circular shader.
 */
package com.dalbevik.coachstudio.studio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dalbevik.coachstudio.R;

/**
 * 图片加载（Glide）。
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * 把 url 的图片裁成圆形（取中间的正方形）显示到 imageView；加载中和失败时显示默认头像。
     */
    public static void loadCircleImage(ImageView imageView, String url, Context context) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.info_head)
                .error(R.drawable.info_head)
                .transform(new CircleTransform(context))
                .into(imageView);
    }

    /**
     * 取图片中间的正方形，裁成内切圆，圆外透明。
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Example: a 300×200 image gives size 200, x 50 and y 0, so the middle 200×200 part is
            // kept.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);
            // A same-sized bitmap from Glide's pool is reused when one is free, otherwise a new
            // one is allocated. ARGB_8888 keeps an alpha channel so the area outside the circle
            // can stay transparent.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader maps the square's pixels one to one onto the canvas. The circle fits
            // inside the square, so the CLAMP edge mode never shows.
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as part of its cache key, so it must stay unique to this
            // transformation and change whenever the output of transform changes.
            return "com.dalbevik.coachstudio.studio.utils.ImageUtils.CircleTransform";
        }
    }
}
