/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry here: no map tiles
 * or renderer, see map.BaiduMap and map.MapView. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图状态的一次改变，由 MapStatusUpdateFactory 创建。
 */
public class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** 把这次改变应用到 current 上，得到新状态 */
    MapStatus applyTo(MapStatus current) {
        return new MapStatus(target != null ? target : current.target, zoom);
    }
}
