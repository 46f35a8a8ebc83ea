/*
 * Groups a daily average, one HearingAidInfo and a list of Scene entries into one mutable bean,
 * with plain getters and setters and no checks.
 */
package com.tallatix.happyhearing.http.entity;

import java.util.ArrayList;

public class SceneData {
    private double dailyAverage;
    private HearingAidInfo hearAid;
    private ArrayList<Scene> scenes;

    public double getDailyAverage() {
        return dailyAverage;
    }

    public HearingAidInfo getHearAid() {
        return hearAid;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object's scenes.
     */
    public ArrayList<Scene> getScenes() {
        return scenes;
    }

    public void setDailyAverage(double dailyAverage) {
        this.dailyAverage = dailyAverage;
    }

    public void setHearAid(HearingAidInfo hearAid) {
        this.hearAid = hearAid;
    }

    public void setScenes(ArrayList<Scene> scenes) {
        this.scenes = scenes;
    }
}
