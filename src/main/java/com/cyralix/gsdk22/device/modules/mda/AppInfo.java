/*
 * Holds the values that ManufacturerDataArea.UpdateMDA0 parses from MDA message 0 and that SetMDA0
 * writes back. version is 0 for the legacy layout and otherwise the first byte. audioGram holds
 * four or five values, or null when all of them were zero. time is the four-byte timestamp.
 * sceneTypeArray holds two values, which toString labels programIndex. Getters and setters pass
 * the array references along without copying them.
 */
package com.cyralix.gsdk22.device.modules.mda;

import java.util.Arrays;

/**
 * 0 号消息的解析
 */
public class AppInfo {
    private int version;

    private int programSort;

    private int[] audioGram;

    private long time;

    private int[] sceneTypeArray;


    public int[] getAudioGram() {
        return audioGram;
    }

    public int getProgramSort() {
        return programSort;
    }

    public int[] getSceneTypeArray() {
        return sceneTypeArray;
    }

    public long getTime() {
        return time;
    }

    public int getVersion() {
        return version;
    }

    public void setAudioGram(int[] audioGram) {
        this.audioGram = audioGram;
    }

    public void setProgramSort(int programSort) {
        this.programSort = programSort;
    }

    public void setSceneTypeArray(int[] sceneTypeArray) {
        this.sceneTypeArray = sceneTypeArray;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVersion(int version) {
        this.version = version;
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
