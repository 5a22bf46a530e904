/* Stand-in for the AutoLayout library (com.zhy.autolayout), not served by any registry here.
 * The library scales px sizes written for a design screen (given as design_width/design_height
 * meta-data in the manifest) to the real screen. This app declares no design size and its
 * layouts are written in dp, which the platform already scales by screen density, so there is
 * nothing left to scale: autoSize deliberately leaves the view as it is. */
package com.zhy.autolayout.utils;

import android.view.View;

public final class AutoUtils {

    private AutoUtils() {
    }

    /** 不做任何缩放 (见类注释) */
    public static void autoSize(View view) {
    }
}
