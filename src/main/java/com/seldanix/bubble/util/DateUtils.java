/*
 * Wall-clock helpers for daily checks, working in epoch milliseconds and the default time zone.
 */
package com.seldanix.bubble.util;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * True when time lies before the start of today, i.e. a new day has begun since then.
     */
    public static boolean getDay(long time) {
        // Today's midnight in the default zone: a time from 23:59 yesterday is before it and gives
        // true, one from 00:01 today gives false.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return time < today.getTimeInMillis();
    }
}
