/*
 * Mutable bean describing one scene entry: its id, Chinese and English names, an int duration and
 * a double percent. The setters store values as given, with no range checks and no link between
 * duration and percent.
 */
package com.tallatix.happyhearing.http.entity;

public class Scene {
    private int duration;
    private String nameCN;
    private String nameEn;
    /**
     * Stored exactly as set; nothing here limits it to a range or ties it to duration.
     */
    private double percent;
    private String sceneId;

    public int getDuration() {
        return duration;
    }

    public String getNameCN() {
        return nameCN;
    }

    public String getNameEn() {
        return nameEn;
    }

    public double getPercent() {
        return percent;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

}
