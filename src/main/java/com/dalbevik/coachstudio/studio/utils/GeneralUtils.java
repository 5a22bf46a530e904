/*
 * Reads the app's own version name through PackageManager.
 */
package com.dalbevik.coachstudio.studio.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息。
 */
public class GeneralUtils {

    private GeneralUtils() {
    }

    /**
     * 本应用的版本名（清单里的 versionName）；读不到时返回空字符串。
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest declares none, and that case is folded into
            // the same empty result.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
