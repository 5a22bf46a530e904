/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry here: no map tiles
 * or renderer, see map.BaiduMap and map.MapView. */
package com.baidu.mapapi.map;

/**
 * 覆盖物选项的基类，交给 BaiduMap.addOverlay。
 */
public abstract class OverlayOptions {
}
