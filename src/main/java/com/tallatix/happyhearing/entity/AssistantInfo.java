/*
 * Pairs a function name with a selection flag. Both are given at construction and can be changed
 * later through the setters, with no check on a null name.
 */
package com.tallatix.happyhearing.entity;

public class AssistantInfo {
    private String functionName;
    private boolean isSelected;

    public AssistantInfo(String functionName, boolean isSelected) {
        this.functionName = functionName;
        this.isSelected = isSelected;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
