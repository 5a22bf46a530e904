/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry here: no map tiles
 * or renderer, see map.BaiduMap and map.MapView. */
package com.baidu.mapapi.map;

/**
 * 覆盖物的图标：一个 drawable 资源。
 */
public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
