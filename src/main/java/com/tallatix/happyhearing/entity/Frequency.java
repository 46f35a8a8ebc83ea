/*
 * Holds a frequency as text with a selection flag. A new instance has a null frequency and stays
 * unselected until the setters run.
 */
package com.tallatix.happyhearing.entity;

public class Frequency {
    private String frequency;
    private boolean isSelected;

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
