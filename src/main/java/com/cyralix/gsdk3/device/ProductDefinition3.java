/*
 * Holds five size settings of a product definition: memory count, gain count, EQ count, ANR count
 * and MDA length. The default constructor keeps the defaults 3, 11, 32, 11 and 18. The
 * five-argument constructor or the setters replace them, with no range checks.
 */
package com.cyralix.gsdk3.device;

public class ProductDefinition3 {
    /**
     * Defaults used by the no-argument constructor.
     */
    private int MemoryCount = 3;
    private int GainCount = 11;
    private int EQCount =32;
    private int ANRCount =11;
    private int MDALength = 18;

    public ProductDefinition3() {
    }

    /**
     * @param memoryCount Memory
     * @param gainCount   Gain
     * @param EQCount     EQ
     * @param ANRCount    ANR
     * @param MDALength   MDA
     */
    public ProductDefinition3(int memoryCount, int gainCount, int EQCount, int ANRCount, int MDALength) {
        MemoryCount = memoryCount;
        GainCount = gainCount;
        this.EQCount = EQCount;
        this.ANRCount = ANRCount;
        this.MDALength = MDALength;
    }

    public int getANRCount() {
        return ANRCount;
    }

    public int getEQCount() {
        return EQCount;
    }

    public int getGainCount() {
        return GainCount;
    }

    public int getMDALength() {
        return MDALength;
    }

    public int getMemoryCount() {
        return MemoryCount;
    }

    public void setANRCount(int ANRCount) {
        this.ANRCount = ANRCount;
    }

    public void setEQCount(int EQCount) {
        this.EQCount = EQCount;
    }

    public void setGainCount(int gainCount) {
        GainCount = gainCount;
    }

    public void setMDALength(int MDALength) {
        this.MDALength = MDALength;
    }

    public void setMemoryCount(int memoryCount) {
        MemoryCount = memoryCount;
    }
}
