/*
 * Loads network images into ImageViews through Volley, sharing one static loader and one
 * byte-sized memory cache across all callers. getImageLoader creates the cache on first use. It
 * builds a new ImageLoader whenever a different RequestQueue object is passed, so requests go out
 * on the queue given last, while cached bitmaps stay shared. Both imageCache overloads mark the
 * view with the address before requesting. The second overload checks that mark in its own
 * listener before touching the view.
 */
package com.dalbevik.coachstudio.studio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dalbevik.coachstudio.studio.listener.MyImageListener;

/**
 * 网络图片加载：Volley 的 ImageLoader 加一个进程内共享的内存缓存（LruCache，按字节计，
 * 占最大内存的 1/8）。同一地址、同一尺寸第二次加载时直接从内存取图，不再联网。
 * 每次加载前把地址写进 ImageView 的 tag，回来的图只在 tag 仍是这个地址时才设上，
 * 这样列表里被复用的 ImageView 不会显示旧行的图。
 */
public class MyCacheUtils {

    /**
     * Created lazily in getImageLoader and kept for the life of the process.
     */
    private static LruCache<String, Bitmap> memoryCache;
    private static ImageLoader imageLoader;
    private static RequestQueue loaderQueue;

    private MyCacheUtils() {
    }

    private static synchronized ImageLoader getImageLoader(RequestQueue requestQueue) {
        if (memoryCache == null) {
            // maxMemory is the heap limit in bytes. With a 256 MB heap, the cache may hold 32 MB
            // of bitmap pixels.
            int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            memoryCache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Each entry is measured by its pixel bytes so that the limit is in bytes. For
                    // example, a 100×100 ARGB_8888 bitmap counts 400 × 100 = 40,000.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }
        // Queues are compared by identity. The new wrapper reads and writes the same memoryCache,
        // so images cached through the old loader remain available.
        if (imageLoader == null || loaderQueue != requestQueue) {
            loaderQueue = requestQueue;
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return memoryCache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    memoryCache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    /**
     * 加载 url 指向的图片到 imageView，按 maxWidth×maxHeight 缩小解码。
     */
    public static void imageCache(String url, RequestQueue requestQueue, ImageView imageView,
                                  Context context, int maxWidth, int maxHeight) {
        // With no view or an empty address, nothing is requested and the view, including its old
        // tag, is left unchanged.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        imageView.setTag(url);
        // Volley decodes the image no larger than maxWidth×maxHeight, and 0 for either means no
        // limit on that side. Volley also builds the cache key from the address plus these sizes.
        getImageLoader(requestQueue).get(url, new MyImageListener(imageView, context), maxWidth, maxHeight);
    }

    /**
     * 同上，加载期间显示 defaultImageResId，失败（或地址为空）时显示 errorImageResId。
     */
    public static void imageCache(final String url, RequestQueue requestQueue, final ImageView imageView,
                                  Context context, int maxWidth, int maxHeight,
                                  final int defaultImageResId, final int errorImageResId) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Clearing the tag makes any earlier request for this view still in flight fail the
            // tag check below. A late image therefore cannot replace the error picture.
            imageView.setTag(null);
            if (errorImageResId != 0) {
                imageView.setImageResource(errorImageResId);
            }
            return;
        }
        imageView.setTag(url);
        getImageLoader(requestQueue).get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley may call this first with a null bitmap while the request is pending, then
                // again with the image. The tag check drops answers meant for an address this view
                // no longer shows.
                if (!url.equals(imageView.getTag())) {
                    return;
                }
                if (response.getBitmap() != null) {
                    imageView.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    imageView.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (url.equals(imageView.getTag()) && errorImageResId != 0) {
                    imageView.setImageResource(errorImageResId);
                }
            }
        }, maxWidth, maxHeight);
    }
}
