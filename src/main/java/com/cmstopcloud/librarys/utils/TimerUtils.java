/*
 * Formats a refresh timestamp as month-day hour:minute in the device's default locale and time
 * zone.
 */
package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

    /** The time of the last refresh, such as 12-15 18:57; empty before the first one (0). */
    public static String formatFreshDateTime(long timeMillis) {
        if (timeMillis <= 0) {
            return "";
        }
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }
}
