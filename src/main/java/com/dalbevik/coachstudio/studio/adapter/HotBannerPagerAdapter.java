/*
 * Builds one ImageView per banner entry, loads its image with Glide, and wires a click that opens
 * the entry's url. Each view is both the page and the key that isViewFromObject checks. Views are
 * added in instantiateItem and removed in destroyItem. The list is held as passed, so getCount
 * follows its current size.
 */
package com.dalbevik.coachstudio.studio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbevik.coachstudio.coach.activity.CoachH5RegisterActivity;
import com.dalbevik.coachstudio.coach.bean.FindDataBean;

import java.util.List;

/**
 * 圈子“热门”页顶部的轮播图：每个 BannerEntity 一页，显示 img 指向的图片；
 * 点击时若该条有 url，就在网页页面（CoachH5RegisterActivity，id 300 表示打开传入的 url）中打开。
 */
public class HotBannerPagerAdapter extends PagerAdapter {

    private static final String IMAGE_BASE = "http://app.studio.example:9089/projectCircles/";

    private List<FindDataBean.BannerEntity> banners;
    private Context context;

    public HotBannerPagerAdapter(List<FindDataBean.BannerEntity> banners, Context context) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declared final so the click listener below can read it; each page's listener is bound to
        // its own entry.
        final FindDataBean.BannerEntity entity = banners.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String img = entity.getImg();
        // An empty or null img leaves the view without an image, but the click handler is still
        // set.
        if (!TextUtils.isEmpty(img)) {
            // A relative name is appended to IMAGE_BASE, e.g. "b.png" becomes IMAGE_BASE followed
            // by "b.png"; full http or https addresses are used unchanged.
            String url = img.startsWith("http://") || img.startsWith("https://") ? img : IMAGE_BASE + img;
            Glide.with(context).load(url).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is checked at click time, so tapping an entry without one does nothing.
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    Intent intent = new Intent(context, CoachH5RegisterActivity.class);
                    intent.putExtra("id", 300);
                    intent.putExtra("url", entity.getUrl());
                    context.startActivity(intent);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
