/*
 * Formats epoch seconds; a fresh SimpleDateFormat on each call shares no instance between threads,
 * and Locale.US keeps the digits ASCII.
 */
package com.tallatix.happyhearing.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Seconds since the epoch as "yyyy-MM-dd HH:mm:ss" in the local time zone, the form
     * SetReportRequest.testingDate uses.
     */
    public static String timestampToString(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
    }
}
