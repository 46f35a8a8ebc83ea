/*
 * Names one medical entry with an ID and a selection flag that starts false. The fields are
 * public, so the getters and setters are not the only way to change them.
 */
package com.tallatix.happyhearing.entity;

public class Medical {
    public String medicalName;
    public int medicalId;
    public boolean isSelected = false;

    public Medical(String medicalName, int medicalId) {
        this.medicalName = medicalName;
        this.medicalId = medicalId;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
