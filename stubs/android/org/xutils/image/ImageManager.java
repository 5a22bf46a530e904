/* Stand-in for the xUtils library (org.xutils), not served by any registry here: x.image(). An
 * image is read from an http(s) address through HttpURLConnection, or from a local file path,
 * decoded on a background thread (scaled down to at most MAX_SIDE pixels a side), kept in a small
 * memory cache, and handed over on the main looper. */
package org.xutils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.http.HttpManager;
import org.xutils.x;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageManager {

    private static final String TAG = "xutils-image";
    private static final int MAX_SIDE = 1024;
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-image");
            t.setDaemon(true);
            return t;
        }
    });
    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L << 20)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** 每个 ImageView 最后一次 bind 的地址; 列表复用时旧的结果不再显示 (只在主线程读写) */
    private final Map<ImageView, String> bound = new WeakHashMap<ImageView, String>();

    /** 把 url (http 地址或本地路径) 的图片显示到 view 上, 加载失败时 view 保持空白 */
    public void bind(final ImageView view, final String url) {
        if (url == null || url.length() == 0) {
            bound.remove(view);
            view.setImageDrawable(null);
            return;
        }
        bound.put(view, url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = load(url);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(bound.get(view))) {
                                bound.remove(view);
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (IOException e) {
                    Log.w(TAG, "cannot load " + url + ": " + e);
                }
            }
        });
    }

    /** 加载为 Drawable, 在主线程回调 onSuccess 或 onError, 然后 onFinished */
    public void loadDrawable(final String url, ImageOptions options,
                             final Callback.CommonCallback<Drawable> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = cache.get(url);
                    if (bitmap == null) {
                        bitmap = load(url);
                    }
                } catch (Throwable ex) {
                    error = ex;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            try {
                                callback.onError(failure, false);
                            } finally {
                                callback.onFinished();
                            }
                            return;
                        }
                        try {
                            callback.onSuccess(new BitmapDrawable(x.app().getResources(), result));
                        } catch (Throwable ex) {
                            callback.onError(ex, true);
                        } finally {
                            callback.onFinished();
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) throws IOException {
        if (url == null || url.length() == 0) {
            throw new IOException("no image address");
        }
        byte[] data = read(url);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (bounds.outWidth / (opts.inSampleSize * 2) >= MAX_SIDE
                || bounds.outHeight / (opts.inSampleSize * 2) >= MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap == null) {
            throw new IOException("not an image: " + url);
        }
        cache.put(url, bitmap);
        return bitmap;
    }

    private static byte[] read(String url) throws IOException {
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                return HttpManager.readAll(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        }
        String path = lower.startsWith("file://") ? url.substring("file://".length()) : url;
        return HttpManager.readAll(new FileInputStream(path));
    }
}
