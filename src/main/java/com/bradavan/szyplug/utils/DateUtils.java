package com.bradavan.szyplug.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats the time in the device locale, e.g. "EEEE MM月dd日".
     */
    public static String getFormatdate(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
