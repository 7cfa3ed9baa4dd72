/*
 * Formats epoch milliseconds as a UTC date and time string, to the second.
 */
package com.doodlemobile.doodle_bi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timestamps sent to BI, in UTC; the device's offset is sent on its own (bi_time_zone_offset).
 * Example: 0 gives "1970-01-01 00:00:00".
 */
public class DateTimeUtil {
    public static String timestampString(long unixTimeMillis) {
        // A new SimpleDateFormat is made on each call because the class isn't thread-safe.
        // Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(unixTimeMillis));
    }

    public static String timestampStringNow() {
        return timestampString(System.currentTimeMillis());
    }
}
