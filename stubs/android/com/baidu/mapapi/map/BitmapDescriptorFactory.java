/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry here: no map tiles
 * or renderer, see map.BaiduMap and map.MapView. */
package com.baidu.mapapi.map;

/**
 * 创建覆盖物图标。
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
