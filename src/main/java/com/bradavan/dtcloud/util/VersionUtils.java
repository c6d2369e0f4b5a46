/*
 * Looks up the app's own package info through the given context to read its build number.
 */
package com.bradavan.dtcloud.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * 应用的 versionCode，取不到时为 0。
     */
    public static int getAppVersion(Context context) {
        try {
            // versionCode is the integer build number, not the versionName text.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
