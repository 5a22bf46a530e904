/*
 * Pager adapter that creates a full-size, center-cropped ImageView for each page and removes it
 * when the pager destroys that page; the view itself serves as the page key that isViewFromObject
 * checks. Loading is handed to MyCacheUtils along with the screen width in pixels and two
 * placeholder drawables.
 */
package com.dalbevik.coachstudio.studio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.utils.MyCacheUtils;

/**
 * 轮播图适配器：每个图片路径一页。路径是服务器上的相对路径（如 "a.jpg"），
 * 拼到图片服务器地址后面，通过 MyCacheUtils（Volley + 内存缓存）加载；
 * 已经是完整地址（http 开头）的直接使用。
 */
public class BannerPagerAdapter extends PagerAdapter {

    private static final String IMAGE_BASE = "http://app.studio.example:9089/studioProject/";

    private String[] images;
    private Context context;
    private RequestQueue requestQueue;

    public BannerPagerAdapter(String[] images, Context context, RequestQueue requestQueue) {
        this.images = images;
        this.context = context;
        this.requestQueue = requestQueue;
    }

    @Override
    public int getCount() {
        // A null array gives zero pages.
        return images == null ? 0 : images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null path becomes empty, and surrounding spaces are trimmed before the URL is built.
        String path = images[position] == null ? "" : images[position].trim();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        MyCacheUtils.imageCache(toUrl(path), requestQueue, imageView, context, width, 0,
                R.drawable.info_head, R.drawable.info_head);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pairs with addView in instantiateItem, so views of destroyed pages do not pile up in the
        // container.
        container.removeView((View) object);
    }

    private static String toUrl(String path) {
        if (path.length() == 0 || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return IMAGE_BASE + path;
    }
}
