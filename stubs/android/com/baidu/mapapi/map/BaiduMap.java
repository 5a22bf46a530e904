/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry here: no map tiles
 * or renderer. BaiduMap keeps the map status, the overlays added and the "my location" data, and
 * asks its MapView to redraw. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器（MapView.getMap()）。
 */
public class BaiduMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapView mapView;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    /** 初始状态：北京，12 级 */
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** 打开/关闭"我的位置"图层 */
    public synchronized void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        mapView.postInvalidate();
    }

    public synchronized boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** 设置"我的位置"，只在图层打开时生效 */
    public synchronized void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            this.myLocationData = data;
            mapView.postInvalidate();
        }
    }

    public synchronized MyLocationData getLocationData() {
        return myLocationData;
    }

    /** 改变地图状态（本替身没有动画，立即生效） */
    public synchronized void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
        mapView.postInvalidate();
    }

    public synchronized MapStatus getMapStatus() {
        return mapStatus;
    }

    /** 添加覆盖物（标注），它们留在地图上直到 clear() */
    public synchronized void addOverlay(OverlayOptions options) {
        overlays.add(options);
        mapView.postInvalidate();
    }

    /** 清除地图上的全部覆盖物 */
    public synchronized void clear() {
        overlays.clear();
        mapView.postInvalidate();
    }

    /** 测试入口：已添加的全部覆盖物（副本，按添加顺序） */
    public synchronized List<OverlayOptions> getOverlays() {
        return new ArrayList<>(overlays);
    }
}
