/*
 * Groups one program's settings: program index, noise-reduction level, an EQ array, and low, mid
 * and high gain arrays. The setters keep the caller's array and the getters return that same
 * array, so a change made through either side shows in both. Arrays stay null until set.
 */
package com.tallatix.happyhearing.entity;

public class ParameterInfo {
    private int program;

    public int[] getEq() {
        return eq;
    }

    private int nrLevel;
    private int[] eq;
    private int[] lowGain;
    private int[] midGain;
    private int[] highGain;

    public int getProgram() {
        return program;
    }

    public int getNrLevel() {
        return nrLevel;
    }

    public int[] getLowGain() {
        return lowGain;
    }

    public int[] getMidGain() {
        return midGain;
    }

    public int[] getHighGain() {
        return highGain;
    }

    public void setProgram(int program) {
        this.program = program;
    }

    public void setNrLevel(int nrLevel) {
        this.nrLevel = nrLevel;
    }

    public void setLowGain(int[] lowGain) {
        this.lowGain = lowGain;
    }

    public void setMidGain(int[] midGain) {
        this.midGain = midGain;
    }

    public void setHighGain(int[] highGain) {
        this.highGain = highGain;
    }

    public void setEq(int[] eq) {
        this.eq = eq;
    }
}
