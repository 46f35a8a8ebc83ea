/*
 * Each method queries Build, the runtime or a system service on every call; nothing is cached.
 */
package com.tallatix.happyhearing.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.util.Locale;

/**
 * Phone facts for the product information screens.
 */
public class SystemUtil {

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static int getNumberOfCPUCores() {
        // Counts the processors available to this process, which can be fewer than the cores
        // present.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Total RAM in GB with one decimal, e.g. "7.6"; the caller appends " GB".
     */
    public static String getRAM(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes and is divided by 2^30: 8160000000 bytes gives 7.5996, printed as
        // "7.6", and Locale.US keeps the dot as the separator.
        return String.format(Locale.US, "%.1f", memoryInfo.totalMem / (1024.0 * 1024 * 1024));
    }

    /**
     * Size of the internal storage (the data partition), e.g. "118 GB".
     */
    public static String getROM(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Formatter picks the unit and the locale's number form; since Android 8 its units step by
        // powers of 1000.
        return Formatter.formatFileSize(context, statFs.getTotalBytes());
    }
}
