/*
 * Plain holder for a version number and an array of saved time values, with a class-wide count of
 * how many time entries are expected.
 */
package com.cyralix.gsdk3.device.modules.mda;

import java.util.Arrays;

public class AppInfo7 {
    private int version;

    private long[] savaTime;

    /**
     * The number of saved time entries
     */
    public static int savaTimeLength = 5;

    public int getVersion() {
        return version;
    }

    /**
     * Returns the stored array itself rather than a copy; the setter likewise keeps the caller's
     * array.
     */
    public long[] getSavaTime() {
        return savaTime;
    }


    public void setVersion(int version) {
        this.version = version;
    }

    public void setSavaTime(long[] savaTime) {
        this.savaTime = savaTime;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "version=" + version +
                ", savaTime=" + Arrays.toString(savaTime) +
                '}';
    }
}
