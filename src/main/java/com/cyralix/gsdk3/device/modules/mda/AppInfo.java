/*
 * Holds the values decoded from manufacturer data area part 0: layout version, program number,
 * audiogram values, a time value and two scene entries.
 */
package com.cyralix.gsdk3.device.modules.mda;

import java.util.Arrays;

public class AppInfo {
    /**
     * 0 for the legacy layout whose first byte is below 16, otherwise the first byte itself.
     */
    private int version;
    private int programSort;
    /**
     * Four or five values clamped to 20..95 by UpdateMDA0, or null when every stored value was
     * zero.
     */
    private int[] audioGram;
    /**
     * Built from four bytes, so it fits in 32 bits.
     */
    private long time;
    private int[] sceneTypeArray;

    public int getVersion() {
        return version;
    }

    public int getProgramSort() {
        return programSort;
    }

    /**
     * Getters and setters hand over the array references themselves, so changes made through
     * either side are shared.
     */
    public int[] getAudioGram() {
        return audioGram;
    }

    public long getTime() {
        return time;
    }

    public int[] getSceneTypeArray() {
        return sceneTypeArray;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setProgramSort(int programSort) {
        this.programSort = programSort;
    }

    public void setAudioGram(int[] audioGram) {
        this.audioGram = audioGram;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSceneTypeArray(int[] sceneTypeArray) {
        this.sceneTypeArray = sceneTypeArray;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "version=" + version +
                ", programSort=" + programSort +
                ", audioGram=" + Arrays.toString(audioGram) +
                ", time=" + time +
                ", programIndex=" + Arrays.toString(sceneTypeArray) +
                '}';
    }
}
