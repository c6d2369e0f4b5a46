/*
 * Converts a dp value to pixels using the context's display density; the int cast truncates the
 * fractional part.
 */
package com.bradavan.szyplug.utils;

import android.content.Context;
import android.util.TypedValue;

public class TypedValueUtils {


    public static int dipToPixel(Context context,float value){
        //按dp单位换算为像素
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, context.getResources().getDisplayMetrics());
    }
}
