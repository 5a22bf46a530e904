/*
 * Callback through which LoopView reports the index it snapped to.
 */
package com.brinotia.pickerview;

/**
 * 滚轮停下时回调选中项在列表中的位置（从 0 开始）。
 */
public interface LoopListener {
    void onItemSelect(int item);
}
