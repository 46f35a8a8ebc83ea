/*
 * Holds the version and up to savaTimeLength timestamps parsed from MDA message 7, where zero
 * marks an empty slot. savaTimeLength is static and not final, and UpdateMDA7 reads that many
 * four-byte slots.
 */
package com.cyralix.gsdk22.device.modules.mda;

import java.util.Arrays;

public class AppInfo7 {

    /**
     * 时间戳的个数
     */
    public static int savaTimeLength = 5;

    private int version;
    private long[] savaTime;

    public long[] getSavaTime() {
        return savaTime;
    }

    public int getVersion() {
        return version;
    }

    public void setSavaTime(long[] savaTime) {
        this.savaTime = savaTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "version=" + version +
                ", savaTime=" + Arrays.toString(savaTime) +
                '}';
    }
}
