/*
 * Holds five product dimension counts, defaulting to MemoryCount 4, GainCount 11, EQCount 32,
 * ANRCount 11 and MDALength 18. The five-argument constructor replaces all of them at once, and
 * the getters and setters read and write them without range checks.
 */
package com.cyralix.gsdk22.device;

public class ProductDefinition22 {

    private int MemoryCount = 4;
    private int GainCount = 11;
    private int EQCount = 32;
    private int ANRCount = 11;
    private int MDALength = 18;

    /**
     * Keeps the field defaults.
     */
    public ProductDefinition22() {
    }

    public ProductDefinition22(int memoryCount, int gainCount, int EQCount, int ANRCount, int MDALength) {
        MemoryCount = memoryCount;
        GainCount = gainCount;
        this.EQCount = EQCount;
        this.ANRCount = ANRCount;
        this.MDALength = MDALength;
    }

    public int getMemoryCount() {
        return MemoryCount;
    }

    public void setMemoryCount(int memoryCount) {
        MemoryCount = memoryCount;
    }

    public int getGainCount() {
        return GainCount;
    }

    public void setGainCount(int gainCount) {
        GainCount = gainCount;
    }

    public int getEQCount() {
        return EQCount;
    }

    public void setEQCount(int EQCount) {
        this.EQCount = EQCount;
    }

    public int getANRCount() {
        return ANRCount;
    }

    public void setANRCount(int ANRCount) {
        this.ANRCount = ANRCount;
    }

    public int getMDALength() {
        return MDALength;
    }

    public void setMDALength(int MDALength) {
        this.MDALength = MDALength;
    }
}
