/*
 * Wraps an int mode with a selection flag. The one-argument constructor starts it unselected, and
 * the two-argument one sets the flag directly.
 */
package com.tallatix.happyhearing.entity;

public class MixingMode {
    private int mode;
    private boolean isSelect;

    public MixingMode(int mode) {
        this.mode = mode;
        this.isSelect = false;
    }

    public MixingMode(int mode, boolean isSelect) {
        this.mode = mode;
        this.isSelect = isSelect;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
