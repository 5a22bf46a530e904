/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry here: no map tiles
 * or renderer. MapView is a plain View that draws a flat background, the "my location" point while
 * that layer is on, and each marker at its place relative to the map centre and zoom. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图控件，可以写在布局 XML 里。
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Bitmap> icons = new SparseArray<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** 随界面 onResume 调用（本替身没有渲染线程，无事可做） */
    public void onResume() {
    }

    /** 随界面 onPause 调用（本替身没有渲染线程，无事可做） */
    public void onPause() {
    }

    /** 随界面 onDestroy 调用：释放缓存的标注图标 */
    public void onDestroy() {
        icons.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF5, 0xF3, 0xEF));
        MapStatus status = map.getMapStatus();
        // 简单的等距投影：256 像素的世界宽度，每放大一级翻倍
        double pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        MyLocationData location = map.getLocationData();
        if (map.isMyLocationEnabled() && location != null) {
            float x = (float) (cx + (location.longitude - status.target.longitude) * pixelsPerDegree);
            float y = (float) (cy - (location.latitude - status.target.latitude) * pixelsPerDegree);
            paint.setColor(Color.rgb(0x3C, 0x8C, 0xE7));
            canvas.drawCircle(x, y, 12, paint);
        }

        for (OverlayOptions overlay : map.getOverlays()) {
            if (!(overlay instanceof MarkerOptions)) {
                continue;
            }
            MarkerOptions marker = (MarkerOptions) overlay;
            LatLng position = marker.getPosition();
            if (position == null) {
                continue;
            }
            float x = (float) (cx + (position.longitude - status.target.longitude) * pixelsPerDegree);
            float y = (float) (cy - (position.latitude - status.target.latitude) * pixelsPerDegree);
            Bitmap icon = marker.getIcon() != null ? icon(marker.getIcon().getResourceId()) : null;
            if (icon != null) {
                // 图标的底边中点对准标注位置
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 10, paint);
            }
        }
    }

    private Bitmap icon(int resourceId) {
        Bitmap bitmap = icons.get(resourceId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            if (bitmap != null) {
                icons.put(resourceId, bitmap);
            }
        }
        return bitmap;
    }
}
