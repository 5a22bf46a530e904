/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry here: no map tiles
 * or renderer, see map.BaiduMap and map.MapView. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 创建地图状态的改变。
 */
public class MapStatusUpdateFactory {
    /** 以 latLng 为中心、缩放到 zoom（限制在地图的级别范围内） */
    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(latLng, Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom)));
    }
}
