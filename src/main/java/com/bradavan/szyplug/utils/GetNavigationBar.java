/*
 * Reads the platform's navigation bar flag and height from Android's own resources by name.
 */
package com.bradavan.szyplug.utils;

import android.content.Context;
import android.content.res.Resources;

public class GetNavigationBar {

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the resource is missing, and that case is read as no bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /**
     * Height of the navigation bar in px.
     */
    public static int getBottomStatusHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // A missing dimen gives a height of 0 px.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
